/*
 * Robolectric tests that build the HowTo and Info activities and drive them through clicks on
 * their views, dialogs and options menu. They check page counts, visibility, fonts, and the
 * intents or toast that result. Each test builds its own activity, so no state passes between the
 * tests.
 */
package com.galvino.axndxuniconssystemui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** HowTo and Info, as MainActivity's menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Test
	public void howToMovesThroughEightPagesHidingAButtonAtEitherEnd() {
		HowTo how = Robolectric.buildActivity(HowTo.class).setup().get();
		View back = how.findViewById(R.id.bkbtn), next = how.findViewById(R.id.nxbtn);
		assertEquals(View.INVISIBLE, back.getVisibility());
		for (int page = 2; page <= 8; page++) {
			next.performClick();
			// count is read straight from the activity; each click on next raises it by one, from
			// 2 up to 8.
			assertEquals(page, how.count);
		}
		assertEquals(View.VISIBLE, next.getVisibility());
		next.performClick();
		// A further click on page 8 leaves count at 8, and that is when next is hidden.
		assertEquals(8, how.count);
		assertEquals(View.INVISIBLE, next.getVisibility());
		back.performClick();
		assertEquals(7, how.count);
		assertEquals(View.VISIBLE, next.getVisibility());
		// From page 7, six clicks reach page 1 and the seventh checks that count stops there.
		for (int i = 0; i < 7; i++)
			back.performClick();
		assertEquals(1, how.count);
		assertEquals(View.INVISIBLE, back.getVisibility());
	}

	@Test
	public void infoSetsFontsTogglesDetailsGoesProAndOffersItsMenu() {
		Info info = Robolectric.buildActivity(Info.class).setup().get();
		assertNotEquals(Typeface.DEFAULT, ((TextView) info.findViewById(R.id.axndx)).getTypeface());
		assertNotEquals(Typeface.DEFAULT, ((TextView) info.findViewById(R.id.by)).getTypeface());
		View details = info.findViewById(R.id.screw);
		info.findViewById(R.id.axndx).performClick();
		assertEquals(View.VISIBLE, details.getVisibility());
		info.findViewById(R.id.axndx).performClick();
		assertEquals(View.GONE, details.getVisibility());
		// gopro is called directly with a null view and must still show its dialog.
		info.gopro(null);
		Dialog pro = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) pro.findViewById(R.id.txt_dia)).getText().toString().contains("PRO"));
		pro.findViewById(R.id.btn_yes).performClick();
		assertEquals("market://details?id=com.galvino.axndxuniconssystemui", shadowOf(info).getNextStartedActivity().getDataString());
		assertFalse(pro.isShowing());
		RoboMenu menu = new RoboMenu(info);
		info.onCreateOptionsMenu(menu);
		// Five items are inflated, and infox is hidden on this screen.
		assertEquals(5, menu.size());
		assertFalse(menu.findItem(R.id.infox).isVisible());
		shadowOf(info).clickMenuItem(R.id.rate);
		assertEquals("market://details?id=com.galvino.axndxuniconssystemui", shadowOf(info).getNextStartedActivity().getDataString());
		shadowOf(info).clickMenuItem(R.id.howto);
		assertEquals(HowTo.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		// From here on, Robolectric makes startActivity throw ActivityNotFoundException for an
		// intent that no activity resolves, so the rate item must fall back to its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(info).clickMenuItem(R.id.rate);
		assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
	}
}
