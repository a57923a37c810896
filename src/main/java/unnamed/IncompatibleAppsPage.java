/*
 * Shows a wizard page that lists, by app label, the device admins returned by
 * DeviceAdminHelper.listUsableAdmins. It has a Next button and a button that opens system
 * Settings. Next shows dialog 100 while another admin is active, and confirming that dialog calls
 * onRefresh through DisableConfirmListener. The Settings button starts the first Settings screen
 * that launches and sets launchingAdmin, so each later onStart redraws the list and launches again
 * for whichever admin is now listed first. The sequence ends when the same package comes up twice
 * in a row, or when onStart finds no other active admin and calls onRefresh.
 */
package unnamed;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;

import java.util.Iterator;
import java.util.List;

public final class IncompatibleAppsPage extends WizardStepBase implements View.OnClickListener {
    /**
     * ComponentName entries from the last showIncompatibleList call; openSettingsScreens reads
     * entry 0, so the list is redrawn before each relaunch.
     */
    private List incompatibleApps;
    /**
     * Package last sent to the device-admin screen, cleared when the sequence ends.
     */
    private String adminPackage;
    /**
     * Root view kept from createView; while it is null, onStart skips the redraw and the relaunch.
     */
    private View view;
    private boolean launchingAdmin;

    /**
     * Tried in order until one starts; only the first entry carries the admin component, and the
     * others are fallbacks without it.
     */
    private static final SettingsTarget[] settingsTargets = {
        new SettingsTarget("com.android.settings.DeviceAdminAdd", true),
        new SettingsTarget("com.android.settings.DeviceAdminSettings", false),
        new SettingsTarget("com.android.settings.Settings", false)
    };
  
    public IncompatibleAppsPage(LayoutInflater inflater, Fragment parent) {
        super(inflater, parent);
    }

    @Override
    public View createView(int res) {
      View result;
      // Values 0 and 1 pick the port and land layouts, 2 and 3 share one layout, and any other
      // value throws.
      switch ( res ) {
      case 0:
        result = inflater.inflate( R.layout.wizard_incompatible_apps_kts_port, null );
        break;
      case 1:
        result = inflater.inflate( R.layout.wizard_incompatible_apps_kts_land, null );
        break;
      case 2:
      case 3:
        result = inflater.inflate( R.layout.wizard_incompatible_apps_kms, null );
        break;
      default:
        throw new RuntimeException( "Unsupported screen configuration" );
      }

      
      TextView tvTitle = (TextView)result.findViewById(R.id.TextTitle);
      TextView tvInfo = (TextView)result.findViewById(R.id.TextInfo);

      Button btnNext = (Button)result.findViewById(R.id.btnNext);
      Button disableBtn = (Button)result.findViewById(R.id.disableBtn);
      if ( DeviceFeatures.isRestricted() ) {
          tvTitle.setText(R.string.str_incompatiple_apps_title);
          tvInfo.setText(R.string.str_incompatiple_apps_info);
      } else {
          tvTitle.setText(R.string.str_big_res_wizard_incompatiple_apps_title);
          tvInfo.setText(R.string.str_big_res_wizard_incompatiple_apps_info);

      }
      
      btnNext.setOnClickListener(this);
      disableBtn.setOnClickListener(this);
			
      view = result;
      showIncompatibleList(view);
      return view;
    }

    @Override
    public void onStart() {
      if (!DeviceAdminHelper.hasOtherActiveAdmin(context)) {
        // we are probably already done
        onRefresh();        
      } else {
        // Redrawing first means openSettingsScreens works on the admins reported now, not the ones
        // listed before the user left.
        if (view != null) {
          showIncompatibleList(view);
          if (launchingAdmin) {
            openSettingsScreens();
          }
        }
      }
      super.onStart();
    }

    private void showIncompatibleList(View resultView) {
      incompatibleApps = DeviceAdminHelper.listUsableAdmins(context);
      if (incompatibleApps != null) {
        StringBuffer appList = new StringBuffer();
        for (final Iterator iterator = incompatibleApps.iterator(); iterator.hasNext(); ) {
            ComponentName adminComponent = (ComponentName)iterator.next();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = null;
            try {
              // A package that cannot be found leaves info null and is shown as "(unknown)"
              // instead of failing the page.
              info = pm.getApplicationInfo(adminComponent.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
              // ignore
            }
            String name = "(unknown)";
            if (info != null) {
              name = (String) pm.getApplicationLabel(info);
            }
            // Example: labels A and B give "<b>&#149; A</b><br><b>&#149; B</b><br>", which
            // Html.fromHtml renders below.
            appList.append("<b>&#149; ").append(name).append("</b><br>");
        }
        TextView tv = (TextView) resultView.findViewById(R.id.incompatible_list);
        tv.setText(Html.fromHtml(appList.toString()));

      }
    }

    @Override
    public Dialog createDialog( int id ) {
      Dialog result = null;
      
      switch ( id ) {
      case 100:
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(R.string.str_incompatiple_apps_warning_dialog_title);
        builder.setMessage(DeviceFeatures.isRestricted() ? 
            R.string.str_incompatiple_apps_warning_dialog_info : R.string.str_kts_incompatiple_apps_warning_dialog_info);      
        builder.setPositiveButton(R.string.str_incompatiple_apps_warning_dialog_yes, new DisableConfirmListener(this));
        builder.setNegativeButton(R.string.str_incompatiple_apps_warning_dialog_no, null);
        result = builder.create(); 
        break;
      }
      
      return result;
    }


    private void onNextClicked(View v) {          
        if ( DeviceAdminHelper.hasOtherActiveAdmin(context) ) {
          showDialog(100);                               
        } else {
          // Disabling the button first keeps repeated taps from calling onRefresh again.
          v.setEnabled(false);
          onRefresh();
        }
    }
    
    private void openSettingsScreens() {
      Intent intent = new Intent();
      // Set before launching so that onStart continues the sequence when the user comes back.
      launchingAdmin = true;
      
      intent.setAction(Intent.ACTION_VIEW);

      for (int i = 0; i < settingsTargets.length; ++i) {
        intent.setClassName("com.android.settings", settingsTargets[i].className);
        if (settingsTargets[i].deviceAdmin) {
          // handle the first listed admin; asking again for the same package stops here
          ComponentName adminComponent = (ComponentName) incompatibleApps.get(0);
          // Example: on the first tap, with package P listed first, adminPackage becomes P and P's
          // screen opens; if P is still first when onStart calls back, both fields reset and
          // nothing launches.
          if (StringUtils.isNullOrEmpty(adminPackage) || !adminPackage.equals(adminComponent.getPackageName())) {
            intent.putExtra("android.app.extra.DEVICE_ADMIN", adminComponent);
            adminPackage = adminComponent.getPackageName();
          } else {
            adminPackage = null;
            launchingAdmin = false;
            return;
          }
        } else {
          // Removes any extra added by an earlier iteration whose start threw, so fallback screens
          // open without it.
          intent.removeExtra("android.app.extra.DEVICE_ADMIN");
        }
            
        // The first successful start ends the loop; if every start throws, nothing opens and
        // launchingAdmin stays true.
        try {
          context.startActivity(intent);
          break;
        } catch (Exception ex) {
          // try next screen
        }
      }
    }
    
    @Override
    public void onClick( View v ) {
      switch ( v.getId() ) {
      case R.id.btnNext:
        onNextClicked(v);
        break;
      case R.id.disableBtn:
        openSettingsScreens();
        break;
      }
    }
}
