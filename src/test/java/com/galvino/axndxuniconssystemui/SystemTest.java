/*
 * Robolectric tests of BootClean and Ser as the system drives them. A boot broadcast must start
 * Ser, set LockRefresh and rebuild the UNIVERSAL ICONS folders, while any other action changes
 * nothing. Ser is started through start, and the tests check which processes it kills and that it
 * stops itself after 60 seconds.
 */
package com.galvino.axndxuniconssystemui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Looper;

import com.stericson.RootTools.RootTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** BootClean as the system's boot broadcast reaches it, and Ser as the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {
	Application app = RuntimeEnvironment.getApplication();
	File sd;

	@Before
	public void setUp() throws Exception {
		// Each test takes its storage root from Host before seeding files under it.
		sd = Host.storage(true);
	}

	@Test
	public void bootStartsSerFlagsLockRefreshAndRecreatesTheFolders() throws Exception {
		Host.png(new File(sd, "UNIVERSAL ICONS/images/old.png"), 4, Color.RED, 0);
		Host.png(new File(sd, "UNIVERSAL ICONS/new.zip"), 4, Color.RED, 0);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Robolectric delivers the broadcast only when the main looper runs, so the looper must
		// idle before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Ser.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(app.getSharedPreferences("AllPackagesNames", 0).getBoolean("LockRefresh", false));
		// Each folder is left holding only its .nomedia file: old.png is gone and newunz has been
		// created.
		assertEquals("[.nomedia]", Arrays.toString(new File(sd, "UNIVERSAL ICONS/images").list()));
		assertEquals("[.nomedia]", Arrays.toString(new File(sd, "UNIVERSAL ICONS/newunz").list()));
		assertFalse(new File(sd, "UNIVERSAL ICONS/new.zip").exists());
	}

	@Test
	public void anotherActionDoesNothing() throws Exception {
		Host.png(new File(sd, "UNIVERSAL ICONS/new.zip"), 4, Color.RED, 0);
		// onReceive is called directly with another action, so the zip must survive and no
		// preference may be written.
		new BootClean().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(app.getSharedPreferences("AllPackagesNames", 0).contains("LockRefresh"));
		assertTrue(new File(sd, "UNIVERSAL ICONS/new.zip").exists());
	}

	/**
	 * Writes num, realnum and SysUIthere and registers home.launcher as the HOME activity. Then it
	 * creates Ser and delivers one start command with start id 1.
	 */
	ServiceController<Ser> start(int num, int realnum, int sysui) {
		app.getSharedPreferences("AllPackagesNames", 0).edit().putInt("num", num).putInt("realnum", realnum)
				.putInt("SysUIthere", sysui).commit();
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "home.launcher";
		home.activityInfo.name = "home.launcher.Home";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		return Robolectric.buildService(Ser.class, new Intent(app, Ser.class)).create().startCommand(0, 1);
	}

	@Test
	public void serKillsAppsTheLauncherAndSystemUIThenStops() throws Exception {
		ServiceController<Ser> ser = start(2, 1, 1);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		assertEquals("home.launcher", shadowOf(am).getBackgroundPackage());
		// The shell's commands, in order: the launcher is killed before the system UI.
		assertEquals(Arrays.asList("pkill home.launcher\n", "pkill com.android.systemui\n"), RootTools.getShell(true).commands);
		// Ser stops itself at exactly 60 seconds: at 59 it is still running, and one more second
		// stops it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse(shadowOf(ser.get()).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shadowOf(ser.get()).isStoppedBySelf());
	}

	@Test
	public void serWithoutMasksKillsNothingAndWithoutSystemUIMasksSparesIt() throws Exception {
		// With realnum 0 nothing is killed, not even the launcher, yet Ser still stops after 60
		// seconds.
		ServiceController<Ser> ser = start(1, 0, 0);
		assertNull(shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
		assertTrue(RootTools.getShell(true).commands.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(shadowOf(ser.get()).isStoppedBySelf());
		// With realnum 1 but SysUIthere 0, only the launcher is killed. The list was empty before,
		// so it now holds one line.
		start(1, 1, 0);
		assertEquals(Arrays.asList("pkill home.launcher\n"), RootTools.getShell(true).commands);
	}
}
