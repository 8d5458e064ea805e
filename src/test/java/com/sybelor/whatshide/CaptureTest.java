/*
 * Checks how messages get in through the notification listener: the same message posted twice is
 * stored once, and the list keeps the newest conversation on top. It also checks which titles and
 * packages ParseKK stores. It checks that the accessibility service stores messages and that its
 * window event for the messenger's chat screen cancels the app's own notification. Finally it
 * checks how that notification gathers lines until the messenger's notification is removed.
 */
package com.sybelor.whatshide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.accessibility.AccessibilityEvent;

import com.sybelor.whatshide.Main.MainActivity;
import com.sybelor.whatshide.Service.myAccessibilityService;
import com.sybelor.whatshide.Sql.SqlDb;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

public class CaptureTest extends AppTestBase {

	@Test
	public void listenerStoresMessageOnTopOfMainListOnce() {
		Robolectric.buildActivity(MainActivity.class).setup();
		post("Ben", "hi");
		post("Ana", "hola");
		// A repeat of the previous post; the expected rows show it adds nothing.
		post("Ana", "hola");

		assertEquals(Arrays.asList("0|null|Ben|hi", "0|null|Ana|hola"), stored());
		assertEquals(Arrays.asList("Ana: hola", "Ben: hi"), rows(MainActivity.lva));
		// realTimeList is keyed by sender for a message that is not from a group.
		assertEquals("hola", SqlDb.realTimeList.get("Ana").getNotificationText());

		// A name that holds another stored name is a conversation of its own.
		post("Anabel", "hola");
		// Anabel begins with Ana, yet it gets its own row on top.
		assertEquals(Arrays.asList("Anabel: hola", "Ana: hola", "Ben: hi"), rows(MainActivity.lva));
	}

	@Test
	public void parseKKRules() {
		post("Ana @ Family", "hi all");
		// Of the four posts, only the group title "Ana @ Family" is stored. The messenger's name
		// as title, a count summary as text and another package leave the table unchanged.
		post("WhatsApp", "Ben: hello");
		post("Carl", "3 new messages");
		post("com.other", notification("Dan", "hey"));

		assertEquals(Collections.singletonList("1|Family|Ana|hi all"), stored());
	}

	@Test
	public void accessibilityStoresAndChatShownCancelsOwnNotification() {
		// The app is left and the option is on, as in the other tests that expect the own
		// notification to appear.
		mainLeft();
		notificationsOption(true);
		myAccessibilityService service = Robolectric.setupService(myAccessibilityService.class);
		AccessibilityEvent posted = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		posted.setPackageName("com.whatsapp");
		// The notification travels in the event's parcelable data.
		posted.setParcelableData(notification("Ana", "hola"));
		service.onAccessibilityEvent(posted);
		idle();
		assertEquals(Collections.singletonList("0|null|Ana|hola"), stored());
		assertEquals("Ana: hola", ownNotification());

		AccessibilityEvent shown = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		// Only the class name is set, naming the messenger's chat screen.
		shown.setClassName("com.whatsapp.Conversation");
		service.onAccessibilityEvent(shown);
		idle();
		assertNull(ownNotification());
	}

	@Test
	public void ownNotificationGathersLinesUntilMessengerNotificationRemoved() {
		mainLeft();
		notificationsOption(true);
		post("Ana", "hola");
		post("Ana @ Family", "hi all");
		assertEquals("Ana: hola\nFamily@ Ana: hi all", ownNotification());

		// Removing the messenger's notification cancels the own notification and drops its
		// gathered lines.
		listener.onNotificationRemoved(sbn("com.whatsapp", notification("Ana", "hola")));
		idle();
		assertNull(ownNotification());

		post("Ben", "yo");
		// Only Ben's line appears, because the earlier lines were dropped with the removal.
		assertEquals("Ben: yo", ownNotification());
	}
}
