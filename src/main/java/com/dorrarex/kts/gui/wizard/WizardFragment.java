/*
 * Decides which wizard page to show and swaps WizardPageFragment instances into the activity's
 * details container. When the activity carries no step number, it registers the steps with a
 * WizardNavigator, some with a boolean flag and some with a condition object, then asks for the
 * next one. A result of -1 ends the wizard by opening the code-entry screen and finishing the
 * activity. resumeStep repeats that query later. Display size is tracked so a change of size
 * bucket re-attaches the current page.
 */
package com.dorrarex.kts.gui.wizard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.gui.KMSMain;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.KMSApplication;

import unnamed.ActivationStepCondition;
import unnamed.AntiTheftSettings;
import unnamed.DeviceAdminHelper;
import unnamed.GeneralSettings;
import unnamed.SettingsRegistry;
import unnamed.StringUtils;
import unnamed.ScreenClassifier;
import unnamed.WizardNavigator;
import unnamed.WizardPageFragment;
import unnamed.WizardSettings;
import unnamed.WizardSkipCondition;

public class WizardFragment extends Fragment {

   /**
    * Step sequence set up in onActivityCreated only when no explicit step number was passed, and
    * queried again by resumeStep.
    */
   private WizardNavigator mSteps = new WizardNavigator();

   /**
    * Last known display size, used only to compare size buckets in onConfigurationChanged.
    */
   private int mDisplayWidth;
   private int mDisplayHeight;
   /**
    * Page fragment most recently created by showStep; null until then.
    */
   private WizardPageFragment mDetails;

   /** The step list has no view of its own; the layout's fragment tag still needs one. */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return new View(getActivity());
   }

   @Override
   public final void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      // The host is cast to WizardActivity, so this fragment works only inside that activity.
      int stepNumber = ((WizardActivity) getActivity()).getStepNumber();
      if (stepNumber == -1) {
         ActivationStepCondition activationStepCondition = new ActivationStepCondition(this);
         WizardSkipCondition skipStepCondition = new WizardSkipCondition(this);

         WizardNavigator n = mSteps;
         // Steps are registered in a fixed order. The boolean arguments are computed once here
         // from current settings, while steps 8 and 3 get condition objects built around this
         // fragment.
         n.setStep(0);
         boolean cond1 = !((KMSApplication) KMSApplication.sAppContext).getFeatureFlags().isOnline();
         n.setOptionalStep(1, 0, cond1);
         n.setConditionalStep(8, 0, false, skipStepCondition);
         boolean cond2 = !DeviceAdminHelper.isDeviceAdminActive(KMSApplication.sAppContext);
         n.setOptionalStep(2, 0, cond2);
         n.setConditionalStep(3, 0, false, activationStepCondition);
         GeneralSettings gs = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
         // A code is set only when both the password hash and the password are non-empty; the
         // code page is shown while none is.
         boolean cond3 = StringUtils.isNotEmpty(gs.getPasswordHash())
               && StringUtils.isNotEmpty(gs.getPassword());
         n.setOptionalStep(4, 0, !cond3);
         AntiTheftSettings as = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
         boolean cond4 = StringUtils.isNotEmpty(as.getWebRegSyncId());
         n.setOptionalStep(6, 0, cond4);
         n.setStep(7);

         // A result of -1 means no step is left, so the wizard ends immediately. Step 0 is a fresh
         // start, so the start time is saved for the duration that openEnterCode later reports.
         int step = n.next();
         if (step == -1) {
            openEnterCode();
         } else {
            if (step == 0) {
               saveTimestamp();
            }

            showStep(step);
         }
      } else {
         showStep(stepNumber);
      }

      // The size is recorded after the first page is requested, giving onConfigurationChanged a
      // baseline to compare against.
      Display display = getActivity().getWindowManager().getDefaultDisplay();
      mDisplayWidth = display.getWidth();
      mDisplayHeight = display.getHeight();
   }

   /**
    * Stores the current time as value 2 of settings section 10 and saves it; openEnterCode reads
    * that value back.
    */
   private static void saveTimestamp() {
      WizardSettings settings = ((WizardSettings) SettingsRegistry.getInstance().getSection(10));
      settings.setValue(2, System.currentTimeMillis());
      settings.save();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      Display display = getActivity().getWindowManager().getDefaultDisplay();
      int screenWidth = display.getWidth();
      int screenHeight = display.getHeight();

      // Example: rotating from 480x800 to 800x480 re-attaches the page only if bucketOf gives the
      // two sizes different results.
      int oldSizeBucket = ScreenClassifier.bucketOf(mDisplayWidth, mDisplayHeight);
      int newSizeBucket = ScreenClassifier.bucketOf(screenWidth, screenHeight);

      // Updated before the check so the next configuration change compares against this size.
      mDisplayWidth = screenWidth;
      mDisplayHeight = screenHeight;

      if (oldSizeBucket != newSizeBucket && mDetails != null) {
         // пересоздаем и переназначаем контент на новую раскладку
         FragmentTransaction transaction = getFragmentManager().beginTransaction();
         // Removing and replacing the same instance in one transaction makes it build its view
         // again with the new configuration's layout.
         transaction.remove(mDetails);
         transaction.replace(R.id.details, mDetails);
         transaction.addToBackStack((String) null);
         transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
         transaction.commit();
      }

      super.onConfigurationChanged(newConfig);
   }

   private void showStep(int step) {
      WizardPageFragment details = (WizardPageFragment) getFragmentManager().findFragmentById(
            R.id.details);

      // Asking for the page already in the container does nothing, and mDetails is left as it was.
      if (details == null || details.getPageIndex() != step) {
         mDetails = WizardPageFragment.newInstance(step);
         FragmentTransaction transaction = getFragmentManager().beginTransaction();
         transaction.replace(R.id.details, mDetails);
         transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
         transaction.commit();
      }
   }

   /**
    * Ends the wizard. It sets value 1 of section 10 to true and enables or disables relock
    * according to whether a password is stored. It then opens the code-entry activity with KMSMain
    * as the next screen, finishes the host activity and reports the elapsed time.
    */
   private void openEnterCode() {
      WizardSettings wizardSettings = (WizardSettings) SettingsRegistry.getInstance().getSection(10);
      wizardSettings.setValue(1, true);
      // Read before saving; the duration is reported only when this start time is present and
      // positive.
      Long wizardStartTime = (Long) wizardSettings.getValue(2);
      wizardSettings.save();

      KMSApplication kmsApp = (KMSApplication) KMSApplication.sAppContext;
      GeneralSettings generalSettings = (GeneralSettings) SettingsRegistry.getInstance()
            .getSection(6);
      // A non-empty password disables relock; an empty one enables it.
      if (StringUtils.isNotEmpty(generalSettings.getPassword())) {
         kmsApp.disableRelock();
      } else {
         kmsApp.enableRelock();
      }

      Intent intent = new Intent(getActivity(), KMSEnterCodeActivity.class);
      intent.putExtra("com.evvania.gui.codeexpiration", true);
      intent.putExtra("com.evvania.gui.next_activity", KMSMain.class);
      startActivity(intent);

      getActivity().finish();
      if (wizardStartTime != null && wizardStartTime > 0) {
         long wizardFinishTime = System.currentTimeMillis();
         // время мастера в секундах
         int wizardTime = (int) ((wizardFinishTime - wizardStartTime) / 1000);
         DefaultActionHandler.trackFirstWizardTime(wizardTime);
      }
   }

   /**
    * Отображает текущий шаг на основании текущих параметров настроек ТО
    */
   public final void resumeStep() {
      // Re-queries the navigator; -1 ends the wizard exactly as in onActivityCreated.
      int step = mSteps.next();

      if (step == -1) {
         openEnterCode();
      } else {
         showStep(step);
      }
   }
}
