/*
 * A single test method that serves as an entry point rather than a check. It needs the system
 * property "messages" to name a UTF-8 file, and it prints the main list to standard output instead
 * of asserting.
 */
package com.sybelor.whatshide;

import android.app.Activity;
import android.content.Intent;

import com.sybelor.whatshide.Main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app's start in its host here, Robolectric (not part of the plain test run). It does Android's
 * part: opens the launcher's activity, posts each line "title|text" of the file named by the
 * property "messages" as a notification of com.whatsapp to the notification listener, delivers the
 * broadcast, then prints the rows of the main list.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class is taken from the launcher intent, so whichever activity the manifest
		// names for launch is created, started and resumed by setup.
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")), StandardCharsets.UTF_8)) {
			// With limit 2 only the first bar splits the line, so the text may contain more bars;
			// lines without a bar are skipped.
			String[] message = line.split("\\|", 2);
			if (message.length == 2) {
				post(message[0], message[1]);
			}
		}
		System.out.println("Main list:");
		// Read after all posts, so the printed rows include whatever changes the delivered
		// broadcasts made to lva.
		for (String row : rows(MainActivity.lva)) {
			System.out.println(row);
		}
	}
}
