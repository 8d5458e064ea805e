/*
 * Checks Language and AppFunctions. setLanguage reads the default locale at each call and rewrites
 * the static strings, so one Language object serves all three locales. The French case shows that
 * some strings fall back to English while others have French text. The Swedish case shows
 * ObtainsMsgString handles languages beyond the string arrays. The last test checks that msgTemp
 * shows its text as a long toast.
 */
package com.sybelor.whatshide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Toast;

import com.sybelor.whatshide.Functions.AppFunctions;
import com.sybelor.whatshide.Language.Language;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class LanguageTest extends AppTestBase {

	@Test
	public void setLanguagePicksArrayAndSuffixByLocale() {
		Language language = new Language(app);
		// Set after the constructor, which shows the locale is read by setLanguage and not when
		// the object is built.
		Locale.setDefault(new Locale("es"));
		language.setLanguage();
		assertEquals("Mostrar notificaciones", Language.wizard_notifications_check);
		assertEquals("&hl=es", Language.lngExtension);
		assertTrue(Language.sharedescription.startsWith("¡Nueva app"));
		assertEquals("mensajes nuevos", Language.msgStringCheck);

		Locale.setDefault(Locale.FRENCH);
		language.setLanguage();
		// Under French this string stays English, unlike the share description checked below.
		assertEquals("Show notifications", Language.wizard_notifications_check);
		assertEquals("&hl=fr", Language.lngExtension);
		assertTrue(Language.sharedescription.startsWith("Nouveau"));

		Locale.setDefault(Locale.ENGLISH);
		language.setLanguage();
		assertEquals("Like", Language.like);
		assertEquals("&hl=en", Language.lngExtension);
		assertTrue(Language.sharedescription.startsWith("New app"));
	}

	@Test
	public void msgStringCoversLanguagesBeyondTheArrays() {
		Locale.setDefault(new Locale("sv"));
		// Called directly, without setLanguage running first.
		assertEquals("nya meddelanden", new Language(app).ObtainsMsgString());
	}

	@Test
	public void msgTempShowsLongToast() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new AppFunctions(activity).msgTemp("saved");
		// ShadowToast records the latest toast, so its text and duration can be read without a
		// window.
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
