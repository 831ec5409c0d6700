/*
 * Drives AppsActivity end to end on Robolectric. An app whose APK is a file on the shadow external
 * storage is installed, reached through MainActivity's add button and tapped. One test builds a
 * zip APK and checks the extracted files, the Images intent and the alignment of asset_help; the
 * other gives a PNG as the APK and checks the error toast.
 */
package com.galvino.axndxuniconssystemui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppsActivityTest {
	File sd;

	@Before
	public void setUp() throws Exception {
		// Mounts the shadow storage without root and registers the test's media provider, so
		// UNIVERSAL ICONS is created under this storage root.
		sd = Host.storage(false);
	}

	/** Installs an app whose APK is the given file, then opens AppsActivity from MainActivity's add button and taps the app. */
	AppsActivity pick(File apk) throws Exception {
		PackageInfo pi = new PackageInfo();
		pi.packageName = "demo.pkg";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = "demo.pkg";
		pi.applicationInfo.nonLocalizedLabel = "Demo";
		pi.applicationInfo.sourceDir = apk.getPath();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.fabbutton).performClick();
		Intent in = shadowOf(main).getNextStartedActivity();
		AppsActivity apps = Robolectric.buildActivity(AppsActivity.class, in).setup().get();
		ListView lv = (ListView) apps.findViewById(R.id.listView1);
		for (int i = 0; i < lv.getCount(); i++) {
			// Each row is built through the adapter and matched by its package text, because the
			// list order depends on the labels of every installed app.
			TextView pkg = (TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.pkgname);
			if (pkg.getText().toString().equals("demo.pkg"))
				lv.performItemClick(null, i, i);
		}
		// The extraction runs on an unnamed Thread, whose default name starts with Thread-, so
		// Host.idle joins it and then runs what it posted.
		Host.idle();
		return apps;
	}

	@Test
	public void pickingAnAppExtractsItsImagesAndOpensImages() throws Exception {
		File apk = new File(sd, "demo.apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		// Three image entries under res/ or assets/ and one classes.dex all hold the same 8-pixel
		// red PNG, so exactly three files reach images/.
		for (String e : new String[] { "res/drawable-hdpi/ic_a.png", "res/mipmap-mdpi/ic_b.png", "assets/logo.png", "classes.dex" }) {
			zip.putNextEntry(new ZipEntry(e));
			FileInputStream in = new FileInputStream(Host.png(new File(sd, "tmp/x.png"), 8, Color.RED, 0));
			zip.write(in.readAllBytes());
			in.close();
		}
		zip.close();
		Intent images = shadowOf(pick(apk)).getNextStartedActivity();
		assertEquals(Images.class.getName(), images.getComponent().getClassName());
		assertEquals("Demo", images.getStringExtra("app_name"));
		assertEquals("demo.pkg", images.getStringExtra("pkg_name"));
		File[] listed = new File(sd, "UNIVERSAL ICONS/images").listFiles();
		assertEquals(3, listed.length);
		String[] help = images.getStringArrayExtra("asset_help");
		// asset_help follows listFiles order: entry i is the newunz path that ends in the name of
		// file i.
		for (int i = 0; i < listed.length; i++)
			assertTrue(help[i].startsWith(sd + "/UNIVERSAL ICONS/newunz/") && help[i].endsWith("/" + listed[i].getName()));
		assertTrue(new File(sd, "UNIVERSAL ICONS/newunz/res/mipmap-mdpi/ic_b.png").isFile());
		assertTrue(new File(sd, "UNIVERSAL ICONS/new.zip").isFile());
		Images opened = Robolectric.buildActivity(Images.class, images).setup().get();
		assertEquals(View.GONE, ImagesTest.zoom(opened, "logo.png").findViewById(R.id.yes).getVisibility());
	}

	@Test
	public void anApkThatCannotBeUnzippedIsRefused() throws Exception {
		File apk = new File(sd, "broken.apk");
		// A PNG is not a zip, so ZipFile throws and only the toast follows.
		Host.png(apk, 8, Color.RED, 0);
		Activity apps = pick(apk);
		assertNull(shadowOf(apps).getNextStartedActivity());
		assertEquals("Could not extract the icons of Demo", ShadowToast.getTextOfLatestToast());
	}
}
