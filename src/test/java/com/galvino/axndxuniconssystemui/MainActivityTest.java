/*
 * Tests MainActivity, the list of stored masks, with root access granted and masks written
 * straight into shared preferences in the layout that Images uses. Rows come from the adapter and
 * taps go through performItemClick. The dialog a row opens lets the image be changed and saved, or
 * the mask deleted, which sends shell commands through RootTools. Other tests cover deleting all
 * masks and the menu's intents.
 */
package com.galvino.axndxuniconssystemui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.stericson.RootTools.RootTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	Application app = RuntimeEnvironment.getApplication();
	File sd;
	String icon;

	@Before
	public void setUp() throws Exception {
		// Root is granted so that delete reaches the shell; the green 48-pixel icon is the image
		// every stored mask points to.
		sd = Host.storage(true);
		icon = Host.png(new File(sd, "Pictures/icon.png"), 48, Color.GREEN, 0);
	}

	/** Stores a mask as Images' apply stores it; a deleted one keeps only its slot. */
	void mask(int slot, String pkg, boolean active) {
		SharedPreferences all = app.getSharedPreferences("AllPackagesNames", 0);
		// num is set to this slot, so calls must come in rising slot order; realnum grows only for
		// active masks.
		all.edit().putInt("num", slot).putInt("realnum", all.getInt("realnum", 0) + (active ? 1 : 0))
				.putString("" + slot, pkg + slot).putBoolean("Act" + slot, active).commit();
		// A deleted mask has Act set to false and no preferences file of its own.
		if (active)
			app.getSharedPreferences(pkg + slot, 0).edit().putStringSet("axndx", new HashSet<String>(
					Arrays.asList("axndxorig stat_sys_wifi.png", "axndxpath " + icon, "axndxpckg " + pkg))).commit();
	}

	MainActivity start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Idle lets any worker thread and the main looper finish before the list is read.
		Host.idle();
		return main;
	}

	static View row(MainActivity main, int position) {
		ListView lv = (ListView) main.findViewById(R.id.lv1);
		return lv.getAdapter().getView(position, null, lv);
	}

	static Dialog open(MainActivity main, int position) {
		ListView lv = (ListView) main.findViewById(R.id.lv1);
		lv.performItemClick(null, position, position);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void startListsActiveAndDeletedMasks() throws Exception {
		mask(1, "com.android.systemui", true);
		mask(2, "demo.pkg", false);
		MainActivity main = start();
		assertEquals("SYSTEMUI ICONS", main.getActionBar().getTitle());
		assertEquals(2, ((ListView) main.findViewById(R.id.lv1)).getAdapter().getCount());
		View active = row(main, 0);
		assertEquals("com.android.systemui", ((TextView) active.findViewById(R.id.pkg)).getText().toString());
		// drw joins the original file name and the image path with a newline, behind a leading 0.
		assertEquals("0stat_sys_wifi.png\n" + icon, ((TextView) active.findViewById(R.id.drw)).getText().toString());
		assertNotNull(((ImageView) active.findViewById(R.id.icon)).getDrawable());
		// A deleted slot still has a row, built from a layout without the pkg view.
		assertNull(row(main, 1).findViewById(R.id.pkg));
	}

	@Test
	public void changeAppliesThePickedImage() throws Exception {
		mask(1, "com.android.systemui", true);
		MainActivity main = start();
		Dialog d = open(main, 0);
		assertEquals("(Click to change)\n\n" + icon, ((TextView) d.findViewById(R.id.textView1)).getText().toString());
		// Tapping the image starts a gallery pick, which is answered below with a blue image.
		d.findViewById(R.id.imageView1).performClick();
		String picked = Host.png(new File(sd, "Pictures/new.png"), 48, Color.BLUE, 0);
		Host.pick(main, picked);
		assertEquals("(Click to change)\n\n" + picked, ((TextView) d.findViewById(R.id.textView1)).getText().toString());
		assertEquals(Color.BLUE, ((BitmapDrawable) ((ImageView) d.findViewById(R.id.imageView1)).getDrawable()).getBitmap().getPixel(0, 0));
		// Save writes the new path into the mask's set and refreshes the row.
		d.findViewById(R.id.save).performClick();
		Host.idle();
		assertTrue(main.getSharedPreferences("com.android.systemui1", 0).getStringSet("axndx", null).contains("axndxpath " + picked));
		assertEquals("0stat_sys_wifi.png\n" + picked, ((TextView) row(main, 0).findViewById(R.id.drw)).getText().toString());
	}

	@Test
	public void changeRefusesAnImageOver75KBAndHasNothingToApply() throws Exception {
		mask(1, "com.android.systemui", true);
		MainActivity main = start();
		Dialog d = open(main, 0);
		// Save before any pick reports that there is nothing to apply.
		d.findViewById(R.id.save).performClick();
		assertEquals("No changes to apply", ShadowToast.getTextOfLatestToast());
		d = open(main, 0);
		d.findViewById(R.id.imageView1).performClick();
		// A file of exactly 75 × 1024 bytes is refused when picked.
		Host.pick(main, Host.png(new File(sd, "Pictures/big.png"), 48, Color.BLUE, 75 * 1024));
		assertEquals("Image file too large! Must be less than 75KB", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.imageView1).performClick();
		// A null path makes the test provider return no cursor, so nothing is picked and save has
		// nothing to apply.
		Host.pick(main, null);
		d.findViewById(R.id.save).performClick();
		assertEquals("No changes to apply", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteEmptiesTheSlotAndAsksRootToRemoveItsFile() throws Exception {
		mask(1, "com.android.systemui", true);
		MainActivity main = start();
		// The dialog's yes button deletes: realnum drops to 0, Act1 turns false and the mask's own
		// preferences are emptied.
		open(main, 0).findViewById(R.id.yes).performClick();
		Host.idle();
		SharedPreferences all = main.getSharedPreferences("AllPackagesNames", 0);
		assertEquals(0, all.getInt("realnum", -1));
		assertFalse(all.getBoolean("Act1", true));
		assertTrue(main.getSharedPreferences("com.android.systemui1", 0).getAll().isEmpty());
		// The root shell is asked to remove the mask's xml file and the whole shared_prefs folder.
		assertTrue(RootTools.getShell(true).commands.contains("rm /data/data/com.galvino.axndxuniconssystemui/shared_prefs/com.android.systemui1.xml\n"));
		assertTrue(RootTools.getShell(true).commands.contains("rm -R /data/data/com.galvino.axndxuniconssystemui/shared_prefs\n"));
		assertNull(row(main, 0).findViewById(R.id.pkg));
		// The row of a deleted slot still opens a dialog.
		assertTrue(open(main, 0).isShowing());
	}

	@Test
	public void deleteAllEmptiesTheListOrCancels() throws Exception {
		mask(1, "com.android.systemui", true);
		MainActivity main = start();
		View refresh = main.findViewById(R.id.fabbuttonrestart);
		// The refresh button is hidden, but performClick still runs its listener.
		assertEquals(View.GONE, refresh.getVisibility());
		refresh.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertEquals(1, ((ListView) main.findViewById(R.id.lv1)).getAdapter().getCount());
		refresh.performClick();
		// Confirming removes every mask and the shared_prefs folder itself.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals(0, ((ListView) main.findViewById(R.id.lv1)).getAdapter().getCount());
		assertFalse(new File(main.getDataDir(), "shared_prefs").exists());
	}

	@Test
	public void menuOpensInfoHowToShareMailAndRate() throws Exception {
		MainActivity main = start();
		shadowOf(main).clickMenuItem(R.id.infox);
		assertEquals(Info.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.howto);
		assertEquals(HowTo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.share);
		// Share and mail start choosers; the intent being wrapped is read from EXTRA_INTENT.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.galvino.axndxuniconssystemui"));
		shadowOf(main).clickMenuItem(R.id.mail);
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("SYSTEMUI ICONS, Report/Feedback/Suggestions", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		shadowOf(main).clickMenuItem(R.id.rate);
		// Rate opens the store page for this app's package.
		assertEquals("market://details?id=com.galvino.axndxuniconssystemui", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
