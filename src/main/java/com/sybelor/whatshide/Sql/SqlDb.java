/*
 * Wraps one SQLite file through a single process-wide instance. addNotification inserts one row
 * per message, getMessages reads one conversation, and loadRealTimeList rebuilds the static map of
 * each conversation's newest row. Every query returns its rows through read, which turns them into
 * NotificationObject and closes the cursor. Conversations are told apart by the KEY expression in
 * SQL and by the same rule in Java.
 */
package com.sybelor.whatshide.Sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * The app's database: one table of the messages read from notifications.
 */
public class SqlDb extends SQLiteOpenHelper {

	/**  Last message of each conversation, newest first, keyed by group name for a group message and by sender otherwise  */
	public static LinkedHashMap<String, NotificationObject> realTimeList = new LinkedHashMap<String, NotificationObject>();

	/**  Conversation key of a row, as realTimeList keys it  */
	static final String KEY = "CASE WHEN isgroup = 1 THEN grp ELSE sender END";

	/**
	 * 
	 * Singleton
	**/
	private static SqlDb _instance = null;
	/**
	 * Only the first call builds the instance and fills realTimeList from the database.
	 */
	public static synchronized SqlDb getInstance(Context context)
	{
		if (_instance == null)
		{
			// Keeps the application context rather than the caller's, so an activity passed here
			// is not held by the static field.
			_instance = new SqlDb(context.getApplicationContext());
			_instance.loadRealTimeList();
		}
		return _instance;
	}

	public SqlDb(Context context) {
		// SQLiteOpenHelper calls onCreate when the file "whatshide.db" has no database yet; the
		// version is 1.
		super(context, "whatshide.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With AUTOINCREMENT each insert gets a larger id than any row before it, and the queries
		// use id, not dtm, as the message order.
		db.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT, isgroup INTEGER, grp TEXT, sender TEXT, text TEXT, dtm INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Stores one message.
	 * 
	 * @param no
	**/
	public void addNotification(NotificationObject no){
		ContentValues values = new ContentValues();
		values.put("package", no.getNoficationPackage());
		values.put("isgroup", no.getisGroup());
		values.put("grp", no.getNotificationGroup());
		values.put("sender", no.getNotificationSender());
		values.put("text", no.getNotificationText());
		// A NotificationObject without a date makes this line throw NullPointerException.
		values.put("dtm", no.getNotificationDTM().getTime());
		// This method leaves realTimeList unchanged.
		getWritableDatabase().insert("notifications", null, values);
	}

	/**
	 * Fills realTimeList again from the database, so that messages stored while the app was closed
	 * show too.
	**/
	public void loadRealTimeList(){
		LinkedHashMap<String, NotificationObject> list = new LinkedHashMap<String, NotificationObject>();
		// The subquery takes the largest id of each conversation key, which is its newest row, and
		// ORDER BY id DESC puts the newest conversation first. For example, rows 1 Ana hola, 2
		// Family group and 3 Ana bye give ids 3 and 2, so Ana comes before Family.
		Cursor c = getReadableDatabase().rawQuery("SELECT * FROM notifications WHERE id IN (SELECT MAX(id) FROM notifications GROUP BY " + KEY + ") ORDER BY id DESC", null);
		for (NotificationObject no : read(c)){
			// LinkedHashMap keeps insertion order, so iterating the map gives the query's
			// newest-first order.
			list.put(no.getisGroup() == 1 ? no.getNotificationGroup() : no.getNotificationSender(), no);
		}
		// The map is built aside and swapped in at the end, so the old map stays in place until
		// the new one is complete.
		realTimeList = list;
	}

	/**
	 * The messages of one conversation, oldest first.
	 * 
	 * @param key group name for a group, else sender
	 * @param isGroup 1 for a group
	**/
	public ArrayList<NotificationObject> getMessages(String key, int isGroup){
		// Both values are bound as strings. Because isgroup has INTEGER affinity, SQLite compares
		// '1' and 1 as equal. ORDER BY id returns the conversation oldest first.
		return read(getReadableDatabase().rawQuery("SELECT * FROM notifications WHERE isgroup = ? AND " + KEY + " = ? ORDER BY id", new String[]{String.valueOf(isGroup), key}));
	}

	private ArrayList<NotificationObject> read(Cursor c){
		ArrayList<NotificationObject> list = new ArrayList<NotificationObject>();
		try {
			// Columns are looked up by name, so the caller's SELECT must return all six; otherwise
			// getColumnIndexOrThrow throws IllegalArgumentException.
			while (c.moveToNext()){
				NotificationObject no = new NotificationObject();
				no.setNoficationPackage(c.getString(c.getColumnIndexOrThrow("package")));
				no.setisGroup(c.getInt(c.getColumnIndexOrThrow("isgroup")));
				no.setNotificationGroup(c.getString(c.getColumnIndexOrThrow("grp")));
				no.setNotificationSender(c.getString(c.getColumnIndexOrThrow("sender")));
				no.setNotificationText(c.getString(c.getColumnIndexOrThrow("text")));
				no.setNotificationDTM(new Date(c.getLong(c.getColumnIndexOrThrow("dtm"))));
				list.add(no);
			}
		} finally {
			// The cursor is closed in finally, so a failing row still releases it; callers must
			// not use the cursor after this call.
			c.close();
		}
		return list;
	}
}
