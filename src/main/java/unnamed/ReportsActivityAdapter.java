package unnamed;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.ReportsActivity;
import com.evvania.kmsshared.reports.Event;

import java.util.Vector;

/**
 * Rows of ReportsActivity: the events of the selected group, newest first, each with its date
 * and details.
 */
public final class ReportsActivityAdapter extends BaseAdapter {
    private final ReportsActivity activity;

    public ReportsActivityAdapter(ReportsActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the activity's current event list again.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ReportsActivity.getEvents(activity).size();
    }

    @Override
    public Object getItem(int position) {
        Vector events = ReportsActivity.getEvents(activity);
        return events.get(events.size() - position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layout = convertView;
        if (layout == null) {
            layout = ReportsActivity.getInflater(activity).inflate(R.layout.kts_settings_detail_report_item, null);
        }
        layout.findViewById(R.id.reportCaptionLayout).setVisibility(View.GONE);
        layout.findViewById(R.id.reportLogoImageView).setVisibility(View.GONE);
        Event event = (Event) getItem(position);
        ((TextView) layout.findViewById(R.id.reportDateTextView)).setText(DateUtils.formatDateTime(activity,
                event.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
        ((TextView) layout.findViewById(R.id.reportBodyTextView)).setText(event.getDetails());
        return layout;
    }
}
