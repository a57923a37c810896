package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks numbers up in the phone's contacts, and lets the user pick a contact's number.
 */
public final class ContactNameResolver {
    private static final ContactNameResolver INSTANCE = new ContactNameResolver();

    private ContactNameResolver() {
    }

    public static ContactNameResolver getInstance() {
        return INSTANCE;
    }

    /** Names of the contacts that have this number (none for an empty number). */
    public final List findContacts(Context context, String number) {
        List names = new ArrayList();
        if (number == null || number.length() == 0) {
            return names;
        }
        Cursor cursor = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            cursor = context.getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            Log.e("KMS", "Contact lookup failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return names;
    }

    /** The name of the contact with this number, "" when there is none. */
    public final String resolveName(Context context, String number) {
        String name = getContactName(context, number);
        return name == null ? "" : name;
    }

    /** The name of the contact with this number, null when there is none. */
    public final String getContactName(Context context, String number) {
        List names = findContacts(context, number);
        return names.isEmpty() ? null : (String) names.get(0);
    }

    /** Opens the contacts app to pick a phone number; the answer comes to onActivityResult. */
    public final void pickContact(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }
}
