/*
 * Applies a choice from the virus-mode list dialog. A new mode is stored and its summary rebuilt,
 * then it is written to monitor settings section 5 and sent to the monitor before the dialog
 * closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;

final class ProtectionVirusClickListener implements DialogInterface.OnClickListener {
   private ProtectionSettings settings;

   ProtectionVirusClickListener(ProtectionSettings settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Negative which values (the dialog buttons), out-of-range indexes and the current mode
      // change nothing and leave the dialog open.
      if(which >= 0 && which < this.settings.virusModes.length && this.settings.virusMode != which) {
         this.settings.virusMode = which;
         String summary = this.settings.buildSummary(6, this.settings.context.getString(R.string.str_av_permanent_protection_virus_subtitle));
         this.settings.updateVirusSummary(6, summary);
         MonitorSettings monitorSettings = (MonitorSettings)SettingsRegistry.getInstance().getSection(5);

         // ProtectionPObjectsClickListener holds the same class lock while it writes and saves
         // section 5, so the two saves do not interleave.
         synchronized(MonitorSettings.class) {
            monitorSettings.setCleanModeValues(this.settings.virusMode);
            monitorSettings.save();
         }

         AntivirusController.controlMonitor(1, this.settings.virusMode);
         dialog.dismiss();
      }
   }
}
