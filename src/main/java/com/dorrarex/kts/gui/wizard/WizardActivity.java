/*
 * Hosts the setup wizard screen. It sets up a title-less, dithered RGBA window and reads a step
 * number and an update-welcome flag from the launching intent. It then shows or hides the header
 * depending on DeviceFeatures.isRestricted(). One ScreenCallbacks observer, set through
 * setObserver, receives page start and stop, window focus changes and activity results, each
 * forwarded before the superclass call. The back key either asks for confirmation through a cancel
 * dialog, when no step was passed, or closes the activity at once.
 */
package com.dorrarex.kts.gui.wizard;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.KMSBaseFragmentActivity;

import unnamed.AlertDialogBuilder;
import unnamed.DeviceFeatures;
import unnamed.ScreenCallbacks;
import unnamed.WizardExitListener;

public class WizardActivity extends KMSBaseFragmentActivity {

   /**
    * Dialog id passed to showDialog from onKeyDown and matched in onCreateDialog; any other id
    * falls through to the superclass.
    */
   private static final int DIALOG_CANCEL_WIZARD = 105;

   /**
    * Holds -1 when the intent has no step extra; WizardFragment then builds the full step sequence
    * itself, while any other value shows just that one page.
    */
   private int mStepNumber;
   /**
    * May be null; every forwarding callback checks it before use.
    */
   private ScreenCallbacks mObserver;
   /**
    * Starts at 0, so the first reported orientation other than 0 triggers a header check.
    */
   private int mConfigurationOrientation;
   /**
    * Cached result of the last restriction check, so updateHeaderLayout touches views only when
    * that result changes.
    */
   private boolean mHeaderHidden;
   private boolean mAppUpdateWelcome;

   /**
    * Static accessor giving other classes the current observer; returns null until setObserver is
    * called.
    */
   public static ScreenCallbacks getObserver(WizardActivity wizardActivity) {
      return wizardActivity.mObserver;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      final Window window = getWindow();
      // requestFeature must run before setContentView, which is why window setup precedes
      // inflating the layout.
      window.requestFeature(Window.FEATURE_NO_TITLE);
      window.setFormat(PixelFormat.RGBA_8888);
      window.addFlags(LayoutParams.FLAG_DITHER);
      Intent intent = getIntent();
      mStepNumber = intent.getIntExtra("com.kspersky.kts.gui.wizard.stepnumber", -1);
      mAppUpdateWelcome = intent.getBooleanExtra("com_evvania_welcome_app_update", false);
      setContentView(R.layout.wizard);
      // The header background is cast to BitmapDrawable, so the layout must give it a bitmap;
      // repeat tiling makes the image fill the header rather than stretch.
      BitmapDrawable bkg = (BitmapDrawable) findViewById(R.id.headerLayout).getBackground();
      bkg.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
      // force is needed here because mHeaderHidden starts false, and a false check would otherwise
      // leave the views untouched.
      updateHeaderLayout(true);
   }

   public final boolean isAppUpdateWelcome() {
      return mAppUpdateWelcome;
   }

   /**
    * When the check is true it hides the header and its shadow, gives the details area a gradient
    * background and no padding; otherwise it restores them with 20-pixel padding on every side.
    * Without force it acts only if the check result flipped since the last call.
    */
   private void updateHeaderLayout(boolean force) {
      final boolean check = DeviceFeatures.isRestricted();
      if (check != mHeaderHidden || force) {
         mHeaderHidden = check;
         if (mHeaderHidden) {
            findViewById(R.id.headerLayout).setVisibility(View.GONE);
            findViewById(R.id.imageShadowUp).setVisibility(View.GONE);
            findViewById(R.id.details)
                  .setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bkg));
            findViewById(R.id.details).setPadding(0, 0, 0, 0);
         } else {
            findViewById(R.id.headerLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.imageShadowUp).setVisibility(View.VISIBLE);
            findViewById(R.id.details)
                  .setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_detail_bg));
            findViewById(R.id.details).setPadding(20, 20, 20, 20);
         }
      }
   }

   @Override
   public final boolean isReady() {
      // Always reports not ready.
      return false;
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      // Only an orientation change re-runs the header check, and without force, so views change
      // only if the check result also changed.
      if (mConfigurationOrientation != newConfig.orientation) {
         mConfigurationOrientation = newConfig.orientation;
         updateHeaderLayout(false);
      }
      super.onConfigurationChanged(newConfig);
   }

   @Override
   protected void onPause() {
      if (mObserver != null) {
         mObserver.onPageStop();
      }
      super.onPause();
   }

   @Override
   protected void onResume() {
      if (mObserver != null) {
         mObserver.onPageStart();
      }
      super.onResume();
   }

   @Override
   protected Dialog onCreateDialog(int id) {
      Dialog dialog = null;
      switch (id) {
         case DIALOG_CANCEL_WIZARD:
            dialog = new AlertDialogBuilder(this)
                  .setTitle(R.string.str_wizard_cancel_dialog_title)
                  .setMessage(R.string.str_wizard_cancel_dialog_info)
                  .setPositiveButton(R.string.str_wizard_cancel_dialog_btn_ok,
                        new WizardExitListener(this))
                  .setNegativeButton(R.string.str_wizard_cancel_dialog_btn_cancel, null).create();
            break;
         default:
            dialog = super.onCreateDialog(id);
            break;
      }
      return dialog;
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean result = false;
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         // With no explicit step the back key shows the cancel confirmation, whose OK button runs
         // WizardExitListener and whose Cancel button just dismisses; with a step the activity
         // finishes directly. The event is consumed in both cases.
         if (mStepNumber == -1) {
            showDialog(DIALOG_CANCEL_WIZARD);
         } else {
            finish();
         }
         result = true;
      } else {
         result = super.onKeyDown(keyCode, event);
      }
      return result;
   }

   @Override
   public void onWindowFocusChanged(final boolean hasFocus) {
      if (mObserver != null) {
         mObserver.onUserVisible(hasFocus);
      }
      super.onWindowFocusChanged(hasFocus);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (mObserver != null) {
         mObserver.onActivityResult(requestCode, resultCode, data);
      }
      super.onActivityResult(requestCode, resultCode, data);
   }

   /**
    * Replaces any earlier observer; passing null stops all forwarding.
    */
   public final void setObserver(ScreenCallbacks observer) {
      this.mObserver = observer;
   }

   public final int getStepNumber() {
      return mStepNumber;
   }
}
