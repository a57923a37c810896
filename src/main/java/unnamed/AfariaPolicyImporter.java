/*
 * Imports a policy file from a fixed SD card path into the app's settings, but only when the
 * Afaria client package is installed. readPolicy reads the whole file, undoes a running per-byte
 * cipher, swaps each byte pair and splits the text into UTF-16BE lines with UnicodeRecordReader. A
 * "!HASH" line checks an MD5 over the rest of the decrypted data. Each other "!name value" line
 * goes to keepDigits, which writes it into the shared settings or license record and ORs a bit
 * into changeMask. The result is stored in activation section 11, and fillDeviceInfo hands
 * settings, record and mask to the inherited applySettings.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evvania.kmsshared.reports.Reports;
import com.evvania.libadminkit.Settings;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class AfariaPolicyImporter extends SettingsSynchronizer {
    private static final String TAG = AfariaPolicyImporter.class.getName();
    /**
     * Both settings and licenseInfo point into the inherited state object once a policy file is
     * found; until then they are null.
     */
    private Settings settings;
    private HashableRecord licenseInfo;
    /**
     * One bit per recognized setting, reset at the start of each import; all license keys share
     * the 33554432 bit, and keys whose value is not stored still set their bit.
     */
    private int changeMask;

    /**
     * Returns true only when the whole file was parsed with no hash mismatch and no exception; a
     * missing client or a missing file also gives false.
     */
    public final boolean importAfariaPolicy(Context monCtx) {
        return readPolicy(monCtx, true);
    }

    /**
     * Uses the fields filled by the last import, so it must follow an import that found the policy
     * file; otherwise settings and licenseInfo are still null.
     */
    public final void fillDeviceInfo() {
        super.applySettings(this.settings, this.licenseInfo, this.changeMask, null);
    }

    private boolean readPolicy(Context context, boolean unused) {
        boolean imported = false;
        ActivationSettings activationSettings = (ActivationSettings) SettingsRegistry.getInstance().getSection(11);
        // The attempt time under key 16 is written on every call, even when the client is missing.
        activationSettings.setValue(16, Long.valueOf(System.currentTimeMillis()));
        if (!isAfariaInstalled(context)) {
            Log.d(TAG, "Afaria client is not installed");
            activationSettings.setValue(17, Boolean.valueOf(false));
            return imported;
        }

        FileInputStream stream = null;
        try {
            File policyFile = new File("/sdcard/policy.kes");
            if (!policyFile.exists()) {
                // A missing file leaves imported false, so the code below reports failure and
                // stores false.
                Log.d(TAG, "Afaria policy not detected");
            } else {
                Log.d(TAG, "Afaria policy detected");
                this.init();
                // The mask restarts at zero so bits from an earlier import are not passed on
                // again.
                this.changeMask = 0;
                this.settings = this.state.settings;
                // The profile is created when absent so the license keys in keepDigits always have
                // a record to write into.
                if (this.state.profile == null) {
                    this.state.profile = new HashableRecord();
                }

                this.licenseInfo = this.state.profile;
                stream = new FileInputStream(policyFile);
                // Decryption must come first because the cipher runs over the raw file bytes, and
                // the hash check below uses this decrypted, not yet swapped, buffer.
                byte[] decrypted = decryptPolicy(DeviceInfo.readAll(stream));
                // Swapping each byte pair turns the low-byte-first UTF-16 units into the
                // big-endian order that the UTF-16BE decoding below expects.
                byte[] swapped = swapAdjacentBytes(decrypted);
                UnicodeRecordReader reader = new UnicodeRecordReader(swapped);

                try {
                    // The loop ends through the reader's EOFException after the last record,
                    // through the hash-mismatch return, or through an exception caught below.
                    while (true) {
                        byte[] recordBytes = reader.readRecord();
                        String record = new String(recordBytes, "UTF-16BE");
                        if (record.startsWith("!HASH ")) {
                            // Characters 6 to 37 are the 32 hex digits after the prefix. They are
                            // compared with an MD5 of the decrypted bytes from the reader's
                            // position, just past this record, to the end. A hash line shorter
                            // than 38 characters throws, and the import fails.
                            if (!verifyMd5(record.substring(6, 38), decrypted, reader.getPosition())) {
                                Reports.add(58, -2);
                                activationSettings.setValue(17, Boolean.valueOf(false));
                                // Returns before the report and save() below; the finally block
                                // still closes the stream.
                                return imported;
                            }
                        } else if (record.startsWith("!")) {
                            // Lines that do not start with "!" are skipped.
                            this.keepDigits(record);
                        }
                    }
                } catch (EOFException eof) {
                    // The whole policy was read without a hash mismatch
                    imported = true;
                }
            }
        } catch (Exception e) {
            // Also reached when keepDigits meets a non-numeric value, since parseInt and
            // parseBoolean throw NumberFormatException; settings written by earlier lines stay
            // changed.
            Log.e(TAG, "Exception while reading policy file", e);
            imported = false;
        } finally {
            // Runs on every path, including the returns inside the loop; stream is still null when
            // the file was missing.
            DeviceInfo.closeQuietly(stream);
        }

        if (imported) {
            Reports.add(59);
        } else {
            Reports.add(58, -2);
        }

        if (imported) {
            activationSettings.setValue(17, Boolean.valueOf(true));
        } else {
            activationSettings.setValue(17, Boolean.valueOf(false));
        }

        // Only paths that reach this point save the activation section; the two early returns
        // above do not.
        activationSettings.save();
        return imported;
    }

    /**
     * Parses one "!name value" line: the name is the text between "!" and the first space, and the
     * value is everything after it, trimmed. For "!dwScanExe 1" it sets settings.scan.scanExe to
     * true and ORs 8 into changeMask. Lines with no space, and unknown names, change nothing.
     */
    private void keepDigits(String record) {
        String settingName;
        int separatorIndex = record.indexOf(' ');
        if (separatorIndex != -1) {
            settingName = record.substring(1, separatorIndex).trim();
            // The value may itself contain spaces, since only the first space separates it from
            // the name.
            record = record.substring(separatorIndex).trim();
            if ("dwScanArchives".equals(settingName)) {
                this.settings.scan.scanArchives = parseBoolean(record);
                this.changeMask |= 32;
            } else if ("dwScanExe".equals(settingName)) {
                this.settings.scan.scanExe = parseBoolean(record);
                this.changeMask |= 8;
            } else if ("dwTryDesinfect".equals(settingName)) {
                this.settings.scan.tryDesinfect = parseBoolean(record);
                this.changeMask |= 128;
            } else if ("dwVirusFoundAction".equals(settingName)) {
                // These keys only mark their bit; their values are not stored here.
                this.changeMask |= 16;
            } else if ("ScanScheduler".equals(settingName)) {
                this.changeMask |= 64;
            } else if ("dwScanOASMode".equals(settingName)) {
                this.settings.rtsScan.rtsMode = parseInt(record);
                this.changeMask |= 1;
            } else if ("dwRTSScanExe".equals(settingName)) {
                this.settings.rtsScan.scanExe = parseBoolean(record);
                this.changeMask |= 2;
            } else if ("dwRTSVirusFoundAction".equals(settingName)) {
                this.changeMask |= 4;
            } else if ("dwUpdaterRoamingMode".equals(settingName)) {
                this.settings.update.allowInRoaming = parseBoolean(record);
                this.changeMask |= 268435456;
            } else if ("UpdaterSource".equals(settingName)) {
                // Stored as written, without unescapeValue and without a mask bit.
                this.settings.update.updaterSrc = record;
            } else if ("UpdateScheduler".equals(settingName)) {
                this.changeMask |= 256;
            } else if ("dwAntiTheftSMSBlockMode".equals(settingName)) {
                this.settings.smsGuard.smsBlockON = parseBoolean(record);
                this.changeMask |= 16384;
            } else if ("AntiTheftBlockText".equals(settingName)) {
                this.settings.smsGuard.blockText = unescapeValue(record);
                this.changeMask |= 524288;
            } else if ("dwAntiTheftGPSFindMode".equals(settingName)) {
                this.settings.smsGuard.gpsFindON = parseBoolean(record);
                this.changeMask |= 1048576;
            } else if ("AntiTheftGPSFindEmail".equals(settingName)) {
                this.settings.smsGuard.gpsFindEmail = unescapeValue(record);
                this.changeMask |= 2097152;
            } else if ("dwAntiTheftSMSCleanMode".equals(settingName)) {
                this.settings.smsGuard.smsCleanON = parseBoolean(record);
                this.changeMask |= 2048;
            } else if ("dwAntiTheftSIMWatchMode".equals(settingName)) {
                this.settings.smsGuard.simWatchON = parseBoolean(record);
                this.changeMask |= 32768;
            } else if ("AntiTheftSIMWatchEmail".equals(settingName)) {
                this.settings.smsGuard.simWatchEmail = unescapeValue(record);
                this.changeMask |= 131072;
            } else if ("AntiTheftSIMWatchPhonePrimary".equals(settingName)) {
                this.settings.smsGuard.simWatchPhone = unescapeValue(record);
                this.changeMask |= 65536;
            } else if ("dwAntiTheftSIMWatchBlockOnWrongSIM".equals(settingName)) {
                this.settings.smsGuard.simWatchBlock = parseBoolean(record);
                this.changeMask |= 262144;
            } else if ("dwEncryptionDelay".equals(settingName)) {
                this.changeMask |= 4194304;
            } else if ("dwFirewallMode".equals(settingName)) {
                this.changeMask |= 8388608;
            } else if ("dwFirewallNotifications".equals(settingName)) {
                this.settings.firewall.notifications = parseBoolean(record);
                this.changeMask |= 16777216;
            } else if ("dwAntispamAllowed".equals(settingName)) {
                this.settings.components.antispamAllowed = parseBoolean(record);
                this.changeMask |= 134217728;
            } else if ("dwPrivacyAllowed".equals(settingName)) {
                this.settings.components.privacyAllowed = parseBoolean(record);
                this.changeMask |= 67108864;
            } else if ("dwLicenseAppId".equals(settingName)) {
                this.licenseInfo.setSkipCount(parseInt(record));
                this.changeMask |= 33554432;
            } else if ("dwExpDay".equals(settingName)) {
                this.licenseInfo.setCreatedDate(parseUnixDate(record));
                this.changeMask |= 33554432;
            } else if ("dwCreationDay".equals(settingName)) {
                // The value is ignored, and the record gets the current time.
                this.licenseInfo.setModifiedDate(new Date());
                this.changeMask |= 33554432;
            } else if ("dwLicenseCount".equals(settingName)) {
                this.licenseInfo.setRetryCount(parseInt(record));
                this.changeMask |= 33554432;
            } else if ("dwLicenseKeyType".equals(settingName)) {
                this.licenseInfo.setPriority(parseInt(record));
                this.changeMask |= 33554432;
            } else if ("dwLicenseLifeSpan".equals(settingName)) {
                this.licenseInfo.setErrorCount(parseInt(record));
                this.changeMask |= 33554432;
            } else if ("dwLicenseProductId".equals(settingName)) {
                this.licenseInfo.setWarningCount(parseInt(record));
                this.changeMask |= 33554432;
            } else if ("LicenseProductName".equals(settingName)) {
                this.licenseInfo.setComment(unescapeValue(record));
                this.changeMask |= 33554432;
            } else if ("LicenseSerialNumber".equals(settingName)) {
                this.licenseInfo.setLabel(unescapeValue(record));
                this.changeMask |= 33554432;
            } else if ("dwLicenseVersion".equals(settingName)) {
                // The cast keeps only the low eight bits, so 300 becomes 44.
                this.licenseInfo.setKind((byte) this.parseInt(record));
                this.changeMask |= 33554432;
            }

        }
    }

    private Date parseUnixDate(String value) {
        // Converts seconds since the epoch to a Date, so "86400" gives the instant one day after
        // the epoch.
        return new Date(parseLong(value) * 1000L);
    }

    private static int parseInt(String value) {
        return Integer.parseInt(value);
    }

    private static long parseLong(String value) {
        return Long.parseLong(value);
    }

    // Resolves the "\n" and "\r" escapes; a backslash itself is dropped
    private static String unescapeValue(String value) {
        StringBuilder builder = new StringBuilder();
        boolean escaped = false;

        for (int i = 0; i < value.length(); i++) {
            switch (value.charAt(i)) {
                case '\\':
                    // A backslash only marks the next character. Before any other character it is
                    // simply lost, so "\t" yields "t", and a run of backslashes still escapes a
                    // following n or r.
                    escaped = true;
                    break;
                case 'n':
                    if (escaped) {
                        builder.append('\n');
                    } else {
                        builder.append('n');
                    }
                    escaped = false;
                    break;
                case 'r':
                    if (escaped) {
                        builder.append('\r');
                    } else {
                        builder.append('r');
                    }
                    escaped = false;
                    break;
                default:
                    builder.append(value.charAt(i));
                    escaped = false;
                    break;
            }
        }

        return builder.toString();
    }

    private static boolean parseBoolean(String value) {
        boolean result;
        // Any nonzero integer is true, so "2" and "-1" both give true; non-numeric text throws
        // NumberFormatException, which fails the whole import.
        if (Integer.parseInt(value) != 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    private static boolean isAfariaInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException when no package with this exact,
            // case-sensitive name is installed.
            packageManager.getPackageInfo("com.Android.Afaria", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException nfe) {
            installed = false;
        }
        return installed;
    }

    private static boolean verifyMd5(String hashHex, byte[] data, int offset) {
        boolean verified = false;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Hashes only the tail from offset to the end, so the hash line itself and everything
            // before it are not covered.
            md5.update(data, offset, data.length - offset);
            byte[] digest = md5.digest();
            StringBuilder hashActual = new StringBuilder();

            for (byte digestByte : digest) {
                int unsignedByte = digestByte & 0xFF;
                // Bytes below 0x10 get a leading zero, so 0x0A becomes "0a" and the result is
                // always 32 characters.
                if (unsignedByte < 0x10) {
                    hashActual.append('0');
                }

                hashActual.append(Integer.toHexString(unsignedByte).toLowerCase());
            }

            String actualHashHex = hashActual.toString();
            // The comparison is case-sensitive, so the expected digits must be lowercase to match.
            if (actualHashHex.equals(hashHex)) {
                verified = true;
            } else {
                Log.e(TAG, "expected: " + hashHex + " actual: " + actualHashHex);
            }
        } catch (NoSuchAlgorithmException nsae) {
            // Without MD5 the check returns false, and the caller treats that as a mismatch.
            Log.e(TAG, "MD5 algorithm is not supported", nsae);
        }

        return verified;
    }

    private static byte[] swapAdjacentBytes(byte[] bytes) {
        byte[] swapped = new byte[bytes.length];

        for (int i = 0; i < swapped.length; i++) {
            // Each byte moves to the other slot of its pair, so bytes a b c d become b a d c.
            swapped[i % 2 == 0 ? i + 1 : i - 1] = bytes[i];
        }

        return swapped;
    }

    // Each byte is decoded with the help of the previously decoded byte
    private static byte[] decryptPolicy(byte[] encrypted) {
        byte[] decrypted = new byte[encrypted.length];
        int previousDecryptedByte = 0;

        for (int i = 0; i < encrypted.length; i++) {
            // Each output depends on the previous decoded value. With encrypted bytes 10 then 20,
            // the first gives (10 + 256 - 0 - 7) % 256 = 3 and the second gives (20 + 256 - 15 -
            // 7) % 256 = 254. A signed byte or a large previous value can make the remainder
            // negative, but the cast keeps the same low eight bits that a true modulo would.
            previousDecryptedByte = (encrypted[i] + 256 - previousDecryptedByte * 5 - 7) % 256;
            decrypted[i] = (byte) previousDecryptedByte;
        }

        return decrypted;
    }
}
