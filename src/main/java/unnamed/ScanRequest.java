/*
 * Plain data holder for one scan request handed to a ScanDecider. The constructor argument is not
 * stored, and description is never filled in by ScanRequestHandler.
 */
package unnamed;

public final class ScanRequest {

    public String name;
    public String path;
    public String signature;
    public String packageName;
    public String description;
    public long type;

    public ScanRequest(ScanRequestHandler scanrequesthandler) {}

}
