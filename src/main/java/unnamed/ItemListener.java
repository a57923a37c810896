/*
 * Combines click and checked-change callbacks, so one listener object serves every row type.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

public interface ItemListener extends View.OnClickListener, CompoundButton.OnCheckedChangeListener {
}
