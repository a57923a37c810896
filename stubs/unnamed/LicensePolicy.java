// Stand-in for the Google Play licensing library's (LVL) Obfuscator, which guards the policy's
// stored responses. This stand-in stores no response, so there is nothing to obfuscate.
package unnamed;

public interface LicensePolicy {
}
