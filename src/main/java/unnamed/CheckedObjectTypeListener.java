/*
 * Applies a pick from the scanned-object-types dialog built by ScanObjectTypesFragment: the index
 * is stored on the fragment and as setting 0, saved, shown in the first item's subtitle, and
 * reported through DefaultActionHandler.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.DefaultActionHandler;

final class CheckedObjectTypeListener implements DialogInterface.OnClickListener {
    private ScanObjectTypesFragment fragment;

    CheckedObjectTypeListener(ScanObjectTypesFragment a) {
        this(a, (byte) 0);
    }

    private CheckedObjectTypeListener(ScanObjectTypesFragment a, byte b) {
        fragment = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Button presses arrive with a negative which and are ignored, as is picking the entry
        // already selected, so in those cases nothing is saved or tracked.
        if (which >= 0 && fragment.checkedIndex != which) {
            fragment.checkedIndex = which;
            fragment.settings.setValue(0, fragment.checkedIndex);
            fragment.settings.save();
            fragment.setItemText(0, fragment.decorateTitle(0, fragment.context.getString(R.string.str_av_scan_object_types_objects_subtitle)));
            dialog.dismiss();
            DefaultActionHandler.trackAntivirusFileTypeScanMode(which);
        }
    }
}
