/*
 * Turns a fired alarm into a status-bar notification that reopens SlotAustralia when tapped. It
 * uses the alert text, action and badge number placed in the intent by LocalNotification.
 */
package com.velvevia.slotaustralia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class LocalNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		int notificationIcon = R.drawable.icon;
		
		String alertText = intent.getStringExtra("alertText");
		String alertAction = intent.getStringExtra("alertAction");
		// A missing extra yields -1, which the check at the end turns into no notification.
		int badgeNumber = intent.getIntExtra("badgeNumber", -1);
		
		Log.v("LocalNotificationReceiver", "======scheduleNotification begin, alertText=" + alertText 
				+ ", alertAction=" + alertAction  + ", badgeNumber=" + badgeNumber);
	    NotificationManager notificationManager  = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
   	    Notification notification = new Notification(notificationIcon, alertAction, System.currentTimeMillis());
   	    
        final Intent launchIntent = new Intent(context,
        		SlotAustralia.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing SlotAustralia instance instead of
        // stacking a new one.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
   	    
   	  Calendar calendar = Calendar.getInstance();
  	  calendar.setTimeInMillis(System.currentTimeMillis());	
  	  int hour = calendar.get(Calendar.HOUR_OF_DAY); 
   	    
		// sound and vibration only between 7:00 and 22:59
		if(!(hour > 22 || hour < 7)){
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;	    
		}
		
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;   //点击清除通知   
	    notification.setLatestEventInfo(context, alertAction, alertText, pendingIntent);
	    
	    if(badgeNumber >= 0){
	    	// The badge number doubles as the notification id, so a new notification with the same
	    	// number replaces the one already shown.
	    	notificationManager.notify(badgeNumber, notification);
	    }
	    

	}
}
