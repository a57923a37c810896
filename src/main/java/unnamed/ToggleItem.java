/*
 * A check-box row drawn with the togglebox layout. createView reuses the given view only if it is
 * already a togglebox view. It tags both the row and its check box with the caller's data, then
 * sets the listener, the checked state and the enabled state.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dorrarex.kts.R;

public class ToggleItem extends CheckBoxItem
{
  public ToggleItem(final String itemTitle, final String subtitle, final boolean checked)
  {
    super(itemTitle, subtitle, checked);
  }

  public ToggleItem(String itemTitle, String subtitle, boolean checked, Condition enCond) {
    super(itemTitle, subtitle, checked, enCond);
  }

  @Override
  public View createView(final LayoutInflater inflater, View view, final ItemListener l, final Object data)
  {
    if ((view == null) || (view.getId() != R.id.settingsToggleboxView))
      view = (LinearLayout)inflater.inflate(R.layout.kts_settings_detail_togglebox, null);
    view.setTag(data);
    findCheckBox(view).setTag(data);
    applyState(inflater.getContext(), view, l);
    final CheckBox cb = (CheckBox)view.findViewById(R.id.CheckBox01);
    cb.setOnCheckedChangeListener(l);
    cb.setChecked(this.checked);
    cb.setEnabled(this.enabled);
    return view;
  }

  @Override
  public final boolean isInteractive() {
    return this.enabled;
  }
}
