package com.evvania.licensing.activation2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Ticket;

/**
 * One part (header or body) of a ticket from the activation centre. The ticket id is its JSON
 * text, which is what the ticket store saves and the refresh request sends back; the user data is
 * the SHA-256 hash of that text in lower-case hex, the form that a header's BodyHash gives for its
 * body.
 */
public final class KssTicketData implements Ticket {
    private final String text;

    /**
     * The local receive time is kept by the ticket store, not here.
     */
    public KssTicketData(JSONObject ticket, long localTimestamp) {
        this.text = ticket.toString();
    }

    @Override
    public final String getTicketId() {
        return this.text;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        return new JSONObject(this.text);
    }

    @Override
    public final String getUserData() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(this.text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", Integer.valueOf(b & 0xff)));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
