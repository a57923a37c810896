/*
 * Builds an item XML element that holds an event id and an error event body.
 */
package unnamed;

public final class EventItem {
    /**
     * Starts empty, so toXml writes an empty eventId element until setEventId is called; a null id
     * also gives an empty element.
     */
    private String eventId = "";
    private ErrorEvent body;

    public EventItem() {
        this.body = new ErrorEvent();
    }

    public final void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public final ErrorEvent getBody() {
        return this.body;
    }

    public final String toXml() {
        StringBuffer result = new StringBuffer();
        result.append("<item>");
        result.append("<eventId>");
        if (this.eventId != null) {
            result.append(this.eventId);
        }

        result.append("</eventId>");
        if (this.body != null) {
            result.append(this.body.toXml("body"));
        }

        result.append("</item>");
        return result.toString();
    }
}
