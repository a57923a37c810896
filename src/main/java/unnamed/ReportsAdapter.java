/*
 * Lists the owner's events newest first, because getItem reads the vector backwards. Each item is
 * placed in a time section, and only the first item of each section shows that section's caption.
 * sectionIndices holds one entry per item, and getView indexes it by position, so computeSections
 * must run again, as canEdit does, whenever owner.events changes. Icons for the antivirus and
 * anti-phishing groups appear only while the selected filter uses the first event group.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.Reports;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

final class ReportsAdapter extends BaseAdapter {
	
	/** Offsets from the start of today, in milliseconds, bounding each section.*/
	private final long[] dayBoundaries = new long[]{
		0L,
		604800000L,
		2592000000L,
		31536000000L,
	};	
	private ReportsSettingsDetail owner;
	/**
	 * For each position, an index into sectionTitles when that row starts a section, or -1 when it
	 * shows no caption.
	 */
	private int[] sectionIndices;
	private CharSequence[] sectionTitles;
	private Drawable avIcon;
	private Drawable apIcon;

	ReportsAdapter(ReportsSettingsDetail owner) {
		this.owner = owner;
		Resources resources = owner.fragment.getResources();
		sectionTitles = resources.getTextArray(R.array.reports_days_titles);
		avIcon = resources.getDrawable(R.drawable.ico_reports_av);
		resources.getDrawable(R.drawable.ico_reports_as);
		apIcon = resources.getDrawable(R.drawable.ico_reports_ap);
		computeSections();
	}
	
	public void computeSections()
	{
		Date today;
		Calendar calendar = GregorianCalendar.getInstance();
		today = calendar.getTime();
		// Hours, minutes and seconds are cleared but milliseconds are not, so todayTimestamp can
		// be up to 999 ms after local midnight.
		today.setHours(0);
		today.setMinutes(0);
		today.setSeconds(0);
		long todayTimestamp = today.getTime();

		// The array is sized from the current event count; getView indexes it by position, so its
		// length has to match getCount.
		int end = getCount();
		sectionIndices = new int[end];
		int topSection = 0;
		boolean captionPlaced = false;
		// topSection never decreases, because items arrive newest first. With offsets of 0, 7, 30
		// and 365 days, items at today 10:00, today 09:00, three days ago and forty days ago give
		// sections [0, -1, 1, 3]. An item older than 365 days matches no boundary and gets -1.
		for (int i = 0; i < end; i++) {
			long itemsTimestamp = ((Event) getItem(i)).getTime();
			sectionIndices[i] = -1;
			if (topSection < 4) {
				int j;
				for (j = topSection; j < 4; j++) {
					if ((todayTimestamp - dayBoundaries[j]) <= itemsTimestamp) {
						// Moving to a later section resets captionPlaced, so the first item of
						// that section receives its caption.
						if (topSection != j) {
							captionPlaced = false;
						}
						if (!captionPlaced) {
							sectionIndices[i] = j;
							captionPlaced = true;
							topSection = j;
							break;
						}
						else {
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Reads owner.events live, so a change in its size without computeSections leaves
		// sectionIndices out of step with the positions getView receives.
		return owner.events.size();
	}

	@Override
	public Object getItem(int position) {
		// Reverses the order: with five events, position 0 maps to element 4 and position 4 to
		// element 0.
		return owner.events.get(owner.events.size() - position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout;

		// Recycled rows keep their old state, so caption and logo visibility are set again on
		// every path below.
		if (convertView == null) {
			layout = owner.inflater.inflate(com.dorrarex.kts.R.layout.kts_settings_detail_report_item, null);
		} else {
			layout = convertView;
		}
		
		TextView dateView = (TextView) layout.findViewById(R.id.reportDateTextView);
		LinearLayout captionLayout = (LinearLayout) layout.findViewById(R.id.reportCaptionLayout);
		
		if (sectionIndices[position] == -1) {
			captionLayout.setVisibility(View.GONE);
		} else {
			captionLayout.setVisibility(View.VISIBLE);
			CharSequence sectionTitle = sectionTitles[sectionIndices[position]];
			((TextView) layout.findViewById(R.id.reportCaptionView)).setText(sectionTitle);
		}
		
		Event e = (Event) getItem(position);
		// Shows date, year and time in the device's locale format.
		dateView.setText(DateUtils.formatDateTime(owner.context, e.getTime(), DateUtils.FORMAT_SHOW_DATE
			| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
		((TextView) layout.findViewById(R.id.reportBodyTextView)).setText(e.getDetails());
		
		ImageView logoView = (ImageView) layout.findViewById(R.id.reportLogoImageView);
		
		// Icons appear only while the selected filter's group equals EVENT_GROUPS[0]. The
		// antivirus group gets avIcon, anti-phishing apIcon, and anything else has no icon.
		if (ReportsSettingsDetail.EVENT_GROUPS[owner.selectedFilter] == ReportsSettingsDetail.EVENT_GROUPS[0]) {
			switch (Reports.getEventGroup(e.getID())) {
				case Reports.FILTER_AV_AND_UPDATER:
					logoView.setVisibility(View.VISIBLE);
					logoView.setImageDrawable(avIcon);
					break;
				case Reports.FILTER_ANTI_PHISHING:
					logoView.setVisibility(View.VISIBLE);
					logoView.setImageDrawable(apIcon);
					break;
				default:
					logoView.setVisibility(View.GONE);
					break;
			}
		} else {
			logoView.setVisibility(View.GONE);
		}
		
		return layout;
	}
}
