/*
 * Forwards accessibility events as broadcasts with action "com.sybelor.whatshide.NOTIFICATION". A
 * notification state change sends option 1 with the lowercased package name and the event's
 * Notification. A WhatsApp conversation window opening sends option 2.
 */
package com.sybelor.whatshide.Service;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import java.util.Locale;

public class myAccessibilityService extends AccessibilityService {

	/**  Constant for debug purposes  */
	private final String TAG = "NotificationService";

	/**  Boolean to know if accessibilty service is connected or not.  */
	private boolean isInit = false;

	/**  Accessibility Event.  */
	private AccessibilityEvent event;

	/**
	 * Detects accesibility events.
	 * 
	 * @param tmpEvent
	**/
	@Override
	public void onAccessibilityEvent(AccessibilityEvent tmpEvent) {
		event = tmpEvent;


		if(event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
			// The Runnable runs at once on the calling thread, so it reads the event just stored
			// in the field.
			final Runnable m_handlerTask = new Runnable()
			{
				@Override 
				public void run() {
					Intent intent = new Intent();
					intent.putExtra("option", 1);
					intent.putExtra("packageName", event.getPackageName().toString().toLowerCase(Locale.ENGLISH));
					intent.putExtra("notification", (Notification) event.getParcelableData());
					intent.setAction("com.sybelor.whatshide.NOTIFICATION");
					// setPackage limits delivery to receivers in this app.
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
				}
			};
			m_handlerTask.run();

		}else if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED){

			// Any class name containing "com.whatsapp.Conversation" matches, which also covers the
			// "Conversations" check.
			if(event.getClassName().toString().contains("com.whatsapp.Conversations") || event.getClassName().toString().contains("com.whatsapp.Conversation")) {
				Intent intent = new Intent();
				intent.putExtra("option", 2);
				intent.setAction("com.sybelor.whatshide.NOTIFICATION");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
			}

		}
	}

	/**
	 * Called when the accessibility service is interrupted.
	**/
	@Override
	public void onInterrupt() {
		isInit = false;
	}

	/**
	 * Marks the accessibility service as connected.
	**/
	@Override
	public void onServiceConnected() {
		super.onServiceConnected();

		if (!isInit) {
			isInit = true;
		}
	}

}
