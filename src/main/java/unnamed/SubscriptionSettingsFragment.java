/*
 * Shows three rows: license info, license extension and subscription cancelling. There are no
 * captions, so positions equal row indexes. Each resume runs onDataReady, which refreshes the
 * cancel row's enabled state and subtitle from GeneralSettings, and the license row's summary.
 * Tapping the cancel row opens dialog 0; its confirm button runs CancelSubscriptionClickListener,
 * and its cancel button has no listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dorrarex.kts.R;
import com.evvania.activation.gui.LicenseInfoActivity;

import java.util.Vector;

public final class SubscriptionSettingsFragment
  extends SettingsListFragment
{
  public SubscriptionSettingsFragment(LayoutInflater paramLayoutInflater, Fragment paramFragment)
  {
    super(paramLayoutInflater, paramFragment);
  }
  
  @Override
  protected final View createLayout()
  {
    this.items = new Vector(3);
    this.items.add(new ActionItem2(this.context.getString(R.string.str_activation_settings_license_title), getAccountSummary(), true));
    this.items.add(new ActionItem2(this.context.getString(R.string.str_additional_extend_license_title), this.context.getString(R.string.str_additional_extend_license_subtitle)));
    this.items.add(new ActionItem2(this.context.getString(R.string.str_subscr_cancel_subscription_title), this.context.getString(R.string.str_subscr_cancel_subscription_subtitle), true, new SubscriptionCancelCondition(this)));
    View localView = this.inflater.inflate(R.layout.kms_settings_detail_description, null);
    bindList(localView, this.items);
    return localView;
  }
  
  @Override
  protected final void onItemAction2(int paramInt)
  {
    switch (paramInt)
    {
    case 0: 
      boolean bool1 = this.state.isActive();
      // An active state with status code 4 shows a toast instead of opening LicenseInfoActivity;
      // any other combination opens it.
      boolean bool2 = this.state.getStatusCode() == 4;
      // While the subscription key is still awaited, the license screen is not opened
      if (bool1 && bool2)
      {
        Toast.makeText(this.context, R.string.str_subscr_waiting_for_subscription_key, 1).show();
        break;
      }
      Intent localIntent1 = new Intent(this.context, LicenseInfoActivity.class);
      this.context.startActivity(localIntent1);
      break;
    case 1: 
      // Row 1 hands off to ActivationFragment.launch with this screen's context.
      ActivationFragment.launch(this.context);
      break;
    case 2: 
      showDialog(0);
      break;
    default: 
      break;
    }
  }
  
  @Override
  public final void onResume()
  {
    onDataReady();
  }
  
  @Override
  protected final void onDataReady()
  {
    GeneralSettings localGeneralSettings = (GeneralSettings)SettingsRegistry.getInstance().getSection(6);
    boolean bool1 = localGeneralSettings.isSubscrOn();
    boolean bool2 = localGeneralSettings.isSubscrSmsWaiting();
    // Enabled only when subscribed and not awaiting an SMS. For example, subscribed but waiting
    // gives a disabled row that still shows the regular cancel subtitle, because the subtitle
    // checks only isSubscrOn.
    setItemFlag(2, bool1 && !bool2);
    setItemText(2, bool1 ? this.context.getString(R.string.str_subscr_cancel_subscription_subtitle) : this.context.getString(R.string.str_subscr_cancel_subscription_not_activated_subtitle));
    setItemText(0, getAccountSummary());
  }
  
  @Override
  public final int getHelpId()
  {
    return R.raw.kms_activationsettings;
  }
  
  @Override
  public final Dialog createDialog(int paramInt)
  {
    // Starts as null, so any id other than 0 yields no dialog.
    ThemedAlertDialog localDialog = null;
    switch (paramInt)
    {
    case 0: 
      CancelSubscriptionClickListener localListener = new CancelSubscriptionClickListener(this);
      localDialog = new AlertDialogBuilder(this.context).setTitle(R.string.str_subscr_cancel_subscription_dialog_title).setMessage(R.string.str_subscr_cancel_subscription_dialog).setNegativeButton(R.string.str_subscr_cancel_button, null).setPositiveButton(R.string.sms_subscr_confirm_subscription_cancelling_button, localListener).create();
      break;
    default: 
      break;
    }
    return localDialog;
  }
  
  @Override
  protected final String getCaption()
  {
    return this.context.getString(R.string.str_activation_settings_title);
  }
  
  @Override
  public final int getLayoutId()
  {
    return 14;
  }
  
  @Override
  protected final boolean checkStateAllowed()
  {
    return true;
  }
}
