/*
 * Full-screen block shown for a locked application, whose package name arrives in the intent extra
 * app_lock_activity_package. Its close and uninstall buttons get listeners that receive this
 * activity, and getPackageName exposes the stored name outside the class. getMenuResId stacks the
 * buttons according to screen shape and runs again whenever the orientation changes.
 */
package com.evvania.endpoint.appfiltering.gui;

import android.content.res.Configuration;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;

import unnamed.ApplicationLockButtonListener;
import unnamed.ApplicationLockOkListener;
import unnamed.DeviceInfo;

public class ApplicationLockActivity extends KMSBaseActivity {
    private String packageName;

    /**
     * Last orientation seen by onConfigurationChanged. It starts at 0, so the first change to a
     * defined orientation always re-lays out the buttons.
     */
    private int orientation;
    
    public static String getPackageName(ApplicationLockActivity appLockAct) {
        // Null when the launching intent lacked the extra.
        return appLockAct.packageName;
    }

    @Override
    protected final int getHelpId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle freezedState) {
        super.onCreate(freezedState);

        initLayout(R.layout.block_app_screen, 0);

        View totalLayout = findViewById(R.id.totalLayout);
        // The background must be a BitmapDrawable or this cast throws. Repeating on both axes
        // tiles it over the whole layout.
        BitmapDrawable layBg = (BitmapDrawable)totalLayout.getBackground();
        layBg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        
        packageName = getIntent().getStringExtra("app_lock_activity_package");

        findViewById(R.id.buttonClose).
            setOnClickListener(new ApplicationLockButtonListener(this));
        findViewById(R.id.buttonUninstall).
            setOnClickListener(new ApplicationLockOkListener(this));
        
        getMenuResId();
    }

    @Override
    public void onBackPressed() {
        // Back leaves for the home screen, like the close button, but does not finish.
        DeviceInfo.setLockEnabled(this, false);
    }
    
    private void getMenuResId() {
        LinearLayout buttonsLayout = (LinearLayout)findViewById(R.id.buttonsLayout);
        buttonsLayout.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        Button buttonClose = (Button)findViewById(R.id.buttonClose);
        
        Display display = getWindowManager().getDefaultDisplay();  

        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) buttonClose.getLayoutParams();

        // A screen narrower than it is tall counts as portrait and stacks the buttons vertically;
        // a square screen takes the horizontal branch.
        if (display.getWidth() < display.getHeight()) {  
            buttonsLayout.setOrientation(LinearLayout.VERTICAL);  
        } else {  
            buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        
        // Setting the unchanged params again asks the button for a new layout pass.
        buttonClose.setLayoutParams(llp);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        
        if (this.orientation!=newConfig.orientation) {
            this.orientation = newConfig.orientation;
            getMenuResId();
        }
        
        super.onConfigurationChanged(newConfig);
    }
}
