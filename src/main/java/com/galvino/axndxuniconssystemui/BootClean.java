/*
 * On boot completion, starts the Ser service, sets LockRefresh in the AllPackagesNames
 * preferences, then deletes the images and newunz folders and new.zip under external storage's
 * UNIVERSAL ICONS folder and recreates that folder tree. Deletion runs first, so the folders come
 * back empty.
 */
package com.galvino.axndxuniconssystemui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class BootClean extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other broadcast action falls through and does nothing.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			Intent inter = new Intent(context, Ser.class);
			context.startService(inter);
			final SharedPreferences prefs = context.getSharedPreferences(
					"AllPackagesNames", Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("LockRefresh", true);
			// commit writes synchronously, so the flag is stored before the receiver goes on.
			editor.commit();
			// Each deletion has its own try, so a failure in one still lets the others run.
			try {
				File d1 = new File(Environment.getExternalStorageDirectory()
						+ "/UNIVERSAL ICONS/images/");
				delete(d1);
			} catch (Exception e) {

			}
			try {
				File d2 = new File(Environment.getExternalStorageDirectory()
						+ "/UNIVERSAL ICONS/newunz/");
				delete(d2);

			} catch (Exception e) {
			}
			try {
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/UNIVERSAL ICONS/new.zip");
				delete(f);
			} catch (Exception e) {
			}

			File mydir = new File(Environment.getExternalStorageDirectory()
					+ "/UNIVERSAL ICONS");
			if (!mydir.exists()) {
				mydir.mkdirs();
			}
			File mydir1 = new File(Environment.getExternalStorageDirectory()
					+ "/UNIVERSAL ICONS/newunz");
			if (!mydir1.exists()) {
				mydir1.mkdirs();
			}
			// mkdirs makes .nomedia a directory, creating newunz first if it is still missing.
			File mydir2 = new File(Environment.getExternalStorageDirectory()
					+ "/UNIVERSAL ICONS/newunz/.nomedia");
			if (!mydir2.exists()) {
				mydir2.mkdirs();
			}

			File mydir3 = new File(Environment.getExternalStorageDirectory()
					+ "/UNIVERSAL ICONS/images");
			if (!mydir3.exists()) {
				mydir3.mkdirs();
			}
			File mydir4 = new File(Environment.getExternalStorageDirectory()
					+ "/UNIVERSAL ICONS/images/.nomedia");
			if (!mydir4.exists()) {
				mydir4.mkdirs();
			}
		}
	}

	/**
	 * Deletes depth-first: children go before their folder, since a non-empty folder cannot be
	 * removed. A path that does not exist just makes delete return false.
	 */
	void delete(File f) {
		if (f.isDirectory()) {
			for (File c : f.listFiles())
				delete(c);
		}
		f.delete();
	}
}
