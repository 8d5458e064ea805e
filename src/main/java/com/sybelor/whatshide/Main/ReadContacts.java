/*
 * Reads every contact's display name through the content resolver into one shared static list,
 * replacing the list each time rather than adding to it.
 */
package com.sybelor.whatshide.Main;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Display names of the phone's contacts, which Parser matches notification titles against.
 */
public class ReadContacts {

	/**  Contact names, as the last readContacts call found them  */
	public static ArrayList<String> contacts = new ArrayList<String>();

	/**  Context  */
	Context ctx;

	public ReadContacts(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Fills contacts afresh. Without a contacts provider the list stays empty.
	**/
	public void readContacts() {
		// The new empty list is assigned before the query, so names from an earlier call are
		// dropped even when the query returns no cursor.
		contacts = new ArrayList<String>();
		Cursor c = ctx.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
		if (c == null){
			return;
		}
		try {
			while (c.moveToNext()){
				// Rows without a display name are skipped; duplicate names are kept.
				if (c.getString(0) != null){
					contacts.add(c.getString(0));
				}
			}
		} finally {
			// The cursor is closed in finally, so it is released even if reading a row throws.
			c.close();
		}
	}
}
