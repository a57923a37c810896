/*
 * Collects the fields of one error event through setters and writes them as an XML element under a
 * tag the caller chooses. Nine numbered parameter slots are filled through the array that
 * getParams returns.
 */
package unnamed;

final public class ErrorEvent {

	private int severity;
	private String productName;
	private String productVersion;
	private String eventType;
	private String eventTypeDisplayName;
	private String description;
	private int locid;
	private String riseTime;
    private String [] params;
    
    public ErrorEvent() {
        // The array has nine slots, and toXml emits par1 through par9 from it. Callers fill the
        // slots in place through getParams, because there is no setter for them.
        params = new String[9];
    }
    
	public final String[] getParams() {
		return params;
	}

	public final void setRiseTime(String aRiseTime) {
		riseTime = aRiseTime;
	}

	public final String getRiseTime() {
		return riseTime;
	}

	public final void setLocid(int aLocid) {
		locid = aLocid;
	}

	public final void setDescription(String aDescription) {
        description = aDescription;
    }


	public final void setEventTypeDisplayName(String aEventTypeDisplayName) {
		eventTypeDisplayName = aEventTypeDisplayName;
    }


	public final void setEventType(String aEventType) {
		eventType = aEventType;
    }


	public final void setProductVersion(String aProductVersion) {
		productVersion = aProductVersion;
    }


	public final void setSeverity(int aSeverity) {
		severity = aSeverity;
   }


	public final void setProductName(String aProductName) {
		productName = aProductName;
    }
    

	public final String toXml(String tag) {
		final StringBuffer xmlOut = new StringBuffer();
        xmlOut.append("<").append(tag).append(">");
        xmlOut.append("<severity>").append(severity).append("</severity>");
        // escapeXml passes null through unchanged. Appending a null String to a StringBuffer
        // writes the text "null", so any unset string field appears that way in the output.
        xmlOut.append("<product-name>").append(escapeXml(productName)).append("</product-name>");
        xmlOut.append("<product-version>").append(escapeXml(productVersion)).append("</product-version>");
        xmlOut.append("<event-type>").append(escapeXml(eventType)).append("</event-type>");
        xmlOut.append("<event-type-display-name>").append(escapeXml(eventTypeDisplayName)).append("</event-type-display-name>");
        xmlOut.append("<descr>").append(escapeXml(description)).append("</descr>");
        xmlOut.append("<locid>").append(locid).append("</locid>");
        xmlOut.append("<rise-time>").append(escapeXml(riseTime)).append("</rise-time>");
        // The millisecond field is always written as zero; riseTime is the only time value
        // carried.
        xmlOut.append("<rise-time-ms>").append(0).append("</rise-time-ms>"); 

		for(int i=0; i<params.length; i++){
			// Null slots become empty elements. For example, params[0]="x" with the rest null
			// gives <par1>x</par1><par2></par2> and so on up to par9.
			xmlOut.append("<par").append(i+1).append(">")
					.append(params[i]==null ? "" : escapeXml(params[i]))
					.append("</par").append(i+1).append(">");
		}
        xmlOut.append("</").append(tag).append(">");
		return xmlOut.toString();
	}

	private static String escapeXml(String s) {
		return s == null ? null : XmlUtils.escapeXml(s);
	}

}
