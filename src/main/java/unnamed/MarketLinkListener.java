/*
 * Click handler that opens this app's details page through a market: URI, built from the
 * activity's package name.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dorrarex.kts.R;

final class MarketLinkListener implements View.OnClickListener {
    private Activity activity;

    MarketLinkListener(Activity activity) {
        this.activity = activity;
    }
    public final void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            activity.getPackageName();
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ae) {
            // Thrown when no installed app handles market: links; a long toast is shown instead of
            // crashing.
            Toast.makeText(activity, R.string.str_buy_now_toast_market_app_not_found, Toast.LENGTH_LONG).show();
        }
    }
}
