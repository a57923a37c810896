/*
 * A settings info row that can also show a button, two alert lines and a clickable subtitle. Each
 * setter stores its value and, if a view already exists, applies it at once. createView reapplies
 * every stored value, so values set before the view exists still appear. Only the most recently
 * created view is updated.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;

public final class AlertActionItem extends InfoItem {

  private String buttonText;
  private int buttonIconRes;
  private View.OnClickListener buttonListener;
  private String alertText;
  private String alertText2;
  /**
   * Last view returned by createView; while it is null, the update methods only keep the stored
   * values.
   */
  private View view;
  private View.OnClickListener linkListener;

  public AlertActionItem(int titleIconRes, String itemTitle, CharSequence subtitle,
      String buttonText, int buttonIconRes, View.OnClickListener buttonListener,
      View.OnClickListener linkListener) {
    super(titleIconRes, itemTitle, subtitle);
    this.buttonText = buttonText;
    this.buttonIconRes = buttonIconRes;
    this.buttonListener = buttonListener;
    this.linkListener = linkListener;
  }

  /**
   * Leaves button text and listener null, so the button stays hidden until setButton supplies one
   * of them.
   */
  public AlertActionItem(int titleIconRes, String itemTitle, CharSequence subtitle) {
    super(titleIconRes, itemTitle, subtitle);
  }

  public final void setAlertText(String alertText) {
    this.alertText = alertText;
    updateAlert();
  }

  public final void clearAlert() {
    setAlertText(null);
  }

  private void updateAlert() {
    if (this.view != null) {
      // A null text hides the alert block; any other text, even an empty one, shows it.
      if(this.alertText == null) {
        this.view.findViewById(R.id.alertView).setVisibility(View.GONE);
      }
      else {
        this.view.findViewById(R.id.alertView).setVisibility(View.VISIBLE);
        final TextView textView = (TextView) this.view.findViewById(R.id.alertText);
        textView.setText(this.alertText);
      }
    }
  }

  public final void setAlertText2(String alertText2) {
    this.alertText2 = alertText2;
    updateAlert2();
  }

  public final void clearAlert2() {
    setAlertText2(null);
  }

  private void updateAlert2() {
    if (this.view != null) {
      if(this.alertText2 == null) {
        this.view.findViewById(R.id.alertView2).setVisibility(View.GONE);
      }
      else {
        this.view.findViewById(R.id.alertView2).setVisibility(View.VISIBLE);
        final TextView textView = (TextView) this.view.findViewById(R.id.alertText2);
        textView.setText(this.alertText2);
      }
    }
  }

  public final void setButton(String buttonText, final View.OnClickListener buttonListener) {
    this.buttonText = buttonText;
    this.buttonListener = buttonListener;
    updateButton();
  }

  public final void clearButton() {
    setButton(null, null);
  }

  private void updateButton() {
    if (this.view != null) {
      // The button hides only when both text and listener are null; a listener with null text
      // still shows it.
      if ((this.buttonText == null) && (this.buttonListener == null)) {
        final Button b = (Button) this.view.findViewById(R.id.button1);
        b.setOnClickListener(null);
        b.setVisibility(View.GONE);
      }
      else {
        final Button b = (Button)this.view.findViewById(R.id.button1);
        b.setVisibility(View.VISIBLE);
        b.setText(this.buttonText);
        b.setOnClickListener(this.buttonListener);
        // Zero or a negative value leaves the button's drawables as they are.
        if(this.buttonIconRes > 0)
          b.setCompoundDrawablesWithIntrinsicBounds(b.getContext().getResources().getDrawable(buttonIconRes), null, null, null);
      }
    }
  }

  @Override
  public final View createView(LayoutInflater inflater, View view, ItemListener l, Object data) {
    // The updates run after super.createView so they act on the new view.
    this.view = super.createView(inflater, view, l, data);
    updateButton();
    updateAlert();
    updateAlert2();
    updateLink();
    return this.view;
  }

  private void updateLink()
  {
    // Without a link listener the subtitle stays as inflated; with one it becomes clickable.
    if ((this.view != null) && (this.linkListener != null)) {
      TextView textView = (TextView)this.view.findViewById(R.id.subText);
      textView.setClickable(true);
      textView.setOnClickListener(this.linkListener);
    }
  }
}
