/*
 * Acts on the intent's int "option" extra, which defaults to 0, and for any other value does
 * nothing. For option 1 it uses ParseKK from SDK 19 (KitKat) on and Parser below that. Each parser
 * gets the package name and the Notification parcel taken from the extras.
 */
package com.sybelor.whatshide.Service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sybelor.whatshide.Language.Language;
import com.sybelor.whatshide.MsgReceiver.myNotifications;

/**
 * Receives the services' broadcasts. Option 1 parses a posted notification; option 2 (a chat of
 * the messenger was shown, or its notification was removed) cancels the app's own notification
 * and starts its lines afresh.
 */
public class myNotificationsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int option = intent.getIntExtra("option", 0);
		if (option == 1){
			// ParseKK reads Language.msgStringCheck, which stays null until setLanguage runs.
			new Language(context).setLanguage();
			String packageName = intent.getStringExtra("packageName");
			Notification notification = intent.getParcelableExtra("notification");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				new ParseKK(context).parse(packageName, notification);
			}else{
				new Parser(context).parse(packageName, notification);
			}
		}else if (option == 2){
			// Clearing bigMessage as well makes the next message start a new set of lines; the
			// test that posts after removal sees "Ben: yo" alone.
			myNotifications.clearNotifications();
			myNotifications.bigMessage = null;
		}
	}
}
