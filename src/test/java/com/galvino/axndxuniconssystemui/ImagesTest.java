/*
 * Tests Images, the screen that AppsActivity opens, by building its inputs directly on shadow
 * storage: files under newunz/ and images/ plus an aligned asset_help. Three helpers serve the
 * tests: open starts Images, zoom taps a gallery item and returns the zoom dialog, and applyMask
 * runs the whole apply flow up to the stored mask. The tests cover the gallery, the zoom dialog,
 * saving one icon or everything, storing masks with their size checks, the alert for a missing
 * installer and the cleanup on back.
 */
package com.galvino.axndxuniconssystemui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {
	File sd;

	@Before
	public void setUp() throws Exception {
		sd = Host.storage(false);
	}

	/** Images as AppsActivity opens it: each extracted icon in newunz/ and images/, asset_help aligned. */
	static Images open(File sd, String pkg, String... entries) throws Exception {
		File images = new File(sd, "UNIVERSAL ICONS/images");
		for (String e : entries) {
			File f = new File(sd, "UNIVERSAL ICONS/newunz/" + e);
			// Each entry is written twice as a 48-pixel red PNG: at its full path in newunz/ and
			// flat under its file name in images/.
			Host.png(f, 48, Color.RED, 0);
			Host.png(new File(images, f.getName()), 48, Color.RED, 0);
		}
		File[] list = images.listFiles();
		String[] help = new String[list.length];
		// help follows listFiles order. When several entries share a file name the last match
		// wins, so for ic_a.png from hdpi, mdpi and xhdpi, help points at drawable-xhdpi.
		for (int i = 0; i < list.length; i++)
			for (String e : entries)
				if (e.endsWith("/" + list[i].getName()))
					help[i] = sd + "/UNIVERSAL ICONS/newunz/" + e;
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Images.class).putExtra("app_name", "Demo")
				.putExtra("pkg_name", pkg).putExtra("asset_help", help);
		return Robolectric.buildActivity(Images.class, in).setup().get();
	}

	/** Taps the gallery item of that file name and returns the zoom dialog. */
	static Dialog zoom(Images images, String name) {
		Gallery g = (Gallery) images.findViewById(R.id.gridview);
		// Every item whose path ends in the name is clicked; with no match, the latest dialog is
		// whatever was shown before.
		for (int i = 0; i < g.getCount(); i++)
			if (g.getItemAtPosition(i).toString().endsWith("/" + name))
				g.performItemClick(null, i, i);
		return ShadowDialog.getLatestDialog();
	}

	/** Makes a mask as a person does: the icon's apply, the new icon, a picked image, Apply. */
	static Images applyMask(File sd, String pkg, String entry, String picked) throws Exception {
		// With the Xposed installer package present, apply goes to the mask dialog instead of the
		// alert for a missing installer.
		PackageInfo xposed = new PackageInfo();
		xposed.packageName = "de.robv.android.xposed.installer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(xposed);
		Images images = open(sd, pkg, entry);
		zoom(images, new File(entry).getName()).findViewById(R.id.yes).performClick();
		// This is the dialog opened by the yes button. new_icon starts the gallery pick, which
		// Host.pick answers; a null picked leaves the pick unanswered.
		Dialog last = ShadowDialog.getLatestDialog();
		last.findViewById(R.id.new_icon).performClick();
		if (picked != null)
			Host.pick(images, picked);
		last.findViewById(R.id.apply).performClick();
		return images;
	}

	@Test
	public void galleryShowsImagesAndZoomHidesApplyForAssets() throws Exception {
		Images images = open(sd, "demo.pkg", "res/drawable-hdpi/ic_a.png", "assets/logo.png");
		Gallery g = (Gallery) images.findViewById(R.id.gridview);
		assertEquals(new File(sd, "UNIVERSAL ICONS/images").listFiles().length, g.getCount());
		Dialog d = zoom(images, "ic_a.png");
		assertEquals("ic_a.png", ((TextView) d.findViewById(R.id.textView1)).getText().toString());
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) d.findViewById(R.id.imageView1)).getDrawable();
		assertEquals(Color.RED, shown.getBitmap().getPixel(0, 0));
		assertEquals(View.VISIBLE, d.findViewById(R.id.yes).getVisibility());
		// The yes button is shown for res/ icons and hidden for assets/ ones.
		assertEquals(View.GONE, zoom(images, "logo.png").findViewById(R.id.yes).getVisibility());
		// With storage removed the gallery is empty, even though the files are still there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(0, ((Gallery) open(sd, "demo.pkg").findViewById(R.id.gridview)).getCount());
	}

	@Test
	public void zoomShrinksLargeImagesAndWarnsOfNinePatch() throws Exception {
		Images images = open(sd, "demo.pkg", "res/drawable/bar.9.png");
		// The images/ copy is replaced by an 800-pixel blue image padded to 210 KB while newunz
		// keeps the small one; the zoom shows it 200 pixels wide, marks it Resized and warns about
		// the .9.png name.
		Host.png(new File(sd, "UNIVERSAL ICONS/images/bar.9.png"), 800, Color.BLUE, 210 * 1024);
		Dialog d = zoom(images, "bar.9.png");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This is a .9.png"));
		assertTrue(((TextView) d.findViewById(R.id.textView1)).getText().toString().contains("Resized"));
		assertEquals(200, ((BitmapDrawable) ((ImageView) d.findViewById(R.id.imageView1)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void saveCopiesEachResolutionOrTheRemainingOne() throws Exception {
		Images images = open(sd, "demo.pkg", "res/drawable-hdpi/ic_a.png", "res/mipmap-mdpi/ic_a.png", "res/drawable-xhdpi/ic_a.png", "assets/logo.png");
		// One save writes the icon from every resolution folder it was extracted to, each under
		// its folder in Saved Icons/<app label>.
		zoom(images, "ic_a.png").findViewById(R.id.save).performClick();
		File saved = new File(sd, "UNIVERSAL ICONS/Saved Icons/Demo");
		assertTrue(new File(saved, "drawable-hdpi/ic_a.png").isFile());
		assertTrue(new File(saved, "mipmap-mdpi/ic_a.png").isFile());
		assertTrue(new File(saved, "drawable-xhdpi/ic_a.png").isFile());
		zoom(images, "logo.png").findViewById(R.id.save).performClick();
		// An assets/ image is saved under Remaining Resolutions instead.
		assertTrue(new File(saved, "Remaining Resolutions/logo.png").isFile());
	}

	@Test
	public void saveAllCopiesNewunzWithoutNomediaOrCancels() throws Exception {
		Images images = open(sd, "demo.pkg", "res/drawable-hdpi/ic_a.png");
		// A .nomedia folder in newunz checks that save-all leaves it out.
		new File(sd, "UNIVERSAL ICONS/newunz/.nomedia").mkdirs();
		shadowOf(images).clickMenuItem(R.id.save_all);
		// The negative button closes the confirmation and copies nothing; idle lets any worker
		// thread and its posted work finish before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(new File(sd, "UNIVERSAL ICONS/Saved Icons/Demo").exists());
		shadowOf(images).clickMenuItem(R.id.save_all);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		File saved = new File(sd, "UNIVERSAL ICONS/Saved Icons/Demo");
		// The positive button copies the newunz tree, with its res/ layout kept, under Saved
		// Icons/Demo.
		assertTrue(new File(saved, "res/drawable-hdpi/ic_a.png").isFile());
		assertFalse(new File(saved, ".nomedia").exists());
		assertEquals("Saved all icons to Storage, path: UNIVERSAL ICONS/Saved Icons/Demo", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void applyStoresTheMaskAndCountsSystemUI() throws Exception {
		String picked = Host.png(new File(sd, "Pictures/new.png"), 48, Color.GREEN, 0);
		Images images = applyMask(sd, "com.android.systemui", "res/drawable-hdpi/stat_sys_wifi.png", picked);
		Dialog fin = ShadowDialog.getLatestDialog();
		assertNotNull(((ImageView) fin.findViewById(R.id.orig_icon)).getDrawable());
		assertFalse(fin.isShowing());
		SharedPreferences all = images.getSharedPreferences("AllPackagesNames", Context.MODE_PRIVATE);
		// After one mask, num and realnum are both 1, SysUIthere counts the systemui mask, Act1
		// marks slot 1 as active, and key 1 names the mask's own preferences file, package plus
		// slot.
		assertEquals(1, all.getInt("num", 0));
		assertEquals(1, all.getInt("realnum", 0));
		assertEquals(1, all.getInt("SysUIthere", 0));
		assertTrue(all.getBoolean("Act1", false));
		assertEquals("com.android.systemui1", all.getString("1", null));
		// That file holds one string set, axndx, with the original file name, the picked path and
		// the package, each after its prefix.
		assertEquals(new HashSet<String>(Arrays.asList("axndxorig stat_sys_wifi.png", "axndxpath " + picked,
				"axndxpckg com.android.systemui")), images.getSharedPreferences("com.android.systemui1", 0).getStringSet("axndx", null));
		// Applying the same icon again without picking an image leaves num at 1.
		zoom(images, "stat_sys_wifi.png").findViewById(R.id.yes).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.apply).performClick();
		assertEquals(1, all.getInt("num", 0));
	}

	@Test
	public void applyRefusesNoImageOrOneOver75KB() throws Exception {
		applyMask(sd, "demo.pkg", "res/drawable/ic_a.png", null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR!! NEW IMAGE NOT SELECTED"));
		// A file padded to exactly 75 × 1024 bytes is already too large; the refusal then ends in
		// the same not-selected error, and no mask is counted.
		Images images = applyMask(sd, "demo.pkg", "res/drawable/ic_a.png", Host.png(new File(sd, "big.png"), 48, Color.GREEN, 75 * 1024));
		assertTrue(ShadowToast.showedToast("Image file too large! Must be less than 75KB"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR!! NEW IMAGE NOT SELECTED"));
		assertEquals(0, images.getSharedPreferences("AllPackagesNames", 0).getInt("num", 0));
	}

	@Test
	public void applyWithoutXposedInstallerOffersIt() throws Exception {
		Images images = open(sd, "demo.pkg", "res/drawable/ic_a.png");
		zoom(images, "ic_a.png").findViewById(R.id.yes).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Xposed Installer Not Found", shadowOf(alert).getTitle().toString());
		// Positive opens the installer download link; negative only closes the alert.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals("http://dl.xposed.info/latest.apk", shadowOf(images).getNextStartedActivity().getDataString());
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(alert.isShowing());
	}

	@Test
	public void backWipesTheWorkingFoldersAndCloses() throws Exception {
		Images images = open(sd, "demo.pkg", "res/drawable/ic_a.png");
		// A leftover new.zip and a cache file check that back clears them too.
		Host.png(new File(sd, "UNIVERSAL ICONS/new.zip"), 4, Color.RED, 0);
		new File(images.getCacheDir(), "junk").createNewFile();
		images.onBackPressed();
		Host.idle();
		// Both working folders are left with only .nomedia, the activity finishes and its dialog
		// is gone.
		assertEquals("[.nomedia]", Arrays.toString(new File(sd, "UNIVERSAL ICONS/images").list()));
		assertEquals("[.nomedia]", Arrays.toString(new File(sd, "UNIVERSAL ICONS/newunz").list()));
		assertFalse(new File(sd, "UNIVERSAL ICONS/new.zip").exists());
		assertFalse(new File(images.getCacheDir(), "junk").exists());
		assertTrue(images.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
