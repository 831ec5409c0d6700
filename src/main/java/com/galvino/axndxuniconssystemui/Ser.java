/*
 * Forces installed apps, the current home launcher and optionally SystemUI to restart, reading its
 * switches from the "AllPackagesNames" preferences. Each start kills only when both "num" and
 * "realnum" are positive, then stops the service after 60 seconds. Ordinary apps are killed
 * through ActivityManager, while the launcher and SystemUI are also sent pkill through a RootTools
 * root shell.
 */
package com.galvino.axndxuniconssystemui;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.CommandCapture;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class Ser extends Service {
	
	/**
	 * Copied from "SysUIthere" in onStartCommand before killApps reads it, so killApps must not
	 * run earlier.
	 */
	int sysui = 0;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences prefs = getSharedPreferences("AllPackagesNames", MODE_PRIVATE);
	     int num = prefs.getInt("num", 0);
	     sysui = prefs.getInt("SysUIthere", 0);
	     // Missing keys default to 0, so nothing is killed until both counts are stored as
	     // positive.
	     if (num > 0 && getSharedPreferences("AllPackagesNames", MODE_PRIVATE).getInt("realnum", 0) > 0) {
			killApps();
		}

	     
		// Each start posts its own 60000 ms delayed stop on the main thread's looper.
		new Handler().postDelayed(new Runnable() {
            public void run() {
                stopSelf();//here stopping it without killing the current process 
            }
        }, 60000);
		
		// If the process dies before stopSelf, the system restarts the service with the same
		// intent, which runs the kill pass again.
		return START_REDELIVER_INTENT;
	}
	
	
	// Kills background apps, the launcher and optionally SystemUI so they reload their icons
	void killApps() {
		Toast.makeText(getBaseContext(), "Applying Icons...", Toast.LENGTH_SHORT).show();
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);

		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ApplicationInfo packageInfo : packages) {
		     mActivityManager.killBackgroundProcesses(packageInfo.packageName);
		 }
		
		
		
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		@SuppressWarnings("deprecation")
		ResolveInfo resolveInfo = getPackageManager().resolveActivity(home,
		                PackageManager.MATCH_DEFAULT_ONLY);
		String currentHomePackage = resolveInfo.activityInfo.packageName;
		
		 mActivityManager.killBackgroundProcesses(currentHomePackage);
	     // killBackgroundProcesses alone may not end a visible launcher, so pkill through root
	     // ends it by name.
	     RunAsRoot("pkill " + currentHomePackage);
	     
	     if (sysui > 0) {
	    	 	Toast.makeText(getBaseContext(), "Applying SystemUI Icons...", Toast.LENGTH_SHORT).show();
		     RunAsRoot("pkill com.android.systemui");
		}
	}
	
	public void RunAsRoot(String cmds)
	{
	  // Without root access the command is skipped with no message.
	  if (RootTools.isAccessGiven()) {

		    CommandCapture command = new CommandCapture(0, cmds + "\n");
		    try {
				// Only queues the command on the shell; errors are just printed.
				RootTools.getShell(true).add(command);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (RootDeniedException e) {
				e.printStackTrace();
			}
		  
	  } 
	
	}

}
