/*
 * Schedules local notifications as alarms that fire LocalNotificationReceiver. onCreate must run
 * first, because scheduleNotification does nothing while mActivity is null. Each alarm's request
 * code is 1000 plus badgeNumber, so there is one pending alarm per badge number. For example,
 * badge 5 uses 1005, and scheduling it again replaces that alarm and, through FLAG_UPDATE_CURRENT,
 * its extras.
 */
package com.velvevia.slotaustralia;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LocalNotification {
	
	private static Activity mActivity = null;
	
    public static void onCreate(Context context) {
    	mActivity = (Activity)  context;
    }	

	public static void scheduleNotification(int timeFromNow,String alertText, String alertAction, int badgeNumber )
	{
		Log.v("LocalNotification", "======scheduleNotification begin, timeFromNow=" + timeFromNow + ", alertText=" + alertText + ", alertAction=" + alertAction + ", badgeNumber=" + badgeNumber);
		
		if(mActivity != null){
			AlarmManager alarmManager;
			
	    	alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
			Intent alarmIntent = new Intent(mActivity, LocalNotificationReceiver.class);
			alarmIntent.putExtra("alertText", alertText);
			alarmIntent.putExtra("alertAction", alertAction);
			alarmIntent.putExtra("badgeNumber", badgeNumber);
			PendingIntent pi = PendingIntent.getBroadcast(mActivity, 1000 + badgeNumber, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// The multiplication is done in long, so a delay of 3,000,000 seconds does not
			// overflow; 3600 gives 3,600,000 ms after now. RTC_WAKEUP wakes the device when the
			// alarm fires.
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeFromNow*1000L, pi);
	
	    }	

	}
	
	public static native void scheduleNotificationToLogicMan();
	
	public static void unScheduleNotification(Activity tagActivity)
	{
		mActivity = tagActivity;
    	NotificationManager notificationManager  = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
    	notificationManager.cancelAll();
    	AlarmManager alarmManager;
    	alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(mActivity, LocalNotificationReceiver.class);

    	// Request codes 1000 to 1031 are cancelled, which covers alarms scheduled with badge
    	// numbers 0 to 31.
    	for(int i = 0; i< 32; i++){
    		PendingIntent pi = PendingIntent.getBroadcast(mActivity, 1000 + i, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    		alarmManager.cancel(pi);
    	}
	}
}
