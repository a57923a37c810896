/*
 * Reads typed values from DOM nodes and writes them back as XML text. Each value's type comes from
 * its xsi:type attribute. readTypedValue and toXmlElement are the two directions: int, boolean and
 * string values are handled here, and parameter blocks and array values are passed to their own
 * parse and toXml methods. getText, the text collector, underlies every reader. The remaining
 * helpers escape markup characters, split an int into four big-endian bytes and compute an MD5
 * digest.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlUtils
{

  public static String getText(Node n)
  {
    // Stays null for a null node or one with no direct text children; text inside child elements
    // is not collected.
    String result = null;
    if (n != null) {
      NodeList lst = n.getChildNodes();
      StringBuffer sb = null;
      for (int i=0; i<lst.getLength(); i++) {
        Node iNode = lst.item(i);
        if (iNode.getNodeType() == Node.TEXT_NODE) {
          if (sb == null) {
            sb = new StringBuffer();
          }
          sb.append( iNode.getNodeValue() );
        }
      }
      if (sb != null) {
        result = sb.toString();
      }
    }
    return result;
  }

  
  public static int getInt(Node n) {
    int result = 0;
    String text = getText(n);
    if (text != null) {
      // Integer.parseInt throws NumberFormatException for text that is not a plain decimal int,
      // such as " 5" or "1.0".
      result = Integer.parseInt(text);
    }
    return result;
  }

  
  private static boolean parseBoolean(Node n) {
    boolean result = true;
    String text = getText(n);
    // Accepts the literals true and false, and otherwise any integer, where 0 means false; missing
    // text reaches parseInt as null and throws NumberFormatException.
    if ("true".equals(text)) {
      result = true;
    } else if ("false".equals(text)) {
      result = false;
    } else {
      int value = Integer.parseInt(text);
      if (value == 0) {
        result = false;
      } else {
        result = true;
      }
    }
    return result;
  }

  
  public static String[] getStringArray(Node current) {
    String[] result = null;
    if (current != null) {
      NodeList lst = current.getChildNodes();
      // One slot per child node of any kind, so children without direct text leave null entries.
      result = new String[ lst.getLength() ];
      for (int i=0; i<lst.getLength(); i++) {
        result[i] = getText(lst.item(i));
      }
    }
    return result;
  }

  
  public static int addChildTexts(Node current, Vector dst) {
    int result = 0;
    if (current != null) {
      NodeList lst = current.getChildNodes();
      for (int i=0; i<lst.getLength(); i++) {
        // dst must be non-null whenever current is; the return value is the number of children
        // appended, 0 for a null node.
        dst.addElement( getText(lst.item(i)) );
      }
      result = lst.getLength();
    }
    return result;
  }

  
  public static Object readTypedValue(Node valueNode) {
    Object result = null;
    NamedNodeMap attrs = valueNode.getAttributes();
    // Only the attribute named exactly xsi:type is examined, and the loop stops at the first one
    // found.
    for (int j=0; j<attrs.getLength(); j++) {
      if (attrs.item(j) instanceof Attr) {
        Attr attr = (Attr) attrs.item(j);
        if ("xsi:type".equals(attr.getName())) {
          String typeValue = attr.getValue();
          if ("xsd:int".equals(typeValue)) {
            result = new Integer( getInt(valueNode) );
          } else if ("xsd:boolean".equals(typeValue)) {
            result = new Boolean( parseBoolean(valueNode) );
          } else if ("xsd:string".equals(typeValue)) {
            result = getText(valueNode);
          } else if ("xsd:wstring".equals(typeValue)) {
            result = getText(valueNode);
          } else if ("param:params".equals(typeValue)) {
            result = ParamsBlock.parse(valueNode);
          } else if ("param:arrayvalue".equals(typeValue)) {
            result = ArrayValue.parse(valueNode);
          }
          break;
        }

      }
    }
    return result;
  }

  
  public static String toXmlElement(String tag, Object value) {
    StringBuffer result = new StringBuffer();
    if (value instanceof Integer) {
      // Each branch writes the xsi:type that readTypedValue expects, so a written value can be
      // read back into the same type.
      result.append("<").append(tag).append(" xsi:type=\"xsd:int\">");
      result.append( ((Integer)value).intValue() );
      result.append("</").append(tag).append(">");
    } else if (value instanceof Boolean) {
      result.append("<").append(tag).append(" xsi:type=\"xsd:boolean\">");
      result.append( ((Boolean)value).booleanValue() );
      result.append("</").append(tag).append(">");
    } else if (value instanceof String) {
      // Strings are always written as xsd:wstring and escaped; the tag name is inserted as given.
      result.append("<").append(tag).append(" xsi:type=\"xsd:wstring\">");
      result.append( escapeXml((String)value ));
      result.append("</").append(tag).append(">");
    } else if (value instanceof ParamsBlock) {
      result.append("<").append(tag).append(" xsi:type=\"param:params\">");
      result.append( ((ParamsBlock)value).toXml((String) null));
      result.append("</").append(tag).append(">");
    } else if (value instanceof ArrayValue) {
      result.append("<").append(tag).append(" xsi:type=\"param:arrayvalue\">");
      result.append( ((ArrayValue)value).toXml((String) null));
      result.append("</").append(tag).append(">");
    }

    return result.toString();
  }

  
  public static byte[] intToBytes(int n) {
    byte[] result = new byte[4];
    // Big-endian order: 0x01020304 gives the bytes 1, 2, 3 and 4; the byte cast keeps only the low
    // 8 bits after the sign-extending shift.
    result[0] = (byte) ( (n & 0xFF000000) >> 24);
    result[1] = (byte) ((n & 0x00FF0000) >> 16);
    result[2] = (byte) ((n & 0x0000FF00) >> 8);
    result[3] = (byte) (n & 0x000000FF);
    return result;
  }

  
  /**
   * MD5 digest of the bytes, as sent Base64-encoded in the hash elements.
   */
  public static byte[] digest(byte[] data) {
    try {
      return MessageDigest.getInstance("MD5").digest(data);
    } catch (NoSuchAlgorithmException e) {
      // MD5 is required on every Java platform, so the checked exception is turned into an
      // unchecked one.
      throw new IllegalStateException(e);
    }
  }

  
  public static String escapeXml(String source) {
    // Works on a copy of the text and grows the bound by the length of each inserted entity; the
    // inserted letters and semicolons match no case, so each pass moves on safely.
    StringBuffer sb = new StringBuffer(source);
    boolean isEscaped = false;
    for(int i = 0, length = sb.length(); i < length; i++) {
      switch(sb.charAt(i)) {
        case '&':
          // The ampersand stays in place and only amp; is added after it.
          sb.insert(i+1,"amp;");
          
          length += 4;
          isEscaped = true;
          break;
        // ' and "
        case '\'':
          sb.setCharAt(i,'&');     //change the character in place
          sb.insert(i+1,"apos;");
          
          length += 5;
          isEscaped = true;
          break;
        case '\"':
          sb.setCharAt(i,'&'); 
          sb.insert(i+1,"quot;");
          
          length += 5;
          isEscaped = true;
          break;
        case '>':
          sb.setCharAt(i,'&');
          sb.insert(i+1,"gt;");
          
          length += 3;
          isEscaped = true;
          break;
        case '<':
          sb.setCharAt(i,'&');
          sb.insert(i+1,"lt;");
          
          length += 3;
          isEscaped = true;
          break;
      }
    }
    // Input without special characters is returned as the same string object; for example a<b
    // becomes a&lt;b.
    return ( isEscaped ? sb.toString() : source );
  }
}
