/*
 * Shows one conversation's stored messages in a list built in code, with no layout file. onCreate
 * reads the conversation key and the isGroup flag from the starting intent, loads the rows from
 * SqlDb and scrolls to the end. Between onResume and onPause it publishes its key and an open flag
 * in MsgReceiver's static fields. The tests show that this is how newer messages with that key
 * reach lva while the screen is shown.
 */
package com.sybelor.whatshide.Contact;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sybelor.whatshide.MsgReceiver.MsgReceiver;
import com.sybelor.whatshide.Sql.NotificationObject;
import com.sybelor.whatshide.Sql.SqlDb;

/**
 * One conversation, oldest message first. Its fields are static so that MsgReceiver can append to
 * it through an instance that Android never started.
 */
public class Contact extends Activity {

	/**  Messages of the conversation  */
	public static ArrayAdapter<NotificationObject> lva;

	/**  List that shows lva  */
	public static ListView scroll;

	/**  Group name for a group, else sender  */
	String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		key = getIntent().getStringExtra("key");
		setTitle(key);

		// isGroup defaults to 0 when the intent lacks it, so then only rows with isgroup 0 and
		// that sender are loaded.
		lva = new ArrayAdapter<NotificationObject>(this, android.R.layout.simple_list_item_1,
				SqlDb.getInstance(this).getMessages(key, getIntent().getIntExtra("isGroup", 0)));
		scroll = new ListView(this);
		scroll.setAdapter(lva);
		setContentView(scroll);
		// Called last because it reads scroll's item count, which needs the adapter to be set.
		CallScrollBottom();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MsgReceiver.contactOpenedText = key;
		MsgReceiver.contactOpened = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MsgReceiver.contactOpened = false;
	}

	/**
	 * Scrolls to the last message.
	**/
	public void CallScrollBottom() {
		scroll.setSelection(scroll.getCount() - 1);
	}
}
