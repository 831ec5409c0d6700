/*
 * Loads the module the way the Xposed framework would and prints what it does to the icons of
 * test.icons. It first writes a green 48 by 48 PNG and, for each mask, the preferences the module
 * reads. It then reads the entry class from the xposed_init asset and calls the zygote,
 * package-load and resource hooks in that order. Last, it prints the hooked methods, the Xposed
 * log lines and the centre colour of each icon, asserting nothing.
 */
package com.galvino.axndxuniconssystemui;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XResources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import de.robv.android.xposed.IXposedHookInitPackageResources;
import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The module's start: the framework's part and no more. Input: three masks for the installed app
 * test.icons (target/icons.apk), stored as Images' apply stores them; the third image is missing.
 * Run with: mvn -B test -Dtest=ModuleStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModuleStart {
	/**
	 * Each row is an icon's resource file and the image that should replace it; missing.png is
	 * never written.
	 */
	static final String[][] MASKS = { { "ic_square.png", "green.png" }, { "ic_round.png", "green.png" }, { "ic_square.png", "missing.png" } };

	@Test
	public void start() throws Throwable {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bitmap green = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		File image = new File(Environment.getExternalStorageDirectory(), "green.png");
		green.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
		// num runs from 1 to 3 and each pass rewrites num and realnum, so both end at 3. Key "2",
		// for example, names the preference file test.icons2, whose axndx set holds ic_round.png,
		// the green image's path and the package test.icons.
		for (int num = 1; num <= MASKS.length; num++) {
			String path = Environment.getExternalStorageDirectory() + "/" + MASKS[num - 1][1];
			app.getSharedPreferences("AllPackagesNames", 0).edit().putInt("num", num).putInt("realnum", num)
					.putBoolean("Act" + num, true).putString("" + num, "test.icons" + num).commit();
			app.getSharedPreferences("test.icons" + num, 0).edit().putStringSet("axndx", new HashSet<String>(Arrays.asList(
					"axndxorig " + MASKS[num - 1][0], "axndxpath " + path, "axndxpckg test.icons"))).commit();
		}

		// The first line of the xposed_init asset, trimmed, names the module's entry class.
		String entry = new BufferedReader(new InputStreamReader(app.getAssets().open("xposed_init"))).readLine().trim();
		Object module = Class.forName(entry).getDeclaredConstructor().newInstance();
		System.out.println("xposed_init: " + entry);
		IXposedHookZygoteInit.StartupParam startup = new IXposedHookZygoteInit.StartupParam();
		startup.modulePath = "target/resources.ap_";
		((IXposedHookZygoteInit) module).initZygote(startup);

		XC_LoadPackage.LoadPackageParam load = new XC_LoadPackage.LoadPackageParam();
		// The app's own package and class loader are passed, so hook targets resolve against the
		// app's classes.
		load.packageName = app.getPackageName();
		load.classLoader = app.getClassLoader();
		((IXposedHookLoadPackage) module).handleLoadPackage(load);
		System.out.println("hooked: " + XposedHelpers.hooks.keySet());

		AssetManager apk = new AssetManager();
		apk.addAssetPath("target/icons.apk");
		Resources base = app.getResources();
		XC_InitPackageResources.InitPackageResourcesParam res = new XC_InitPackageResources.InitPackageResourcesParam();
		res.packageName = "test.icons";
		// The test.icons resources come from target/icons.apk, with the app's display metrics and
		// configuration.
		res.res = new XResources(new Resources(apk, base.getDisplayMetrics(), base.getConfiguration()));
		((IXposedHookInitPackageResources) module).handleInitPackageResources(res);

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Xposed"))
			System.out.println("log: " + item.msg.trim());
		for (String[] name : new String[][] { { "ic_square", "drawable" }, { "ic_round", "mipmap" } }) {
			// ic_square is looked up as a drawable and ic_round as a mipmap, matching the masks'
			// two resource files.
			Drawable d = res.res.getDrawable(res.res.getIdentifier(name[0], name[1], "test.icons"), null);
			Bitmap drawn = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
			d.setBounds(0, 0, 48, 48);
			d.draw(new Canvas(drawn));
			// Masking with 0xffffff drops the alpha, so a Color.GREEN pixel prints as #00ff00.
			System.out.printf("%s/%s draws #%06x%n", name[1], name[0], drawn.getPixel(24, 24) & 0xffffff);
		}
	}
}
