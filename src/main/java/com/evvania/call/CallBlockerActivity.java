/*
 * Intercepts an outgoing call intent and either lets it through or shows a threat warning dialog.
 * onCreate checks the license, then passes the dialed string to the CallBlocker plugin's matcher.
 * A match shows the warning with close and call buttons; otherwise dialCall re-sends the intent at
 * once. dialCall disables the plugin while it starts the copied intent, re-enables it only if that
 * start fails, posts a CallBlockerRunnable one second later and finishes.
 */
package com.evvania.call;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.KMSApplication;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CallBlockerCloseListener;
import unnamed.CallBlockerFilterProvider;
import unnamed.CallBlockerIntentListener;
import unnamed.CallBlockerRunnable;
import unnamed.PluginRegistry;

public class CallBlockerActivity extends KMSBaseActivity
{
	private static final String logTag = CallBlockerActivity.class.getSimpleName();
	private final PluginRegistry settings;
	private final Handler handler;

	@Override
	public final boolean isReady()
	{
		return false;
	}

	public CallBlockerActivity()
	{
		this.settings = KMSApplication.getInstance().getStartupTask();
		// Created on the constructing thread, so delayed posts run on that thread's looper, which
		// for an activity is the main thread.
		this.handler = new Handler();
	}

	// Accessors used by the listener classes
	public static PluginRegistry getSettings(CallBlockerActivity activity)
	{
		return activity.settings;
	}

	public static void startCall(CallBlockerActivity activity, Intent intent)
	{
		activity.dialCall(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setTheme(R.style.KMSDialog);
		super.onCreate(savedInstanceState);
		Intent localIntent1 = getIntent();
		if (localIntent1 == null)
		{
			Log.e(logTag, String.valueOf(CallBlockerActivity.class) + " must not be called explicitly - only as an result of intent filtering!");
			finish();
			return;
		}

		// Without license feature 57 the call goes through unchecked.
		if (!KMSApplication.getInstance().getFeatureFlags().getLicense().hasFeature(57))
		{
			this.dialCall(localIntent1);
			return;
		}

		CallBlockerFilterProvider plugin = (CallBlockerFilterProvider) this.settings.getPlugin("CallBlocker");
		if (plugin == null)
		{
			finish();
			return;
		}

		// For a data URI such as tel:12345 the scheme-specific part is 12345, and that string is
		// what the plugin's matcher receives.
		String str = localIntent1.getData().getSchemeSpecificPart();
		boolean matched = plugin.getMatcher().matches(str);
		if (matched)
			this.showVirusWarning(localIntent1, str);
		else
			this.proceedWithCall(localIntent1);
	}

	private void proceedWithCall(Intent callIntent)
	{
		this.dialCall(callIntent);
	}

	private void dialCall(Intent callIntent)
	{
		// Disabled before the copy is started. The finally block re-enables it only when
		// startActivity or the post throws, so after a successful start it stays disabled.
		this.settings.disablePlugin("CallBlocker");
		boolean isEnabled = false;
		AtomicBoolean statusHolder = new AtomicBoolean(isEnabled);
		try
		{
			Intent localIntent = copyWithoutComponent(callIntent);
			startActivity(localIntent);
			this.handler.postDelayed(new CallBlockerRunnable(this), 1000L);
			statusHolder.set(true);
		}
		finally
		{
			if (!statusHolder.get())
				this.settings.enablePlugin("CallBlocker");
		}
		finish();
	}

	private void showVirusWarning(Intent callIntent, String virusUrl)
	{
		// Must run first because it sets the content layout, and the findViewById calls below find
		// nothing before that.
		setupButtons(callIntent);

		((TextView)findViewById(R.id.header_title)).setText(R.string.str_av_virus_detected_title);
		findViewById(R.id.header_layout).setBackgroundResource(R.drawable.hdr_red);
		
		String warningText = getString(R.string.str_av_virus_detected_info1) + " " + getString(R.string.str_call_blocker_ussd_threat, virusUrl);
		((TextView)findViewById(R.id.blocked_phone_number_textview)).setText(warningText);
	}

	private void setupButtons(Intent callIntent)
	{
		initLayout(R.layout.call_blocker_main_kms, 0);
		((Button) findViewById(R.id.ok_button)).setOnClickListener(new CallBlockerCloseListener(this));
		((Button) findViewById(R.id.call_button)).setOnClickListener(new CallBlockerIntentListener(this, callIntent));
	}

	@Override
	protected final int getHelpId()
	{
		return 0;
	}

	private static Intent copyWithoutComponent(Intent original)
	{
		Intent copy = new Intent(original);
		// Clearing the component makes the copy implicit, so the system resolves it by action and
		// data instead of sending it to the component named in the original.
		copy.setComponent(null);
		return copy;
	}
}
