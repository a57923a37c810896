/*
 * Feeds the quarantine ListView from QuarantineSettings. The row count is the owner's total entry
 * count, not the loaded count, and each row's text comes from bindItemView, which fills rows not
 * yet loaded with a loading text. Both clicks and long clicks lock the tapped row and open its
 * context menu.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;

final class QuarantineAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
   private QuarantineSettings owner;

   QuarantineAdapter(QuarantineSettings owner) {
      this.owner = owner;
      new HeaderItem(this.owner.context.getString(R.string.settings_detail_avquarantine_title), this.owner.context.getString(R.string.settings_detail_avquarantine_subtitle), null, false);
   }

   @Override
   public final int getCount() {
      // Using the quarantine total lets the list scroll over entries that accept has not loaded
      // yet.
      return this.owner.itemCount.get();
   }

   @Override
   public final Object getItem(int position) {
      return null;
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // Each bound position is recorded, so getMinRecentPosition can report the smallest recently
      // shown row.
      this.owner.recordPosition(position);
      ViewHolder holder;
      View view;
      // A recycled row keeps its holder and gets only the new position. A new row is inflated, and
      // its catch-date, file-name, file-path and virus-name views are cached in the tag.
      if(convertView != null) {
         view = convertView;
         holder = (ViewHolder)view.getTag();
         if(holder != null) {
            holder.position = position;
         }
      } else {
         view = (LinearLayout)this.owner.inflater.inflate(R.layout.kts_settings_detail_quarantine_item, (ViewGroup)null);
         if(view != null) {
            holder = new ViewHolder();
            holder.position = position;
            holder.titleView = (TextView)view.findViewById(R.id.textCatchDate);
            holder.summaryView = (TextView)view.findViewById(R.id.textFileName);
            holder.valueView = (TextView)view.findViewById(R.id.textFilePath);
            holder.iconView = (TextView)view.findViewById(R.id.textVirusName);
            view.setTag(holder);
         } else {
            holder = null;
         }
      }

      if(view != null && holder != null) {
         view.setFocusable(false);
         view.setOnClickListener(this);
         view.setOnLongClickListener(this);
         this.owner.bindItemView(holder);
      } else {
         view = null;
      }

      return view;
   }

   @Override
   public final void onClick(View view) {
      this.handleItemClick(view);
   }

   /**
    * Returning true consumes the long click so it does not also fire onClick.
    */
   @Override
   public final boolean onLongClick(View view) {
      this.handleItemClick(view);
      return true;
   }

   private void handleItemClick(View view) {
      int firstVisible = this.owner.listView2.getFirstVisiblePosition();
      ViewHolder holder = (ViewHolder)view.getTag();
      if(holder != null) {
         // Converts the adapter position to an index among the visible children; for example,
         // position 12 with first visible 10 is child 2.
         int childIndex = holder.position - firstVisible;
         View child = this.owner.listView2.getChildAt(childIndex);
         // lockItem fails while another row is locked, so a second tap cannot open a second menu
         // until unlockItem runs.
         if(child != null && this.owner.lockItem(childIndex)) {
            this.owner.listView2.showContextMenuForChild(child);
         }
      }

   }
}
