/*
 * Checks HookClass the way the Xposed framework calls it. initZygote reads the masks that Images
 * stored, handleInitPackageResources swaps the matching drawable or mipmap in an app's resources,
 * and handleLoadPackage hooks this app's own Images.isModuleActive. Masks are made with
 * ImagesTest.applyMask, so the stored format is checked from both ends.
 */
package com.galvino.axndxuniconssystemui;

import static org.junit.Assert.*;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XResources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HookClassTest {
	File sd;
	HookClass hook = new HookClass();

	@Before
	public void setUp() throws Exception {
		sd = Host.storage(false);
		// The hook registry is a static map; clearing it keeps the hooks of one test from showing
		// up in the next.
		XposedHelpers.hooks.clear();
	}

	/** The framework's part: the zygote start, then the resources of the installed app test.icons. */
	XResources load() throws Throwable {
		IXposedHookZygoteInit.StartupParam start = new IXposedHookZygoteInit.StartupParam();
		// The calls run in the framework's order, zygote start before package resources; the
		// module path points at the built resources, and the app's resources come from the
		// prebuilt icons.apk with the test app's display metrics and configuration.
		start.modulePath = "target/resources.ap_";
		hook.initZygote(start);
		XC_InitPackageResources.InitPackageResourcesParam param = new XC_InitPackageResources.InitPackageResourcesParam();
		param.packageName = "test.icons";
		AssetManager apk = new AssetManager();
		apk.addAssetPath("target/icons.apk");
		Resources app = RuntimeEnvironment.getApplication().getResources();
		param.res = new XResources(new Resources(apk, app.getDisplayMetrics(), app.getConfiguration()));
		hook.handleInitPackageResources(param);
		return param.res;
	}

	@Test
	public void zygoteReadsTheMasksThatImagesApplied() throws Throwable {
		String picked = Host.png(new File(sd, "Pictures/new.png"), 48, Color.GREEN, 0);
		ImagesTest.applyMask(sd, "com.android.systemui", "res/drawable/stat_sys_wifi.png", picked);
		load();
		// One mask gives num 1 and lands at array index 0, and save_orig keeps only the file name,
		// without its res/drawable folder.
		assertEquals(1, hook.num);
		assertTrue(hook.activated[0]);
		assertEquals("com.android.systemui", hook.save_package[0]);
		assertEquals("stat_sys_wifi.png", hook.save_orig[0]);
		assertEquals(picked, hook.save_newpath[0]);
	}

	@Test
	public void masksReplaceTheDrawableOrElseTheMipmap() throws Throwable {
		String picked = Host.png(new File(sd, "Pictures/new.png"), 48, Color.GREEN, 0);
		ImagesTest.applyMask(sd, "test.icons", "res/drawable-hdpi/ic_square.png", picked);
		ImagesTest.applyMask(sd, "test.icons", "res/mipmap-mdpi/ic_round.png", picked);
		XResources res = load();
		// ic_square was applied from drawable-hdpi and ic_round from mipmap-mdpi; both resolve to
		// the green picked image at pixel (5,5).
		for (int id : new int[] { res.getIdentifier("ic_square", "drawable", "test.icons"), res.getIdentifier("ic_round", "mipmap", "test.icons") })
			assertEquals(Color.GREEN, ((BitmapDrawable) res.getDrawable(id, null)).getBitmap().getPixel(5, 5));
		assertTrue(ShadowLog.getLogsForTag("Xposed").toString().contains("done drawable: test.icons--> ic_square"));
		assertTrue(ShadowLog.getLogsForTag("Xposed").toString().contains("done mipmap: test.icons--> ic_round"));
	}

	@Test
	public void anImageThatCannotBeDecodedLogsError2AndReplacesNothing() throws Throwable {
		String picked = Host.png(new File(sd, "Pictures/new.png"), 48, Color.GREEN, 0);
		ImagesTest.applyMask(sd, "test.icons", "res/drawable-hdpi/ic_square.png", picked);
		// Deleting the picked file after applying leaves a mask whose image cannot be read at
		// zygote start.
		new File(picked).delete();
		XResources res = load();
		assertTrue(ShadowLog.getLogsForTag("Xposed").get(0).msg.startsWith("2axndx unicons error 2"));
		assertFalse(ShadowLog.getLogsForTag("Xposed").toString().contains("done"));
		BitmapDrawable shown = (BitmapDrawable) res.getDrawable(res.getIdentifier("ic_square", "drawable", "test.icons"), null);
		// The drawable keeps the pixel it has in icons.apk.
		assertEquals(0xff9e9e9e, shown.getBitmap().getPixel(5, 5));
	}

	@Test
	public void ownPackageHooksIsModuleActiveToReturnTrue() throws Throwable {
		XC_LoadPackage.LoadPackageParam lp = new XC_LoadPackage.LoadPackageParam();
		lp.packageName = "com.galvino.axndxuniconssystemui";
		lp.classLoader = Images.class.getClassLoader();
		hook.handleLoadPackage(lp);
		Method m = Images.class.getMethod("isModuleActive");
		assertFalse(Images.isModuleActive());
		// The real method returns false; the registered replacement returns true.
		assertEquals(true, XposedHelpers.hooks.get(m).replaceHookedMethod(new Object[0]));
		lp.packageName = "other.pkg";
		XposedHelpers.hooks.clear();
		// For any other package, handleLoadPackage registers no hook.
		hook.handleLoadPackage(lp);
		assertTrue(XposedHelpers.hooks.isEmpty());
	}
}
