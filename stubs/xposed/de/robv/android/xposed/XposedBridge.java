// Stand-in for the Xposed framework API: the module's log, written to the Android log under the
// tag Xposed.
package de.robv.android.xposed;

import android.util.Log;

public class XposedBridge {
	public static void log(String text) {
		Log.i("Xposed", text);
	}
}
