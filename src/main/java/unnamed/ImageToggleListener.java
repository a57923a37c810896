/*
 * Wraps another ItemListener for an ImageToggleItem. Each event is forwarded first; a click then
 * swaps the image and the alert visibility based on the item's checked field as it stands after
 * the forward.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dorrarex.kts.R;

final class ImageToggleListener implements ItemListener {

  private ItemListener listener;
  private ImageToggleItem toggleItem;
  
  public ImageToggleListener(ImageToggleItem toggleItem, ItemListener listener) {
      this.toggleItem = toggleItem;
      this.listener = listener;
  }

  @Override
  public final void onClick(View view) {
    listener.onClick(view);

    ImageView imageView =
        (ImageView) view.findViewById(R.id.settingImage);
    // Checked shows icon 0 and hides the alert; unchecked shows icon 1 and the alert.
    if (toggleItem.checked) {
      imageView.setImageResource(toggleItem.iconResIds[0]);
      view.findViewById(R.id.alertView).setVisibility(View.GONE);
    } else {
      imageView.setImageResource(toggleItem.iconResIds[1]);
      view.findViewById(R.id.alertView).setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    listener.onCheckedChanged(compoundButton, b);
  }
}
