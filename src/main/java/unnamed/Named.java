package unnamed;

/**
 * Something known by a name (a plug-in).
 */
public interface Named {

    String getName();
}
