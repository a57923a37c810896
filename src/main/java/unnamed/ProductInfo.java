package unnamed;

/**
 * Product part of the application info sent with command 5. Strings start empty, so an unset
 * field is written as an empty element.
 */
public final class ProductInfo {
    private String productId = "";
    private String releaseDate = "";
    private String productName = "";
    private String productVersion = "";
    private String build = "";
    private int channel;

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public final void setProductName(String productName) {
        this.productName = productName;
    }

    public final void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public final void setBuild(String build) {
        this.build = build;
    }

    public final void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Values are written as they are, like the other parts of the application info.
     */
    public final String toXml(String tag) {
        StringBuffer result = new StringBuffer();
        result.append("<").append(tag).append(">");
        result.append("<productId>").append(this.productId).append("</productId>");
        result.append("<releaseDate>").append(this.releaseDate).append("</releaseDate>");
        result.append("<productName>").append(this.productName).append("</productName>");
        result.append("<productVersion>").append(this.productVersion).append("</productVersion>");
        result.append("<build>").append(this.build).append("</build>");
        result.append("<channel>").append(this.channel).append("</channel>");
        result.append("</").append(tag).append(">");
        return result.toString();
    }
}
