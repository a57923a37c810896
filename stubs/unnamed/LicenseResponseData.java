// Stand-in for the Google Play licensing library's (LVL) ResponseData: the verified data of a
// licensing response. licenseState is the response code it carried.
package unnamed;

public class LicenseResponseData {
    public int licenseState;
}
