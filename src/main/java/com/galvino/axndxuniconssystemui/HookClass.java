/*
 * Xposed module that swaps app icons for images stored on external storage. initZygote loads the
 * saved settings once into parallel arrays. handleInitPackageResources reads those arrays each
 * time a package's resources load, registering a drawable replacement, or failing that a mipmap
 * one, for each activated entry that targets that package. handleLoadPackage replaces
 * Images.isModuleActive with a method returning true, inside this app only.
 */
package com.galvino.axndxuniconssystemui;

import android.content.res.XModuleResources;
import android.content.res.XResources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import de.robv.android.xposed.IXposedHookInitPackageResources;
import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class HookClass implements IXposedHookInitPackageResources, IXposedHookZygoteInit, IXposedHookLoadPackage {

	private static String MODULE_PATH = null;
	int num;
	/**
	 * Parallel arrays: slot k holds the original resource name, new image path, target package and
	 * enabled flag of the settings entry stored under index k+1.
	 */
	String[] save_orig,
			save_newpath;

	String[] save_package;
	boolean[] activated;
	public String pack;
	public XSharedPreferences prefs;
	public XSharedPreferences prefs2;

	@Override
	public void initZygote(StartupParam startupParam) throws Throwable {
		MODULE_PATH = startupParam.modulePath;

		prefs = new XSharedPreferences("com.galvino.axndxuniconssystemui",
				"AllPackagesNames");

		// A missing num key yields 0, which gives empty arrays and skips both loops.
		num = prefs.getInt("num", 0);
		save_package = new String[num];

		save_orig = new String[num];
		save_newpath = new String[num];
		activated = new boolean[num];

		if (num != 0) {
			// Stored indexes are one-based: for i = 1 the keys "1" and "Act1" are read, and the
			// results go into slot 0.
			for (int i = 1; i <= num; i++) {
				pack = prefs.getString("" + i, "");
				activated[i - 1] = prefs.getBoolean("Act" + i, false);
				prefs2 = new XSharedPreferences("com.galvino.axndxuniconssystemui",
						"" + pack);

				// Each entry's own preference file holds a string set whose items carry a prefix
				// naming their field. An absent set leaves the slot null.
				Set<String> s = prefs2.getStringSet("axndx", new HashSet<String>());

				String[] values = s.toArray(new String[s.size()]);

				for (int j = 0; j < values.length; j++) {
					if (values[j].startsWith("axndxorig ")) {
						save_orig[i - 1] = values[j];
						// replace drops every occurrence of the prefix, so "axndxpath /x/a.png"
						// becomes "/x/a.png". If two items share a prefix, whichever the set
						// yields last wins.
						save_orig[i - 1] = save_orig[i - 1]
								.replace("axndxorig ", "");
					}
					else if (values[j].startsWith("axndxpath ")) {
						save_newpath[i - 1] = values[j];
						save_newpath[i - 1] = save_newpath[i - 1].replace(
								"axndxpath ", "");
					}
					else if (values[j].startsWith("axndxpckg ")) {
						save_package[i - 1] = values[j];
						save_package[i - 1] = save_package[i - 1].replace(
								"axndxpckg ", "");
					}
				}
			}
		}
	}

	@Override
	public void handleInitPackageResources(
			final XC_InitPackageResources.InitPackageResourcesParam resparam) throws Throwable {


		final XModuleResources modRes = XModuleResources.createInstance(
				MODULE_PATH, resparam.res);

		// The id is this app's own, so it is replaced only in this app's resources.
		if (resparam.packageName.equals("com.galvino.axndxuniconssystemui"))
			resparam.res.setReplacement(R.drawable.ic_action_new, "");


		try {
			if (num != 0) {

				for (int i = 0; i < num; i++) {
					try {
						if (resparam.packageName.equals(save_package[i])) {
							// If the file cannot be decoded, decodeFile returns null and
							// setDensity throws. The catch below logs it, and the loop moves on to
							// the next entry.
							Bitmap b = BitmapFactory.decodeFile(save_newpath[i]);
							// With DENSITY_NONE the drawable keeps the bitmap's pixel size instead
							// of scaling it for screen density.
							b.setDensity(Bitmap.DENSITY_NONE);
							final Drawable icon = new BitmapDrawable(modRes, b);

							XResources.DrawableLoader loader = new XResources.DrawableLoader() {
								public Drawable newDrawable(
										XResources res, int id) throws Throwable {
									// Every load of the replaced resource gets this same Drawable
									// instance.
									return icon;
								}
							};

							if (activated[i]) {
								try {

									// The name is the saved original without its extension, e.g.
									// "ic_launcher.png" becomes ic_launcher. If the drawable
									// lookup throws, the catch retries it as a mipmap.
									resparam.res.setReplacement(save_package[i]
											.toString(), "drawable",
											removeExtension(save_orig[i]
													.toString()), loader);
									XposedBridge.log("done drawable: "+save_package[i]
											.toString()+"--> "+removeExtension(save_orig[i]
													.toString()));
								} catch (Exception e) {

									try {
										resparam.res.setReplacement(
												save_package[i].toString(),
												"mipmap", removeExtension(save_orig[i].toString()),
												loader);
										XposedBridge.log("done mipmap: "+save_package[i]
												.toString()+"--> "+removeExtension(save_orig[i]
														.toString()));
									} catch (Exception e1) {

										XposedBridge
												.log("\naxndx unicons error 1 "
														+ e1.getMessage() + "\n");

									}
								}
							}
						}
					} catch (Exception e1) {

						XposedBridge.log("2axndx unicons error 2"
								+ e1.getMessage());

					}
				}
			}
		} catch (Exception e5) {
			XposedBridge.log(".........axndx unicons error ..........."
					+ e5.getMessage());
		}
	}

	/**
	 * Logs each slot's three strings in one block per index. A failure on one slot is logged, and
	 * the remaining slots still print.
	 */
	private void update_ref() {

		for (int k = 0; k < num; k++) {
			try {
				XposedBridge.log("count " + k + "\n" + save_orig[k] + "\n"
						+ save_newpath[k] + "\n" + save_package[k]+"\n\n");
			} catch (Exception e1) {
				XposedBridge.log("2axndx unicons error 2" + e1.getMessage());
			}
		}
	}

	/**
	 * Cuts the file name at its first period, so "dir/icon.9.png" gives "dir/icon". A name with no
	 * period or one starting with a period comes back unchanged, and so does any path that is an
	 * existing directory.
	 */
	public static String removeExtension(String filePath) {
		File f = new File(filePath);

		if (f.isDirectory())
			return filePath;

		String name = f.getName();
		final int firstPeriodPos = name.indexOf('.');
		if (firstPeriodPos <= 0) {

			return filePath;
		} else {
			File renamed = new File(f.getParent(), name.substring(0,
					firstPeriodPos));
			return renamed.getPath();
		}
	}

	@Override
	public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable {
		// The hook applies only when this module's own app is loaded.
		if (lpparam.packageName.equals("com.galvino.axndxuniconssystemui")) {
			XposedHelpers.findAndHookMethod(
					"com.galvino.axndxuniconssystemui.Images", lpparam.classLoader, "isModuleActive",
					XC_MethodReplacement.returnConstant(true));
		}
	}

}
