/*
 * A header row that adds last-update and record-count lines and a button. setUpdateParams only
 * stores the two values; they appear, formatted into their string resources, the next time
 * createView runs. The button takes the inherited enabled flag and the text and listener given at
 * construction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;

public final class UpdateInfoItem extends HeaderItem {
  private String lastUpdate;
  private String recordsCount;
  private String buttonText;
  private View.OnClickListener buttonListener;

  public UpdateInfoItem(String title, String text1, String text2, boolean buttonEnabled,
      String buttonText, View.OnClickListener buttonListener) {
    super(title, text1, null, false);
    this.buttonText = buttonText;
    this.buttonListener = buttonListener;
  }

  public final void setUpdateParams(final String lastUpdate, final String recordsCount)
  {
    this.lastUpdate = lastUpdate;
    this.recordsCount = recordsCount;
  }
  
  @Override
  public final View createView(final LayoutInflater inflater, final View v, final ItemListener listener, final Object data) {
    // Builds on the header view, then makes the update block visible; the layout decides its
    // visibility otherwise.
    final View view = super.createView(inflater, v, listener, data);
    ((TextView)view.findViewById(R.id.lastUpdateText)).setText(inflater.getContext().getString(
        R.string.str_av_update_params_last_update_text, this.lastUpdate));
    ((TextView)view.findViewById(R.id.recordsText)).setText(inflater.getContext().getString(
        R.string.str_av_update_params_records_count_text, this.recordsCount));
    view.findViewById(R.id.updateLayout).setVisibility(View.VISIBLE);
    final Button button = (Button)view.findViewById(R.id.button1);
    button.setEnabled(enabled);
    button.setText(buttonText);
    button.setOnClickListener(this.buttonListener);
    return view;
  }
}
