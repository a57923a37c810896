/*
 * Saves the anti-spam entry being edited when save is clicked. It creates a new item or updates
 * the existing one, depending on the "newItem" intent extra. Both paths read the phone and text
 * fields, map the localized private-number label back to the stored "-2" marker, rebuild the
 * bitmask of filled fields, and hand the item to AntiSpamStorage. A result of 0 reports the saved
 * item back to the activity. A result of 2 opens the already-exists screen with the original
 * extras plus the entered values, then finishes this screen. Any other result leaves the screen as
 * it is.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dorrarex.kts.R;
import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.antispam.gui.AntiSpamItemAlreadyExistsActivity;
import com.evvania.antispam.gui.AntiSpamListItemActivity;

public final class AntiSpamItemSaveListener implements View.OnClickListener {

    private AntiSpamListItemActivity activity;

    public AntiSpamItemSaveListener(final AntiSpamListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        AntiSpamItem item;

        if (this.activity.getIntent().getBooleanExtra("newItem", false)) {
            // The list type defaults to 1 when the extra is absent.
            item = new AntiSpamItem(this.activity.getIntent().getIntExtra("listType", 1));

            String phoneNumberMask = AntiSpamListItemActivity.getPhoneNumberField(this.activity).getText().toString().trim();

            // "-2" stands for a private (hidden) number
            if ((AntiSpamListItemActivity.getInitialPhoneNumber(this.activity) != null) && (DeviceInfo.isPrivateNumber(AntiSpamListItemActivity.getInitialPhoneNumber(this.activity))) && phoneNumberMask.equals(this.activity.getString(R.string.str_antispam_private_number))) {
                // The marker is kept only if the entry started from a private number and the field
                // still shows the unchanged label; otherwise the text is stored as typed.
                item.mPhoneNumberMask = "-2";
            } else {
                item.mPhoneNumberMask = phoneNumberMask;
            }

            item.mTextMask = AntiSpamListItemActivity.getTextField(this.activity).getText().toString().trim();
            // The item type defaults to 2, the only type whose text mask is counted below.
            item.mCellEventTypes = this.activity.getIntent().getIntExtra("itemType", 2);

            // Bit 1 marks a non-empty number mask and bit 2 a non-empty text mask. Example: type 2
            // with both fields filled gives 3; any other type with both filled gives 1.
            switch (item.mCellEventTypes) {
                case 2:
                    if (item.mTextMask != null && item.mTextMask.length() > 0) {
                        item.mCellValidFields |= 2;
                    }
                    if (item.mPhoneNumberMask != null && item.mPhoneNumberMask.length() > 0) {
                        item.mCellValidFields |= 1;
                    }

                    break;
                default:
                    if (item.mPhoneNumberMask != null && item.mPhoneNumberMask.length() > 0) {
                        item.mCellValidFields |= 1;
                    }

                    break;
            }

            // Only results 0 and 2 are handled; any other result leaves the editor open with
            // nothing saved reported.
            switch (AntiSpamStorage.instance().create(item)) {
                case 0:
                    this.activity.onItemSaved(item, null);

                    break;
                case 2:
                    Intent intent = new Intent(this.activity, AntiSpamItemAlreadyExistsActivity.class);
                    // Copies every original extra, so the next screen gets the list, item type and
                    // index. The entered number and text are then added on top.
                    intent.putExtras(this.activity.getIntent().getExtras());
                    intent.putExtra("phoneNumber", item.mPhoneNumberMask);
                    if (item.mTextMask != null) {
                        intent.putExtra("text", item.mTextMask);
                    }
                    this.activity.startActivity(intent);
                    this.activity.finish();

                    break;
            }
        } else {
            String previousPhoneNumber;

            String phoneNumberMask = AntiSpamListItemActivity.getPhoneNumberField(this.activity).getText().toString().trim();
            // Captured before the item is overwritten, so onItemSaved receives the old number
            // alongside the updated item.
            previousPhoneNumber = AntiSpamListItemActivity.getItem(this.activity).mPhoneNumberMask;

            if ((AntiSpamListItemActivity.getInitialPhoneNumber(this.activity) != null) && (DeviceInfo.isPrivateNumber(AntiSpamListItemActivity.getInitialPhoneNumber(this.activity))) && phoneNumberMask.equals(this.activity.getString(R.string.str_antispam_private_number))) {
                AntiSpamListItemActivity.getItem(this.activity).mPhoneNumberMask = "-2";
            } else {
                AntiSpamListItemActivity.getItem(this.activity).mPhoneNumberMask = phoneNumberMask;
            }
            AntiSpamListItemActivity.getItem(this.activity).mTextMask = AntiSpamListItemActivity.getTextField(this.activity).getText().toString().trim();
            // Cleared first because the bits from the item's previous contents would otherwise
            // survive the ORs below.
            AntiSpamListItemActivity.getItem(this.activity).mCellValidFields = 0;

            switch (this.activity.getIntent().getIntExtra("itemType", 2)) {
                case 2:
                    if (AntiSpamListItemActivity.getItem(this.activity).mTextMask != null && AntiSpamListItemActivity.getItem(this.activity).mTextMask.length() > 0) {
                        AntiSpamListItemActivity.getItem(this.activity).mCellValidFields |= 2;
                    }
                    if (AntiSpamListItemActivity.getItem(this.activity).mPhoneNumberMask != null && AntiSpamListItemActivity.getItem(this.activity).mPhoneNumberMask.length() > 0) {
                        AntiSpamListItemActivity.getItem(this.activity).mCellValidFields |= 1;
                    }

                    break;
                default:
                    if (AntiSpamListItemActivity.getItem(this.activity).mPhoneNumberMask != null && AntiSpamListItemActivity.getItem(this.activity).mPhoneNumberMask.length() > 0) {
                        AntiSpamListItemActivity.getItem(this.activity).mCellValidFields |= 1;
                    }

                    break;
            }

            // The update addresses the item by its own type and the "itemIndex" extra, which
            // defaults to 0.
            switch (AntiSpamStorage.instance().update(AntiSpamListItemActivity.getItem(this.activity).mItemType, this.activity.getIntent().getIntExtra("itemIndex", 0), AntiSpamListItemActivity.getItem(this.activity))) {
                case 0:
                    this.activity.onItemSaved(AntiSpamListItemActivity.getItem(this.activity), previousPhoneNumber);

                    break;
                case 2:
                    Intent intent = new Intent(this.activity, AntiSpamItemAlreadyExistsActivity.class);

                    intent.putExtras(this.activity.getIntent().getExtras());
                    intent.putExtra("phoneNumber", AntiSpamListItemActivity.getItem(this.activity).mPhoneNumberMask);
                    if (AntiSpamListItemActivity.getItem(this.activity).mTextMask != null) {
                        intent.putExtra("text", AntiSpamListItemActivity.getItem(this.activity).mTextMask);
                    }
                    this.activity.startActivity(intent);
                    // Finishing removes this editor, so the already-exists screen replaces it.
                    this.activity.finish();

                    break;
            }
        }
    }
}
