/*
 * One-shot alarm delayed by the protection mode timeout. When fired, it forwards to the
 * application's protection handling with a null argument.
 */
package com.evvania.kmsshared.alarmscheduler;

import com.evvania.kmsshared.KMSApplication;

import unnamed.ProtectionModeSettings;
import unnamed.SettingsRegistry;

public class PPSingleTimeEvent extends SingleTimeAlarmEvent {
    private static final long serialVersionUID = 1L;
    
    public PPSingleTimeEvent() {
        super();
        // The timeout is cast to int, so a value beyond int range wraps.
        setEventData((int)((ProtectionModeSettings)SettingsRegistry.getInstance().getSection(4)).getTimeout());
    }
    
    @Override
    public void onStartEvent() {
        ((KMSApplication)KMSApplication.sAppContext).forwardToProtection(null);
    }
}
