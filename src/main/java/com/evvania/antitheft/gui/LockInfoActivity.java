/*
 * A plain Activity that shows a title, an info text and an OK label taken from intent extras. Its
 * window width is capped at 300 dp and at the shorter screen side, and OK only finishes the
 * activity.
 */
package com.evvania.antitheft.gui;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;

import unnamed.DeviceFeatures;

public class LockInfoActivity extends Activity implements View.OnClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        int layoutId;
        if (DeviceFeatures.isRestricted()) {
            layoutId = R.layout.kms_info_screen_layout;
        } else {
            layoutId = R.layout.kts_info_screen_layout;
            // The theme is set before super.onCreate so it applies to the window.
            setTheme(R.style.KTSDialog);
        }

		super.onCreate(savedInstanceState);

        setContentView(layoutId);

        getWindow().clearFlags(134217728);

		Display display = getWindowManager().getDefaultDisplay();

		// Converts 300 dp to pixels at the display's density, giving 450 px at density 1.5.
		int maxDimension = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0F, getResources().getDisplayMetrics());

		TextView titleTextView = (TextView)findViewById(R.id.titleText);
		TextView infoTextView = (TextView)findViewById(R.id.infoText);
		Button okButton = (Button)findViewById(R.id.btnOk);

		String title = getIntent().getStringExtra("com.dorrarex.kts.LockInfoActivity.title");
		String info = getIntent().getStringExtra("com.dorrarex.kts.LockInfoActivity.info");
		String ok = getIntent().getStringExtra("com.dorrarex.kts.LockInfoActivity.ok");
		
		// Uses the shorter screen side so the width fits in both portrait and landscape.
		int minDimension = Math.min(display.getWidth(), display.getHeight());
		
		ViewGroup.LayoutParams params = getWindow().getAttributes();
		
		// Width is the smaller of the two sizes. On a 480x800 screen at density 1.5, the cap is
		// 450 and 480 > 450, so the width is 450. At density 2 the cap is 600, so the width is
		// 480.
		if (minDimension > maxDimension)
		{
			params.width = maxDimension;
		}
		else
		{
			params.width = minDimension;
		}
		
		getWindow().setAttributes((WindowManager.LayoutParams)params);
		
		// Missing extras become empty strings instead of null.
		titleTextView.setText(title == null ? "" : title);
		infoTextView.setText(info == null ? "" : info);
		okButton.setText(ok == null ? "" : ok);
		
		okButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		finish();
	}
}
