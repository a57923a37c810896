/*
 * Caches a list row's position and text views for reuse.
 */
package unnamed;

import android.widget.TextView;

final class ViewHolder {
	public int position;
	public TextView titleView;
	public TextView iconView;
	public TextView summaryView;
	public TextView valueView;
}
