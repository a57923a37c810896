/*
 * Holds a license activation record and converts it to and from a Base64 string of binary fields.
 * The no-argument constructor builds a three-day trial default from a stored start time. The
 * String constructor decodes a record written by toString, and falls back to the same defaults on
 * empty or undecodable input. Expiry is whichever comes first: the stored expiration time, or the
 * start time plus durationDays. toString and decode must keep the same field order, because the
 * format carries no field tags.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.GregorianCalendar;

public final class ActivationInfo {
    private String activationCode;
    private int durationDays;
    private int extendedMode;
    private int features;
    private int formatVersion;
    private int licenseType;
    /**
     * Both times are epoch milliseconds, as passed to GregorianCalendar.setTimeInMillis and
     * compared with System.currentTimeMillis.
     */
    private long expirationTime;
    private long startTime;
    private String secondaryCode;
    private int productMode;

    public ActivationInfo() {
        resetDefaults();
    }

    public ActivationInfo(String code) {
        decode(code);
    }

    private void resetDefaults() {
        setFormatVersion(6);
        // The start time comes from value 4 of settings section 11, which must hold a Long or this
        // cast fails.
        setStartTime(((Long) ((ActivationSettings) SettingsRegistry.getInstance().getSection(11)).getValue(4)).longValue());
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(getStartTime());
        // Field 5 is Calendar.DATE, so this adds three calendar days, matching the durationDays of
        // 3 set below.
        cal.add(5, 3);
        setExpirationTime(cal.getTimeInMillis());
        setActivationCode("000000000000000000");
        setDurationDays(3);
        setFeatures(9);
        setLicenseType(2);
        setSecondaryCode("Endpoint 8.0 Mobile");
        setProductMode(109);
        setExtendedMode(1);
    }

    public final void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public final long getExpirationTime() {
        return this.expirationTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }

    public final int getLicenseType() {
        return this.licenseType;
    }

    public final void setFormatVersion(int formatVersion) {
        this.formatVersion = formatVersion;
    }

    public final int getFeatures() {
        return this.features;
    }

    public final void setFeatures(int featureFlags) {
        features = featureFlags;
    }

    public final int getProductMode() {
        return this.productMode;
    }

    public final void setProductMode(int productMode) {
        this.productMode = productMode;
    }

    public final String getSecondaryCode() {
        return this.secondaryCode;
    }

    public final void setSecondaryCode(String secondaryCode) {
        // Null is stored as an empty string; only decode can leave this field null, and toString
        // then writes a zero flag for it.
        if (secondaryCode == null) {
            this.secondaryCode = "";
        } else {
            this.secondaryCode = secondaryCode;
        }
    }

    public final void setExtendedMode(int extendedMode) {
        this.extendedMode = extendedMode;
    }

    public final int getExtendedMode() {
        return this.extendedMode;
    }

    public final String getActivationCode() {
        return this.activationCode;
    }

    public final void setActivationCode(String activationCode) {
        // Follows the same null-to-empty rule as setSecondaryCode.
        if (activationCode == null) {
            this.activationCode = "";
        } else {
            this.activationCode = activationCode;
        }
    }

    public final void setDurationDays(int durationDays) {
        this.durationDays = durationDays;
    }

    public final int getDurationDays() {
        return this.durationDays;
    }

    /**
     * Adds durationDays calendar days to the start time and returns the earlier of that and
     * expirationTime. Example: a start at day 0, durationDays 3 and expirationTime at day 10 give
     * day 3, while an expirationTime at day 2 gives day 2.
     */
    public final long computeExpiry() {
        GregorianCalendar durationCal = new GregorianCalendar();
        durationCal.setTimeInMillis(this.startTime);
        durationCal.add(5, this.durationDays);
        return Math.min(this.expirationTime, durationCal.getTimeInMillis());
    }

    /**
     * Becomes true once the earlier of the two limits from computeExpiry is in the past.
     */
    public final boolean isExpired() {
        return computeExpiry() < System.currentTimeMillis();
    }

    public final boolean isTrial() {
        return this.licenseType == 2;
    }

    /**
     * Returns true when at least one character is a hex digit other than zero, ignoring case, and
     * ignores every other character. The default code of eighteen zeros gives false, and so do an
     * empty or null code.
     */
    public final boolean isActivationCodeValid() {
        if (this.activationCode != null) {
            for (char c : this.activationCode.toLowerCase().toCharArray()) {
                if ((c >= '1' && c <= '9') || (c >= 'a' && c <= 'f')) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes the fields in a fixed binary order with DataOutputStream and then Base64-encodes the
     * bytes. It returns an empty string if an IOException occurs.
     */
    public final String toString() {
        String str = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(this.formatVersion);
            dos.writeInt(this.licenseType);
            dos.writeLong(this.expirationTime);
            dos.writeLong(this.startTime);
            // The int before each string is a presence flag: 0 for null, otherwise length plus
            // one. An empty string still writes 1, followed by its UTF record, and "abc" writes 4.
            // decode only checks whether the flag is nonzero.
            dos.writeInt(this.activationCode == null ? 0 : this.activationCode.length() + 1);
            if (this.activationCode != null) {
                dos.writeUTF(this.activationCode);
            }
            dos.writeInt(this.extendedMode);
            dos.writeInt(this.productMode);
            dos.writeInt(this.features);
            dos.writeInt(this.secondaryCode != null ? this.secondaryCode.length() + 1 : 0);
            if (this.secondaryCode != null) {
                dos.writeUTF(this.secondaryCode);
            }
            dos.writeInt(this.durationDays);
            // Closing flushes the DataOutputStream into baos before its bytes are taken.
            dos.close();
            byte[] buffer = baos.toByteArray();
            return Base64Utils.encode(buffer, buffer.length);
        } catch (IOException e) {
            return str;
        }
    }

    /**
     * Reads the fields in exactly the order toString writes them.
     */
    private void decode(String code) {
        if (code.length() == 0) {
            resetDefaults();
            return;
        }
        // A null result means the string could not be decoded, and it is handled the same way as
        // empty input.
        byte[] bytes = Base64Utils.decode(code);
        if (bytes == null) {
            resetDefaults();
            return;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DataInputStream dis = new DataInputStream(bais);
        try {
            this.formatVersion = dis.readInt();
            this.licenseType = dis.readInt();
            this.expirationTime = dis.readLong();
            this.startTime = dis.readLong();
            if (dis.readInt() != 0) {
                this.activationCode = dis.readUTF();
            } else {
                this.activationCode = null;
            }
            this.extendedMode = dis.readInt();
            this.productMode = dis.readInt();
            this.features = dis.readInt();
            if (dis.readInt() != 0) {
                this.secondaryCode = dis.readUTF();
            } else {
                this.secondaryCode = null;
            }
            this.durationDays = dis.readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
