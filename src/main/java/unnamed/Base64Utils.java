package unnamed;

import com.norsavia.shared.SdkUtils;

public final class Base64Utils {

    
    /**
     * The second argument is passed unchanged to the native encoder.
     */
    public static String encode(byte[] binary, int base64) {
        return SdkUtils.encodeBase64jni(binary, base64);
    }

    public static byte[] decode(String encoded) {
        return SdkUtils.decodeBase64jni(encoded);
    }

}
