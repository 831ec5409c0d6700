/*
 * Shows every installed app sorted by its display label, and on a tap copies that app's APK to
 * new.zip under the UNIVERSAL ICONS folder of external storage. It then unpacks each entry into
 * newunz/ and copies the image files found under res/ or assets/ flat into images/. A worker
 * thread does the file work behind a modal progress dialog. On success it builds asset_help, one
 * newunz path for each file of images/, and starts Images with the app's label and package name;
 * an IOException instead posts a toast to the UI thread and starts nothing.
 */
package com.galvino.axndxuniconssystemui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Lists the installed apps; picking one extracts its APK into newunz/, gathers its images into
 * images/ and opens Images on them.
 */
public class AppsActivity extends Activity {

	/**
	 * Sorted by display label; list positions index straight into it, both in the adapter and in
	 * the click listener.
	 */
	List<ApplicationInfo> apps;
	PackageManager pm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_apps_dialog);
		ActionBar ab = getActionBar();
		ab.setTitle("CHOOSE AN APP");
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1f5161")));
		pm = getPackageManager();
		apps = pm.getInstalledApplications(0);
		Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(pm));
		ListView lv = (ListView) findViewById(R.id.listView1);
		lv.setAdapter(new ArrayAdapter<ApplicationInfo>(this, R.layout.list_view_item, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = getLayoutInflater().inflate(R.layout.list_view_item, null);
				ApplicationInfo info = apps.get(position);
				((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(info.loadIcon(pm));
				((TextView) view.findViewById(R.id.app_name)).setText(info.loadLabel(pm));
				((TextView) view.findViewById(R.id.pkgname)).setText(info.packageName);
				return view;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				extract(apps.get(position));
			}
		});
	}

	/**
	 * Runs on the UI thread only to show the dialog and read the label, then hands the rest to a
	 * new thread; the worker and the error toast both use the captured name.
	 */
	void extract(final ApplicationInfo info) {
		final ProgressDialog pd = new ProgressDialog(AppsActivity.this, 0);
		pd.setMessage("Extracting icons...");
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		pd.show();
		final String name = info.loadLabel(pm).toString();
		new Thread() {
			@Override
			public void run() {
				String root = Environment.getExternalStorageDirectory() + "/UNIVERSAL ICONS";
				File zip = new File(root + "/new.zip");
				File images = new File(root + "/images");
				// Each image's name in images/ and the newunz path that it came from.
				HashMap<String, String> from = new HashMap<String, String>();
				try {
					images.mkdirs();
					// The APK is copied first and opened as a zip from the copy; a file that is
					// not a zip fails in the ZipFile constructor and ends in the catch below.
					copy(new FileInputStream(info.sourceDir), zip);
					ZipFile zf = new ZipFile(zip);
					for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements();) {
						ZipEntry e = en.nextElement();
						if (e.isDirectory())
							continue;
						// Entry names keep their folders, so res/drawable-hdpi/ic_a.png becomes
						// newunz/res/drawable-hdpi/ic_a.png.
						File out = new File(root + "/newunz/" + e.getName());
						out.getParentFile().mkdirs();
						copy(zf.getInputStream(e), out);
						// The regex must match the whole lowercased name, so res/drawable/a.PNG is
						// taken while classes.dex and res/raw/a.png.bak are not. Because images/
						// is flat, a later entry with the same file name overwrites the earlier
						// copy and its entry in from.
						String n = e.getName().toLowerCase();
						if ((n.startsWith("res/") || n.startsWith("assets/"))
								&& n.matches(".*\\.(png|jpg|gif|webp)")) {
							copy(new FileInputStream(out), new File(images, out.getName()));
							from.put(out.getName(), out.getPath());
						}
					}
					zf.close();
				} catch (IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							Toast.makeText(AppsActivity.this, "Could not extract the icons of " + name,
									Toast.LENGTH_LONG).show();
						}
					});
					return;
				}
				// One entry for each file that Images lists, in the same order.
				File[] listFile = images.listFiles();
				String[] asset_help = new String[listFile.length];
				for (int i = 0; i < listFile.length; i++) {
					String path = from.get(listFile[i].getName());
					// Files in images/ that this extraction did not write have no entry in from
					// and fall back to their own path.
					asset_help[i] = path != null ? path : listFile[i].getPath();
				}
				Intent in = new Intent(AppsActivity.this, Images.class);
				in.putExtra("app_name", name);
				in.putExtra("pkg_name", info.packageName);
				in.putExtra("asset_help", asset_help);
				startActivity(in);
				pd.dismiss();
			}
		}.start();
	}

	/**
	 * Copies the stream into the file and closes both.
	 */
	static void copy(InputStream in, File to) throws IOException {
		try (InputStream from = in; OutputStream out = new FileOutputStream(to)) {
			byte[] buf = new byte[65536];
			int len;
			// The loop stops when read returns zero or less; with a 64 KB buffer that happens only
			// at the end of the stream.
			while ((len = from.read(buf)) > 0)
				out.write(buf, 0, len);
		}
	}
}
