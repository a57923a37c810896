/*
 * Base for every settings row. It holds an enabled flag and an optional action, and leaves view
 * building to subclasses through createView, which receives a view to reuse, the listener and tag
 * data.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.evvania.kmsshared.DefaultActionHandler$Action;

public abstract class SettingsItem {
  protected boolean enabled;
  private DefaultActionHandler$Action action;

  public SettingsItem(final boolean enabled) {
    this.enabled = enabled;
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Rows are interactive by default; ToggleItem ties this to its enabled flag.
   */
  public boolean isInteractive() {
    return true;
  }

  /**
   * Returns this, so an action can be attached where the item is built.
   */
  public final SettingsItem setAction(final DefaultActionHandler$Action action) {
    this.action = action;
    return this;
  }

  public final DefaultActionHandler$Action getAction() {
    return this.action;
  }

  public abstract View createView(final LayoutInflater inflater, final View view, final ItemListener l, final Object data);
}
