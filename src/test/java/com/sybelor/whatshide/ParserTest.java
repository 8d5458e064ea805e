/*
 * Forces SDK_INT below KitKat for each test so the receiver picks Parser, and puts the real value
 * back afterwards. postBig builds a notification whose big content view holds fake setText
 * actions: one for android.R.id.title carrying the title, and one for android.R.id.text1 per line.
 * The tests cover a group title, the messenger's name as title with sender and group in the line,
 * and a title that matches a known contact.
 */
package com.sybelor.whatshide;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.sybelor.whatshide.Main.ReadContacts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Parser, which the receiver uses below SDK 19, reading the big content view's setText actions. */
public class ParserTest extends AppTestBase {

	private int sdk;

	@Before
	public void belowKitKat() {
		sdk = Build.VERSION.SDK_INT;
		// SDK_INT is a static final field, so it is changed by reflection and restored by
		// restoreSdk after each test.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
	}

	@After
	public void restoreSdk() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
	}

	/** A setText action as Parser reads it from a parcel: tag 2, view id, method, type, text. */
	static class SetText implements Parcelable {
		final int viewId;
		final String text;

		SetText(int viewId, String text) {
			this.viewId = viewId;
			this.text = text;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The order of these writes is the layout Parser reads back, so changing it changes
			// what Parser sees.
			dest.writeInt(2);
			dest.writeInt(viewId);
			dest.writeString("setText");
			dest.writeInt(10);
			TextUtils.writeToParcel(text, dest, flags);
		}

		@Override
		public int describeContents() {
			return 0;
		}
	}

	private void postBig(String title, String... lines) {
		ArrayList<Parcelable> actions = new ArrayList<Parcelable>();
		actions.add(new SetText(android.R.id.title, title));
		for (String line : lines) {
			actions.add(new SetText(android.R.id.text1, line));
		}
		RemoteViews views = new RemoteViews(app.getPackageName(), android.R.layout.simple_list_item_1);
		// mActions is replaced by reflection, so the view holds only these fake actions.
		ReflectionHelpers.setField(views, "mActions", actions);
		Notification n = new Notification();
		// Only bigContentView is set, with no title or text extras, so the message comes from the
		// big view's actions alone.
		n.bigContentView = views;
		post("com.whatsapp", n);
	}

	@Test
	public void groupTitleStoresLastLineAndPostsAll() {
		mainLeft();
		notificationsOption(true);
		postBig("Family", "Ana: hola", "Ben: hi");
		// Only the last line, Ben's, is stored, but both lines go into the own notification with
		// the group prefix.
		assertEquals(Collections.singletonList("1|Family|Ben|hi"), stored());
		assertEquals("Family@ Ana: hola\nFamily@ Ben: hi", ownNotification());
	}

	@Test
	public void multiTitleReadsSenderAndGroupFromLine() {
		// The title is the messenger's name, so sender and group come from the line's "Sender @
		// Group:" prefix.
		postBig("WhatsApp", "Ana @ Family: hola");
		assertEquals(Collections.singletonList("1|Family|Ana|hola"), stored());
	}

	/** Contacts provider holding the one name "Ana". */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
			// Every query gets this single row back, whatever projection or selection it uses.
			c.addRow(new Object[]{"Ana"});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactTitleIsSenderOfPlainLine() {
		// Registers the provider under the contacts authority so that the query in ReadContacts
		// reaches it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// Old is in the list before the post and gone afterwards, which shows the list was read
		// again during parsing.
		ReadContacts.contacts.add("Old");
		postBig("Ana", "hola");
		// Stored as Ana's private message because the title matched a contact name.
		assertEquals(Collections.singletonList("0|null|Ana|hola"), stored());
		assertEquals(Arrays.asList("Ana"), ReadContacts.contacts);
	}
}
