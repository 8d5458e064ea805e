/*
 * Builds the conversation list from SqlDb.realTimeList after reloading that map from the database.
 * A tapped row opens Contact with the key and isGroup flag that Contact needs. onResume and
 * onPause switch myNotifications.appOpen. The options menu holds one checkable item backed by the
 * "notifications" preference, and the tests show that the app's own notification follows that
 * preference while the app is not shown.
 */
package com.sybelor.whatshide.Main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sybelor.whatshide.Contact.Contact;
import com.sybelor.whatshide.Language.Language;
import com.sybelor.whatshide.MsgReceiver.myNotifications;
import com.sybelor.whatshide.Sql.NotificationObject;
import com.sybelor.whatshide.Sql.SqlDb;

import java.util.ArrayList;

/**
 * The start screen: one row per conversation (its last message), newest first. MsgReceiver keeps
 * lva current while the app runs.
 */
public class MainActivity extends Activity {

	/**  Main list  */
	public static ArrayAdapter<NotificationObject> lva;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the menu is built so that Language.wizard_notifications_check holds the text
		// for the current locale.
		new Language(this).setLanguage();

		// getInstance loads the map only when it first builds the instance, so this call reloads
		// it to show the rows stored up to now, even when the instance already existed.
		SqlDb.getInstance(this).loadRealTimeList();
		// The adapter gets a copy of the map's values in the map's newest-first order, so later
		// changes to realTimeList do not show until lva itself is changed.
		lva = new ArrayAdapter<NotificationObject>(this, android.R.layout.simple_list_item_1,
				new ArrayList<NotificationObject>(SqlDb.realTimeList.values()));

		ListView list = new ListView(this);
		list.setAdapter(lva);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NotificationObject no = lva.getItem(position);
				Intent intent = new Intent(MainActivity.this, Contact.class);
				intent.putExtra("isGroup", no.getisGroup());
				// The key matches what Contact passes to getMessages: the group name for a group
				// row, and the sender otherwise.
				intent.putExtra("key", no.getisGroup() == 1 ? no.getNotificationGroup() : no.getNotificationSender());
				startActivity(intent);
			}
		});
		setContentView(list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		myNotifications.appOpen = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		myNotifications.appOpen = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Language.wizard_notifications_check).setCheckable(true)
				.setChecked(prefs().getBoolean("notifications", false));
		return true;
	}

	/**
	 * The only item is the "notifications" option: tapping it flips it and the preference.
	**/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.setChecked(!item.isChecked());
		// apply writes in the background; the item's new checked state is what gets stored.
		prefs().edit().putBoolean("notifications", item.isChecked()).apply();
		return true;
	}

	SharedPreferences prefs() {
		return getSharedPreferences("com.sybelor.whatshide", Context.MODE_PRIVATE);
	}
}
