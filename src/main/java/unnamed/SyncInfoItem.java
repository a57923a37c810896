/*
 * Shows sync times, an alert and a trial warning in one row. The setters only store text;
 * updateViews copies all four values into the last created view, and createView calls it after
 * inflating. Callers that change text while the view is shown must therefore call updateViews
 * themselves. The layout variant depends on DeviceFeatures.isRestricted.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;

public final class SyncInfoItem extends SettingsItem {
  private String lastSyncTime;
  private String syncTime;
  private String alertText;
  private String trialWarning;
  /**
   * Last view from createView; updateViews does nothing while it is null.
   */
  private View view;

  public final void setSyncTime(final String syncTime) {
    this.syncTime = syncTime;
  }

  public final void setLastSyncTime(final String lastSyncTime) {
    this.lastSyncTime = lastSyncTime;
  }

  public final void setAlertText(final String alertText) {
    this.alertText = alertText;
  }

  public final void setTrialWarning(final String trialWarning) {
    this.trialWarning = trialWarning;
  }

  public SyncInfoItem() {
    super(true);
  }

  @Override
  public final View createView(final LayoutInflater inflater, final View view, final ItemListener l, final Object data)
  {
    // A fresh layout is inflated on each call; the passed view is never reused.
    if(DeviceFeatures.isRestricted())
      this.view = (LinearLayout)inflater.inflate(R.layout.kms_settings_sync_info, null);
    else
      this.view = (LinearLayout)inflater.inflate(R.layout.kts_settings_sync_info, null);
    this.view.setTag(data);
    updateViews();
    return this.view;
  }

  public final void updateViews()
  {
    if (this.view != null) {
      final TextView textView1 = (TextView)this.view.findViewById(R.id.syncTimeWithImage);
      // The two times are set even when null, which leaves their text views empty.
      textView1.setText(this.syncTime);
      final TextView textView2 = (TextView)this.view.findViewById(R.id.lastSyncTime);
      textView2.setText(this.lastSyncTime);
      // The alert is hidden whenever StringUtils.isEmpty reports the text empty, not only when it
      // is null.
      if (StringUtils.isEmpty(this.alertText))
        this.view.findViewById(R.id.alertView).setVisibility(View.GONE);
      else {
        this.view.findViewById(R.id.alertView).setVisibility(View.VISIBLE);
        final TextView textView3 = (TextView)this.view.findViewById(R.id.alertText);
        textView3.setText(this.alertText);
      }
      if (StringUtils.isEmpty(this.trialWarning))
        this.view.findViewById(R.id.trialVersionWarning).setVisibility(View.GONE);
      else {
        final TextView textView4 = (TextView)this.view.findViewById(R.id.trialVersionWarning);
        textView4.setVisibility(View.VISIBLE);
        textView4.setText(this.trialWarning);
      }
    }
  }
}
