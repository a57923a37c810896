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
         // Index 1 is flag 128 (executables only); riskware off adds 0x800, as in the other views.
         int flags = this.settings.pObjectsMode == 1 ? 128 : 0;
         synchronized(MonitorSettings.class) {
            monitorSettings.setScanModeFlags(flags);
            monitorSettings.save();
         }

         boolean riskware = ((Boolean)((AntivirusSettings)SettingsRegistry.getInstance().getSection(0)).getValue(11)).booleanValue();
         AntivirusController.controlMonitor(0, riskware ? flags : flags | 0x800);
         dialog.dismiss();
      }
   }
}
