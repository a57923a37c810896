package unnamed;

/**
 * Holds a server address parsed from a colon-separated "host:port:path:flag" string after its
 * characters are passed through a substitution table.
 */
public final class ServerAddress {
	// <host>:<port>:<path>:<https flag>
	private String path;
	private String host;
	private Integer port;
	private boolean secure;


	/**
	 * A printable character (32..126) found at table position n becomes the character with code n
	 * + 32, so positions 0..94 cover codes 32..126. Control and non-ASCII characters are copied
	 * unchanged. A printable character missing from the table stops the loop and returns -1,
	 * leaving result only partly filled.
	 */
	private static int translateChars(String source, StringBuffer result, int spec) {
	    int res = 0;

	    // Grows the buffer so setCharAt stays in range. A longer existing buffer keeps its tail.
	    if (result.length() < source.length()) {
	        result.setLength(source.length());
	    }

	    for (int i = 0; i < source.length(); i++) {
	        int c1 = (int)source.charAt(i);
	        if (c1 <= 31 || c1 >= 127) {
	            result.setCharAt(i, (char)c1);
	            continue;
	        }
	        int offset = 0;
	        for ( ; offset <= 126 - 31; offset++) {
	            if (source.charAt(i) == "F!x+7e#2H(|s4C'oG1zQ\\:ZN=0VtEU6~LTdOg[paKnIu\"m}i%9jPqSlD{&^vXkrMyR5>_b,WAhf@]8c/J3?Y`B.$ )<;-w*".charAt(offset)) {
	                break;
	            }
	        }
	        if (offset > 126 - 31) {
	            res = -1;
	            break;
	        }
	        result.setCharAt(i, (char)(offset + 32));
	    }

	    return res;
	}


    public final String getHost() {
        return host;
    }

    public final Integer getPort() {
        return port;
    }

    public final String getPath() {
        return path;
    }

    public final boolean isSecure() {
        return secure; 
    }

	public final int parse(String value) {
	    int res = 0;

	    // Input longer than 75 characters is rejected before translation.
	    if (value.length() > 75) {
	        res = -1;
	    } else {
	        boolean bRet = false;

	        StringBuffer stringBuffer = new StringBuffer();
	        res = translateChars(value, stringBuffer, 1);
	        bRet = (res == 0);

	        if (bRet) {
	            String deobfValue = stringBuffer.toString();

	            int part = 0;
	            int begin = 0;
	            do {
	                // Fields absent from the input keep their values from any earlier parse.
	                // Segments after the fourth are split off but ignored.
	                int delim = deobfValue.indexOf(":", begin);
	                if (delim == -1) {
	                    bRet = applyPart(part, deobfValue.substring(begin));
	                    break;
	                }
	                bRet = applyPart(part++, deobfValue.substring(begin, delim));
	                if (!bRet) {
	                    break;
	                }
	                begin = delim + 1;
	            } while (true);

	            if (!bRet) {
	                res = -1;
	            }
	        }	        
	    }
	    
	    return res;
	}

	private boolean applyPart(int part, String value) {
	    boolean bRet = true;
	    switch (part) {
	    // server host name/IP
	    case 0:
	        this.host = value;
	        break;

	    // port
	    case 1:
	        try {
	            int port = Integer.parseInt (value);
	            // A port of 0 is accepted here but rejected by isValid().
	            if (port < 0 || port > 65535) {
	                bRet = false;
	            } else {
	                this.port = port;
	            }
	        } catch (NumberFormatException ex) {
	            bRet = false;
	        }
	        break;

	    // path
	    case 2:
	        this.path = value;
	        break;

	    // https flag
	    case 3:
	        try {
	            // A numeric flag is secure when nonzero. Any non-numeric text except "false" (in
	            // any case) also counts as secure.
	            this.secure = Integer.parseInt(value) != 0;
	        } catch (Exception e) {
	            this.secure = !value.equalsIgnoreCase("false");
	        }
	        break;
	    }

	    return bRet;
	}

	/**
	 * Requires a non-empty host and path and a port in 1..65535. The secure flag is not checked.
	 */
	public final boolean isValid() {
	    return (path != null && 0 < path.length() && 
	    		host != null && 0 < host.length() && 
	    		port != null && 0 < port && port < 65536);
	}

}
