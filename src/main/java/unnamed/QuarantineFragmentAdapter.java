/*
 * Supplies the quarantine rows, counting totalCount records, and returns null from getItem, so
 * every lookup goes by position. getView reuses a tagged view or inflates a new row with a view
 * holder, records the position through addHistory, and leaves filling to bindHolder. Clicks and
 * long clicks both go through onItemPressed. It disables the row with pressItem and opens the
 * context menu only if that succeeds, so a second press is ignored until the row is released.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;

final class QuarantineFragmentAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener
{
	private QuarantineFragment fragment;

	QuarantineFragmentAdapter(QuarantineFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final Object getItem(int i)
	{
		return null;
	}

	@Override
	public final long getItemId(int i)
	{
		return i;
	}

	@Override
	public final int getCount()
	{
		return this.fragment.totalCount.get();
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup)
	{
		this.fragment.addHistory(i);
		QuarantineFragmentViewHolder holder = null;
		View itemView = null;
		// A recycled view without a holder tag leaves itemView null, so null is returned for that
		// row.
		if (view != null)
		{
			holder = (QuarantineFragmentViewHolder) view.getTag();
			if (holder != null)
			{
				holder.position = i;
				itemView = view;
			}
		} else
		{
			itemView = (LinearLayout) this.fragment.inflater.inflate(R.layout.kms_settings_detail_quarantine_item,
					null);
			if (itemView != null)
			{
				holder = new QuarantineFragmentViewHolder(this.fragment);
				holder.position = i;
				holder.mainText = ((TextView) itemView.findViewById(R.id.textCatchDate));
				holder.subTitle = ((TextView) itemView.findViewById(R.id.textFileName));
				holder.statusText = ((TextView) itemView.findViewById(R.id.textFilePath));
				holder.detailText = ((TextView) itemView.findViewById(R.id.textVirusName));
				itemView.setTag(holder);
			}
		}
		if ((itemView != null) && (holder != null))
		{
			itemView.setFocusable(false);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
			this.fragment.bindHolder(holder);
		} else
		{
			itemView = null;
		}
		return itemView;
	}

	@Override
	public final void onClick(View view)
	{
		onItemPressed(view);
	}

	@Override
	public final boolean onLongClick(View view)
	{
		onItemPressed(view);
		return true;
	}

	private void onItemPressed(View view)
	{
		// The holder's adapter position becomes a child index by subtracting the first visible
		// position. For example, position 12 with first visible 10 gives child 2.
		int i = this.fragment.listView3.getFirstVisiblePosition();
		QuarantineFragmentViewHolder holder = (QuarantineFragmentViewHolder) view.getTag();
		if (holder != null)
		{
			int j = holder.position - i;
			View childView = this.fragment.listView3.getChildAt(j);
			if (childView != null) if (this.fragment.pressItem(j))
				this.fragment.listView3.showContextMenuForChild(childView);
		}
	}
}
