package com.evvania.gui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import unnamed.BaseScreen;
import unnamed.MainWindowFactory;

/**
 * The main window. It shows the screen that MainWindowFactory makes for this edition and passes
 * the activity's events on to it.
 */
public class KMSMain extends KMSBaseActivity {
    private BaseScreen screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = MainWindowFactory.create(this);
    }

    @Override
    protected int getHelpId() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        screen.onResume();
    }

    @Override
    public void onPause() {
        screen.onPause();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        screen.onVisibilityChanged(true);
    }

    @Override
    protected void onStop() {
        screen.onVisibilityChanged(false);
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        screen.onWindowShown(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return screen.onBackKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        screen.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screen.onConfigurationChanged(newConfig);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = screen.onCreateDialog(id);
        return dialog != null ? dialog : super.onCreateDialog(id);
    }
}
