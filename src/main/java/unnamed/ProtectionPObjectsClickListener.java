package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;

/**
 * Applies a pick from the objects mode dialog. An out-of-range index or the current mode is
 * ignored, and the dialog stays open.
 */
final class ProtectionPObjectsClickListener implements DialogInterface.OnClickListener {
   private ProtectionSettings settings;

   ProtectionPObjectsClickListener(ProtectionSettings settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if(which >= 0 && which < this.settings.pObjectsModes.length && this.settings.pObjectsMode != which) {
         this.settings.pObjectsMode = which;
         String summary = this.settings.buildSummary(5, this.settings.context.getString(R.string.str_av_permanent_protection_pobjects_subtitle));
         this.settings.updatePObjectsSummary(5, summary);
         MonitorSettings monitorSettings = (MonitorSettings)SettingsRegistry.getInstance().getSection(5);

         // This is the same class lock the virus listener takes, since both write section 5 and
         // then save it.
         synchronized(MonitorSettings.class) {
            monitorSettings.setScanModeFlags(this.settings.pObjectsMode);
            monitorSettings.save();
         }

         AntivirusController.controlMonitor(0, this.settings.pObjectsMode);
         dialog.dismiss();
      }
   }
}
