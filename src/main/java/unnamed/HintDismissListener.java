/*
 * Closes the hint dialog it was built with whenever the view it listens to is clicked.
 */
package unnamed;

import android.view.View;

final class HintDismissListener implements View.OnClickListener
{
    private HintDialog dialog;

    HintDismissListener(HintDialog hintdialog)
    {
        dialog = hintdialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
