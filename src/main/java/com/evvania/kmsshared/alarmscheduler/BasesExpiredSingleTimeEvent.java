/*
 * One-shot alarm timed from the bases expiry value. When it fires, it refreshes the notification
 * only if its own expiry test disagrees with the state the notification helper reports.
 */
package com.evvania.kmsshared.alarmscheduler;

import unnamed.DeviceIdProvider;
import unnamed.NotificationHelper;

public class BasesExpiredSingleTimeEvent extends SingleTimeAlarmEvent {
    
    private static final long serialVersionUID = 1L;
    
    public BasesExpiredSingleTimeEvent() {
        super();
        mRunIfMissed = true;
        setEventData(DeviceIdProvider.getBasesExpireTime());
    }

    @Override
    public void onStartEvent() {
       // A nonpositive expire time counts as expired; the refresh runs only when that result
       // differs from the helper's view.
       if(((DeviceIdProvider.getBasesExpireTime() <= 0) != (NotificationHelper.isBasesExpired()))){
           NotificationHelper.refreshNotification();
       } 
    }
}
