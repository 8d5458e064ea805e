/*
 * Relays notifications posted by any package as option 1 broadcasts carrying the package name and
 * the Notification. When a notification from a package containing "com.whatsapp" is removed, it
 * sends option 2 instead. Both broadcasts go only to this app's package.
 */
package com.sybelor.whatshide.Service;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class myNotificationsService extends NotificationListenerService {

	/**  Constant for debug purposes  */
	private final String TAG = myNotificationsService.class.getName();

	@Override
	public void onNotificationPosted(final StatusBarNotification sbn) {	
		
		// The Runnable is run directly, so the broadcast is sent on the listener's own thread
		// before this method returns.
		final Runnable m_handlerTask = new Runnable()
		{
			@Override 
			public void run() {
				Intent intent = new Intent();
				intent.putExtra("option", 1);
				intent.putExtra("packageName", sbn.getPackageName());
				intent.putExtra("notification", sbn.getNotification());
				intent.setAction("com.sybelor.whatshide.NOTIFICATION");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
			}
		};
		m_handlerTask.run();
	}

	/**
	 * Notification removed.
	 * 
	 * @param sbn
	**/
	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		if(sbn.getPackageName().contains("com.whatsapp")){
			Intent intent = new Intent();
			intent.putExtra("option", 2);
			intent.setAction("com.sybelor.whatshide.NOTIFICATION");
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
		}
	}
}
