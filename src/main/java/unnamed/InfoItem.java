/*
 * An icon, title and subtitle row, and the base for AlertActionItem. createView always inflates a
 * fresh layout, ignoring any view passed for reuse, and tags it with the caller's data.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;

public class InfoItem extends SettingsItem
{
  protected String title;
  protected int iconRes;
  protected CharSequence subtitle;
  private boolean showAdditional;
  private boolean showSecondIcon;

  public InfoItem(final int titleIconRes, final String itemTitle, final CharSequence subtitle) {
    this(titleIconRes, itemTitle, subtitle, false, false);
  }

  public InfoItem(final int titleIconRes, final String itemTitle, final CharSequence subtitle,
      boolean showAdditional, boolean showSecondIcon) {
    // Info rows are always created enabled.
    super(true);
    this.iconRes = titleIconRes;
    this.title = itemTitle;
    this.subtitle = subtitle;
    this.showAdditional = showAdditional;
    this.showSecondIcon = showSecondIcon;
  }

  @Override
  public View createView(final LayoutInflater inflater, final View view, final ItemListener l, final Object data)
  {
    final LinearLayout v = (LinearLayout) inflater.inflate(R.layout.kts_settings_detail_info, null);

    v.setTag(data);
    ((ImageView) v.findViewById(R.id.icon)).setImageResource(this.iconRes);
    ((TextView) v.findViewById(R.id.mainText)).setText(this.title);
    ((TextView) v.findViewById(R.id.subText)).setText(this.subtitle);

    // The second icon shows only when the additional block does; neither is hidden in code, so
    // otherwise the layout's own visibility applies.
    if(showAdditional) {
      v.findViewById(R.id.additionalBlock).setVisibility(View.VISIBLE);
      if(showSecondIcon) {
        v.findViewById(R.id.secondTextIcon).setVisibility(View.VISIBLE);
      }
    }

    return v;
  }
}
