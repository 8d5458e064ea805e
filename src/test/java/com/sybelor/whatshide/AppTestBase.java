/*
 * Before each test, startApp resets every static the app keeps between uses, closes the database
 * instance and starts the notification listener service. Tests feed messages with post, which
 * calls the listener and then runs the main looper so that queued broadcasts reach the receiver.
 * The helpers read results back: stored queries the table, ownNotification reads the app's
 * notification from the shadow NotificationManager, and rows lists an adapter's text. notification
 * and sbn build the platform objects that the listener receives.
 */
package com.sybelor.whatshide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.ArrayAdapter;

import com.sybelor.whatshide.Language.Language;
import com.sybelor.whatshide.Main.MainActivity;
import com.sybelor.whatshide.Main.ReadContacts;
import com.sybelor.whatshide.MsgReceiver.MsgReceiver;
import com.sybelor.whatshide.MsgReceiver.myNotifications;
import com.sybelor.whatshide.Service.myNotificationsService;
import com.sybelor.whatshide.Sql.SqlDb;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Drives the app as Android does: messages reach it through the real notification listener and the
 * manifest's receiver. The app's singletons keep the first context they get, so each test starts
 * them afresh on its own Application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Application app;
	protected myNotificationsService listener;

	@Before
	public void startApp() {
		// The default locale selects the language strings, so English keeps texts such as "Show
		// notifications" the same on every machine.
		Locale.setDefault(Locale.ENGLISH);
		// After this, the next getInstance builds a new instance and runs loadRealTimeList again
		// with this test's context.
		restartDatabase();
		for (Class<?> c : new Class<?>[]{MsgReceiver.class, myNotifications.class}) {
			// Relies on both classes keeping their singleton in a static field named exactly
			// "_instance"; ReflectionHelpers throws if the field is not found.
			ReflectionHelpers.setStaticField(c, "_instance", null);
		}
		myNotifications.bigMessage = null;
		myNotifications.appOpen = false;
		MsgReceiver.contactOpened = false;
		MainActivity.lva = null;
		// Cleared so that a test starts as a fresh process would, before any setLanguage call.
		Language.msgStringCheck = null;
		ReadContacts.contacts = new ArrayList<String>();
		app = RuntimeEnvironment.getApplication();
		// setupService creates the service and calls its onCreate; this one instance receives
		// every post of the test.
		listener = Robolectric.setupService(myNotificationsService.class);
	}

	/** Closes the database instance, as when the app's process ends; the next use opens it again. */
	protected static void restartDatabase() {
		SqlDb db = ReflectionHelpers.getStaticField(SqlDb.class, "_instance");
		if (db != null) {
			// close releases the open database but keeps the file, so rows stored earlier in the
			// test are found again after the restart.
			db.close();
			ReflectionHelpers.setStaticField(SqlDb.class, "_instance", null);
		}
	}

	protected static Notification notification(String title, String text) {
		return new Notification.Builder(RuntimeEnvironment.getApplication())
				.setContentTitle(title).setContentText(text).build();
	}

	protected static StatusBarNotification sbn(String packageName, Notification n) {
		// Uses id 1, no tag, uid and pid 0, the current user, no group key and the current time;
		// each call builds a new object, even for the same title and text.
		return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, n,
				Process.myUserHandle(), null, System.currentTimeMillis());
	}

	/** Posts a notification of the messenger to the listener and delivers the broadcast. */
	protected void post(String title, String text) {
		post("com.whatsapp", notification(title, text));
	}

	protected void post(String packageName, Notification n) {
		listener.onNotificationPosted(sbn(packageName, n));
		idle();
	}

	protected static void idle() {
		// Runs every task queued on the main looper, including broadcasts the service sent;
		// without it, assertions would run before the receiver acts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** MainActivity started from the launcher and then left: the app is not shown. */
	protected ActivityController<MainActivity> mainLeft() {
		// setup runs create, start and resume, and pause then sets appOpen back to false.
		return Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
	}

	protected void notificationsOption(boolean on) {
		app.getSharedPreferences("com.sybelor.whatshide", Context.MODE_PRIVATE).edit()
				.putBoolean("notifications", on).commit();
	}

	/** Stored rows as "isgroup|group|sender|text", oldest first. */
	protected List<String> stored() {
		List<String> rows = new ArrayList<String>();
		Cursor c = SqlDb.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT isgroup, grp, sender, text FROM notifications ORDER BY id", null);
		while (c.moveToNext()) {
			rows.add(c.getInt(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
		}
		c.close();
		return rows;
	}

	/** Big text of the app's own notification (id 521), or null when none is shown. */
	protected String ownNotification() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(521);
		// When the notification exists but has no big text, String.valueOf gives the string
		// "null"; a real null is returned only when no notification with that id exists.
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
	}

	protected static List<String> rows(ArrayAdapter<?> adapter) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// String.valueOf calls toString, so for NotificationObject items this is the row's
			// list text.
			rows.add(String.valueOf(adapter.getItem(i)));
		}
		return rows;
	}
}
