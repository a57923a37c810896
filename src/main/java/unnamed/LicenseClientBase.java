/*
 * Base for license clients: holds the listener that gets events and the response callback. The
 * package name and product id are fixed once per class load by DeviceFeatures.isRestricted.
 */
package unnamed;

public abstract class LicenseClientBase {
    public static final String PACKAGE_NAME;
    public static final String PRODUCT_ID;
    protected LicenseEventListener host;
    protected LicenseCallback responseHandler;

    static {
        // Both constants use the same isRestricted test, so they always pair: restricted devices
        // get the first value of each.
        PACKAGE_NAME = (DeviceFeatures.isRestricted()) ? "com.evvania" : "com.dorrarex.kts";
        PRODUCT_ID = (DeviceFeatures.isRestricted()) ? "1335" : "1465";
        int[] productIds = new int[1];
        productIds[0] = Integer.valueOf(PRODUCT_ID).intValue();
    }
    
    public LicenseClientBase() {
        super();
    }

    public final void setHost(LicenseEventListener host_) {
        this.host = host_;
    }

    public abstract void start4();
}
