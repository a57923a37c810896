package unnamed;

/**
 * Anything that writes itself as one XML element under a tag name chosen by the caller.
 */
public interface XmlWritable {
    public String toXml(String tagName);
}
