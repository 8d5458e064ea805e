/*
 * Checks MainActivity and Contact, with messages fed through the listener. After a restart, the
 * launched list shows each conversation's newest message, newest first, and appOpen follows resume
 * and pause. The options item toggles the preference that decides whether the own notification
 * changes. A tapped row opens Contact, which takes new messages for its own key only while it is
 * resumed.
 */
package com.sybelor.whatshide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import com.sybelor.whatshide.Contact.Contact;
import com.sybelor.whatshide.Main.MainActivity;
import com.sybelor.whatshide.MsgReceiver.MsgReceiver;
import com.sybelor.whatshide.MsgReceiver.myNotifications;
import com.sybelor.whatshide.Sql.SqlDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;

public class MainActivityTest extends AppTestBase {

	@Test
	public void launcherListsStoredConversationsNewestFirst() {
		post("Ana", "hola");
		post("Ben @ Family", "hi all");
		post("Ana", "bye");
		// The app starts again: a new database instance over the same file.
		restartDatabase();

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
		// Ana's rows 1 and 3 and Family's row 2 reduce to ids 3 and 2, so Ana comes first even
		// though Family was posted between them.
		assertEquals(Arrays.asList("Ana: bye", "Family@ Ben: hi all"), rows(MainActivity.lva));
		assertEquals(Arrays.asList("Ana", "Family"), Arrays.asList(SqlDb.realTimeList.keySet().toArray()));
		assertTrue(myNotifications.appOpen);
		main.pause();
		assertFalse(myNotifications.appOpen);
	}

	@Test
	public void notificationsOptionSetsPreferenceThatOwnNotificationFollows() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		RoboMenu menu = new RoboMenu(main.get());
		// Called by hand with a RoboMenu so the created item can be read back.
		main.get().onCreateOptionsMenu(menu);
		MenuItem option = menu.getItem(0);
		assertEquals("Show notifications", option.getTitle());
		assertFalse(option.isChecked());

		main.get().onOptionsItemSelected(option);
		assertTrue(option.isChecked());
		assertTrue(app.getSharedPreferences("com.sybelor.whatshide", Context.MODE_PRIVATE).getBoolean("notifications", false));
		// Paused so the app counts as not shown before the post.
		main.pause();
		post("Ana", "hola");
		assertEquals("Ana: hola", ownNotification());

		main.get().onOptionsItemSelected(option);
		assertFalse(app.getSharedPreferences("com.sybelor.whatshide", Context.MODE_PRIVATE).getBoolean("notifications", true));
		post("Ben", "hi");
		// Still Ana's line: with the option off, Ben's message leaves the own notification
		// unchanged.
		assertEquals("Ana: hola", ownNotification());
	}

	@Test
	public void tappedRowOpensConversationThatFollowsNewMessages() {
		post("Anabel", "one");
		post("Ana", "hi");
		// Posting Anabel again after Ana puts Anabel's conversation on top, so row 0 is Anabel.
		post("Anabel", "two");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = (ListView) shadowOf(main.get()).getContentView();
		// Runs the click listener for position 0 as a tap would; the Contact start is only
		// recorded, so Contact is built from that intent below.
		list.performItemClick(null, 0, 0);
		Intent opened = shadowOf(main.get()).getNextStartedActivity();
		main.pause();

		ActivityController<Contact> chat = Robolectric.buildActivity(Contact.class, opened).setup();
		assertEquals("Anabel", chat.get().getTitle());
		assertEquals(Arrays.asList("Anabel: one", "Anabel: two"), rows(Contact.lva));
		post("Anabel", "three");
		// Ana's message must not reach Anabel's conversation, even though Ana is a prefix of the
		// name.
		post("Ana", "yo");
		assertEquals(Arrays.asList("Anabel: one", "Anabel: two", "Anabel: three"), rows(Contact.lva));
		// The selection is on the last of the three rows, index 2.
		assertEquals(2, Contact.scroll.getSelectedItemPosition());

		chat.pause();
		assertFalse(MsgReceiver.contactOpened);
		post("Anabel", "four");
		// Still 3: after pause the open flag is false, so four is not appended.
		assertEquals(3, Contact.lva.getCount());
		// The main list still takes the new message while neither activity is resumed.
		assertEquals(Arrays.asList("Anabel: four", "Ana: yo"), rows(MainActivity.lva));
	}
}
