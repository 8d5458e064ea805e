package com.sybelor.whatshide.MsgReceiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.sybelor.whatshide.Main.MainActivity;
import com.sybelor.whatshide.R;

/**
 * Posts at most one notification of its own. Every call reuses nId, so a new notification replaces
 * the shown one and carries all lines gathered in bigMessage.
 */
public class myNotifications {

	/**
	 * 
	 * <br> <br>Whatshide
	 * <br>#Proyect: Whatshide
	 * <br>#Package: com.sybelor.whatshide
	 * <br>#Class: myNotifications
	 * <br>
	 * <br>#This class manages notifications (Only in background).
	 *   
	**/

	/**  Notification Manager  */
	static NotificationManager mNotifyMgr;

	/**  Pending Intent  */
	static PendingIntent resultPendingIntent;

	/**  Notification Builder  */
	static NotificationCompat.Builder mBuilder;

	/**  Whether the app is open; notifications are only shown while it is not  */
	public static boolean appOpen = false;

	/**  Notification Id  */
	static Integer nId = 521;

	/**  Accumulated notification text  */
	public static String bigMessage = null;

	/**  Context  */
	Context ctx;

	/**
	 * 
	 * Singleton
	**/
	private static myNotifications _instance = null;
	/**
	 * Only the first call builds the instance; the context given on later calls is ignored.
	 */
	public static synchronized myNotifications getInstance(Context context)
	{
		if (_instance == null)
		{
			_instance = new myNotifications(context);
		}
		return _instance;
	}

	public myNotifications(Context context) {
		super();
		ctx = context;
	}

	/**
	 * Clear Notifications
	**/
	public static void clearNotifications(){

		// bigMessage is set by newNotification, which is also what assigns mNotifyMgr. This does
		// not reset bigMessage; callers clear it themselves.
		if (myNotifications.bigMessage != null){
			mNotifyMgr.cancel(nId);
		}
	}

	/**
	 * Create Notification.
	 * 
	 * @param title
	 * @param text
	**/
	public void newNotification(String title,String text){

		// Lines accumulate until bigMessage is reset: "A: hi" then "B: yo" gives "A: hi\nB: yo".
		if (myNotifications.bigMessage == null){
			myNotifications.bigMessage = text;
		}else{
			myNotifications.bigMessage = myNotifications.bigMessage + "\n" + text;
		}

		Intent resultIntent = new Intent(ctx,MainActivity.class);
		// NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK makes
		// MainActivity the only activity in its task.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);

		mBuilder =
				new NotificationCompat.Builder(ctx)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText("Leer mensages en modo oculto")
				.setAutoCancel(true)
				.setStyle(new NotificationCompat.BigTextStyle()
				.bigText(bigMessage));

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
		// extras.
		PendingIntent resultPendingIntent =
				PendingIntent.getActivity(
						ctx,
						0,
						resultIntent,
						PendingIntent.FLAG_UPDATE_CURRENT
						);

		mBuilder.setContentIntent(resultPendingIntent);

		mNotifyMgr =
				(NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		// Posting under the same id replaces the earlier notification instead of adding another.
		mNotifyMgr.notify(nId, mBuilder.build());	
	}   
}
