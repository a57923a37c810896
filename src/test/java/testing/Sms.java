package testing;

import android.content.Intent;

import com.evvania.kmsshared.KMSApplication;

import java.io.ByteArrayOutputStream;

/** SMS as the phone delivers them: the ordered SMS_RECEIVED broadcast with a GSM PDU. */
public final class Sms {
    private Sms() {
    }

    public static void receive(String from, String text) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] { pdu(from, text) });
        intent.putExtra("format", "3gpp");
        KMSApplication.sAppContext.sendOrderedBroadcast(intent, null);
        Phone.idle();
    }

    /** A GSM SMS-DELIVER PDU from an international number (+digits), 7-bit text. */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0x04);
        String digits = from.substring(1);
        out.write(digits.length());
        out.write(0x91);
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        out.write(0);
        out.write(0);
        byte[] time = { 0x52, 0x21, 0x61, 0x41, 0x00, 0x00, 0x00 };
        out.write(time, 0, time.length);
        out.write(text.length());
        int bits = 0;
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            bits |= (text.charAt(i) & 0x7f) << count;
            count += 7;
            while (count >= 8) {
                out.write(bits & 0xff);
                bits >>>= 8;
                count -= 8;
            }
        }
        if (count > 0) {
            out.write(bits & 0xff);
        }
        return out.toByteArray();
    }
}
