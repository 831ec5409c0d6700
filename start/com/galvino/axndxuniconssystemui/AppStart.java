/*
 * Runs the app's launch activity under Robolectric and prints what it shows. Mounted storage is
 * set first, and the launcher intent names the activity class. After setup and Host.idle, it
 * prints the title and each row of list lv1, and writes a PNG of the whole window. It asserts
 * nothing; the output is for reading.
 */
package com.galvino.axndxuniconssystemui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

/**
 * The app's start: the phone's part (storage mounted, the launcher's intent) and no more.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class comes from the manifest's launcher entry, so the run follows whichever
		// activity the app declares as its start.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		Host.idle();
		System.out.println("Title: " + activity.getActionBar().getTitle());
		ListView lv = (ListView) activity.findViewById(R.id.lv1);
		System.out.println("Rows: " + lv.getAdapter().getCount());
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// A null convert view makes the adapter build each row afresh; a row without a pkg
			// view prints (empty).
			TextView pkg = (TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.pkg);
			System.out.println("  " + (pkg == null ? "(empty)" : pkg.getText()));
		}
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target folder must already exist, or opening the file throws FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/start.png");
	}
}
