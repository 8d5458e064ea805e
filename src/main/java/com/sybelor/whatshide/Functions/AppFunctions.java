/*
 * Wraps an Activity so callers can show a long-duration toast message with one call.
 */
package com.sybelor.whatshide.Functions;

import android.app.Activity;
import android.widget.Toast;

public class AppFunctions {

	Activity activity;
	
	public AppFunctions(Activity activity) {
		this.activity = activity;
	}
	
	public void msgTemp(String msg) {
		Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
		toast.show();
	}
}
