/*
 * Lists the icon masks kept in shared preferences and lets the user replace a mask's image or
 * delete it. The doAll method starts a worker thread that calls update_tv to read each numbered
 * slot from the AllPackagesNames index, and from the preferences file that slot names, into
 * parallel arrays. It then builds a MasksAdapter from those arrays and posts a runnable to the UI
 * thread that attaches it. Tapping a row stores its index in pos and opens a Dialogs window; the
 * image picker's result arrives in onActivityResult through new_path, which apply writes back
 * before reloading with doAll.
 */
package com.galvino.axndxuniconssystemui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.faizmalkani.floatingactionbutton.Fab;
import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.CommandCapture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeoutException;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	ListView lv;
	MasksAdapter madaptor;
	public SharedPreferences prefs;
	private SharedPreferences prefs2;
	/**
	 * Parallel arrays with one entry per slot: slot i of the index lives at position i - 1, so all
	 * four must keep the same length.
	 */
	boolean[] activated;
	/**
	 * Row last tapped; Dialogs uses it to pick the slot that apply and delete act on.
	 */
	int pos;
	String[] save_newpath;
	String[] save_package;
	String[] save_orig;
	private String picturePath;
	private Runnable ran;
	Dialogs dialog;
	public ProgressDialog pd;
	public Thread th;
	String pack;
	ImageView iv;
	/**
	 * Path chosen in the picker and accepted by the size check; null means there is nothing for
	 * apply to write.
	 */
	String new_path = null;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.infox:
			Intent in = new Intent(MainActivity.this, Info.class);
			startActivity(in);
			break;
		case R.id.howto:
			in = new Intent(MainActivity.this, HowTo.class);
			startActivity(in);
			break;
		case R.id.share:
			// Any app that accepts plain text can take the share text, which ends with a store
			// link built from this package's name.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent
					.putExtra(Intent.EXTRA_TEXT,
							"MODIFY AND CHANGE,OR GRAB ANY ICON FROM YOUR SYSTEMUI.APK, TRY OUT SYSTEMUI ICON: https://play.google.com/store/apps/details?id="
									+ getPackageName());
			startActivity(Intent.createChooser(shareIntent, "Share Via"));
			break;
		case R.id.mail:
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent
					.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { "feedback@mail.example" });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"SYSTEMUI ICONS, Report/Feedback/Suggestions");
			emailIntent.setType("plain/text");
			startActivity(Intent.createChooser(emailIntent, "Contact Developer"));
			break;
		case R.id.rate:
			// A market: URI needs an installed store app, so the ActivityNotFoundException is
			// caught and shown as a toast instead of ending the activity.
			Intent rate = new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse("market://details?id=" + getPackageName()));
			try {
				startActivity(rate);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "No app store found", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Every case falls through to the superclass, so items not matched above keep their
		// default handling.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.act, menu);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActionBar ab = getActionBar();
		ab.setTitle("SYSTEMUI ICONS");
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1f5161")));
		pd = new ProgressDialog(this, 0);
		pd.setMessage("Loading applied masks...");
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		// The dialog stays up until the worker thread in doAll finishes reading the masks.
		pd.show();
		doAll();
		Fab mFab = (Fab) findViewById(R.id.fabbutton);
		mFab.showFab();
		Fab mFab2 = (Fab) findViewById(R.id.fabbuttonrestart);
		mFab2.showFab();
		mFab.setFabColor(Color.parseColor("#3ffdff"));
		mFab.setFabDrawable(getResources().getDrawable(R.drawable.ic_action_new));
		mFab2.setFabColor(Color.parseColor("#1d7793"));
		mFab2.setFabDrawable(getResources().getDrawable(R.drawable.ic_action_refresh));
		mFab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent in = new Intent(MainActivity.this, AppsActivity.class);
				startActivity(in);

			}
		});
		mFab.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Toast.makeText(MainActivity.this, "Add new mask/Browse icons", Toast.LENGTH_LONG).show();
				return false;
			}
		});
		mFab2.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Toast.makeText(MainActivity.this, "Refresh the user interface", Toast.LENGTH_LONG).show();
				return false;
			}
		});
		mFab2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				AlertDialog.Builder dlgAlert = new AlertDialog.Builder(MainActivity.this);
				TextView message = new TextView(MainActivity.this);
				message.setText("DO YOU WANT TO DELETE ALL MASKS ??");

				message.setMovementMethod(LinkMovementMethod.getInstance());
				message.setGravity(Gravity.CENTER);
				message.setTextSize(24f);
				dlgAlert.setTitle("Alert!");
				dlgAlert.setIcon(R.drawable.ic_action_warning);
				dlgAlert.setView(message);

				dlgAlert.setPositiveButton("DELETE ALL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Deletes all stored masks and the index, then reloads so the list
								// shows the now-empty state.
								clearApplicationData();
								doAll();

							}
						});

				dlgAlert.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dlgAlert.setCancelable(true);
				dlgAlert.create().show();

			}
		});
		// The refresh button is configured but hidden, so its click and long-click handlers only
		// run once something makes it visible.
		mFab2.setVisibility(View.GONE);

	}

	/**
	 * Deletes every entry in the app data directory except "lib", which includes the shared_prefs
	 * files holding all masks. The mask index is emptied through its editor too, since loaded
	 * preferences outlive their deleted files.
	 */
	public void clearApplicationData() {
		getSharedPreferences("AllPackagesNames", Context.MODE_PRIVATE).edit().clear().commit();
		File cache = getCacheDir();
		// The cache directory's parent is the app's own data directory, which also holds
		// shared_prefs.
		File appDir = new File(cache.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();
			for (String s : children) {
				if (!s.equals("lib")) {
					deleteDir(new File(appDir, s));
				}
			}
		}
	}

	/**
	 * Removes children before the directory itself, because File.delete only removes empty
	 * directories; it stops and returns false at the first entry that fails to delete.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * Runs nothing unless root access has been granted; the command is handed to the shared root
	 * shell with the newline that ends it. Errors are printed and swallowed, so callers get no
	 * sign that it failed.
	 */
	public void RunAsRoot(String cmds) {
		if (RootTools.isAccessGiven()) {
			CommandCapture command = new CommandCapture(0, cmds + "\n");
			try {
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

	void doAll() {
		lv = (ListView) findViewById(R.id.lv1);
		// The dialog shown for this load; onResume may replace pd before the load ends.
		final ProgressDialog loading = pd;
		// Runs on the UI thread once the worker has built the adapter, because only that thread
		// may attach it to the ListView.
		ran = new Runnable() {

			@Override
			public void run() {
				lv.setAdapter(madaptor);
				madaptor.notifyDataSetChanged();
				pd.dismiss();
			}

		};
		final Thread thq = new Thread() {
			@Override
			public void run() {
				if (RootTools.isAccessGiven()) {
					RootTools.isAccessGiven();
				}
				// A failure while reading preferences is ignored, and the adapter is then built
				// from whatever arrays update_tv had filled.
				try {
				update_tv();
				}
				catch (Exception e){}
				List<String> stringList = new ArrayList<String>(Arrays.asList(save_package));
				madaptor = new MasksAdapter(MainActivity.this,
						R.layout.mask_item, stringList, save_orig, save_newpath,
						activated);
				// Dismisses the dialog captured for this load; ran also dismisses pd, which covers
				// a dialog created by onResume in the meantime.
				loading.dismiss();
				MainActivity.this.runOnUiThread(ran);
			}
		};
		thq.start();

		lv.setDivider(new ColorDrawable(0));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Saved for Dialogs, whose apply and delete act on this slot.
				pos = position;
				dialog = new Dialogs(MainActivity.this);
				dialog.show();
				TextView tv = (TextView) dialog.findViewById(R.id.textView1);
				// Shows the stored replacement path; the picker later overwrites this text with a
				// newly chosen path.
				tv.setText("(Click to change)\n\n" + save_newpath[position]);
				ImageView iv = (ImageView) dialog.findViewById(R.id.imageView1);
				Bitmap bitmap = BitmapFactory.decodeFile(save_newpath[position]);
				// DENSITY_NONE draws the icon at its pixel size with no density scaling. A deleted
				// slot or a missing file decodes to no bitmap.
				if (bitmap != null)
					bitmap.setDensity(Bitmap.DENSITY_NONE);
				Drawable drawable = new BitmapDrawable(getResources(), bitmap);
				iv.setImageDrawable(drawable);
			}
		});
	}

	/**
	 * Edits a single mask. Tapping the image opens the picker, Apply Changes writes the chosen
	 * path and Delete Mask removes the slot; both end by reloading the list.
	 */
	private class Dialogs extends Dialog implements android.view.View.OnClickListener {

		public Dialogs(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.image_zoomdialog);
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Button b1 = (Button) findViewById(R.id.save);
			b1.setOnClickListener(this);
			b1.setText("Apply Changes");
			Button b2 = (Button) findViewById(R.id.yes);
			b2.setOnClickListener(this);
			b2.setText("Delete Mask");
			ImageView iv = (ImageView) findViewById(R.id.imageView1);
			iv.setBackgroundResource(R.drawable.btn2);
			iv.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				change();
				break;
			case R.id.yes:
				delete();
				break;
			case R.id.save:
				apply();
				break;
			}

		}

		private void apply() {

			// Set only after the picker returns an image under the size limit, so without a new
			// choice nothing is written.
			if (new_path != null) {
				// Slot files are named with the package plus the one-based slot number: pos 2 for
				// package com.android.systemui writes com.android.systemui3.
				int num = pos + 1;
				prefs = getSharedPreferences(save_package[pos] + num,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.clear();
				editor.remove("axndx");
				// The whole axndx set is rewritten with all three prefixed entries, because
				// update_tv finds each value by its prefix.
				Set<String> set = new HashSet<String>();
				set.add("axndxorig " + save_orig[pos]);
				set.add("axndxpath " + new_path);
				set.add("axndxpckg " + save_package[pos]);
				editor.putStringSet("axndx", set);
				editor.commit();
				// Cleared so a later Apply on another row cannot reuse this image.
				new_path = null;
				dismiss();
				pd.show();
				doAll();
				Toast.makeText(getBaseContext(), "Changes applied,Reboot to see them",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getBaseContext(), "No changes to apply", Toast.LENGTH_SHORT)
						.show();
			}
		}

		private void change() {
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The result comes back to the activity's onActivityResult, which checks only the
			// result code and not this request code.
			startActivityForResult(i, 1);
		}

		private void delete() {
			int num = pos + 1;
			int realnum = getSharedPreferences("AllPackagesNames",
					Context.MODE_PRIVATE).getInt("realnum", 0);
			// realnum counts live masks; when it reaches zero the next update_tv removes the whole
			// shared_prefs directory.
			realnum--;
			getSharedPreferences("AllPackagesNames", Context.MODE_PRIVATE).edit()
					.putInt("realnum", realnum).commit();
			SharedPreferences.Editor editor = prefs.edit();
			// The slot number stays in the index and is only flagged inactive, so later slots keep
			// their positions and the adapter draws this one as an empty element.
			editor.putBoolean("Act" + num, false);
			editor.commit();
			prefs = getSharedPreferences(save_package[pos] + num, Context.MODE_PRIVATE);
			editor = prefs.edit();
			editor.clear();
			editor.commit();
			// Clearing the editor leaves an empty file behind, so its XML file is also removed
			// through the root shell.
			RunAsRoot("rm /data/data/" + getPackageName() + "/shared_prefs/"
					+ save_package[pos] + num + ".xml");
			Toast.makeText(getBaseContext(), "Deleted Successfully,Reboot to see changes",
					Toast.LENGTH_SHORT).show();
			dismiss();
			pd.show();
			doAll();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The picker returns a content URI, and the file path is looked up through its DATA
			// column.
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn,
					null, null, null);
			if (cursor == null)
				return;
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// An empty cursor or a missing column gives no path, and the method returns before
			// touching the dialog.
			picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			new_path = picturePath;
			cursor.close();
			if (picturePath == null)
				return;
			ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView1);
			// Integer division by 1024 rounds down: a file of 76,799 bytes gives 74 and is
			// accepted, while 76,800 bytes gives 75 and is rejected.
			if (new File(picturePath).length() / 1024 < 75) {
				imageView.setImageBitmap(BitmapFactory.decodeFile(picturePath));
				TextView tv = (TextView) dialog.findViewById(R.id.textView1);
				tv.setText("(Click to change)\n\n" + new_path);
			} else {
				Toast.makeText(getApplicationContext(),
						"Image file too large! Must be less than 75KB", Toast.LENGTH_LONG)
						.show();
				// A rejected image leaves nothing for apply to write.
				new_path = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including right after onCreate, so the list is
		// rebuilt from preferences each time with a new dialog.
		pd = new ProgressDialog(this, 0);
		pd.setMessage("Loading applied masks...");
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		pd.show();
		doAll();
	}

	/**
	 * num counts every slot ever added, while realnum counts live ones; arrays are sized by num,
	 * so inactive slots still take a position.
	 */
	void update_tv() {
		prefs = getSharedPreferences("AllPackagesNames", Context.MODE_PRIVATE);
		int num = prefs.getInt("num", 0);
		int realnum = prefs.getInt("realnum", 0);
		if (realnum == 0)
			RunAsRoot("rm -R /data/data/" + getPackageName() + "/shared_prefs");
		activated = new boolean[num];
		save_package = new String[num];
		save_orig = new String[num];
		save_newpath = new String[num];
		if (num != 0) {
			for (int i = 1; i <= num; i++) {
				// Key "i" names the preferences file that holds slot i, and "Act" + i tells
				// whether it is still active.
				pack = prefs.getString("" + i, "");
				activated[i - 1] = prefs.getBoolean("Act" + i, false);
				prefs2 = getSharedPreferences("" + pack, Context.MODE_PRIVATE);
				// Each mask stores its original name, new image path and package as prefixed entries
				Set<String> stringset = prefs2.getStringSet("axndx",
						new HashSet<String>());
				String[] arr = stringset.toArray(new String[stringset.size()]);
				for (int j = 0; j < arr.length; j++) {
					// Prefixes are stripped to give the bare value: "axndxorig stat_sys_wifi"
					// becomes stat_sys_wifi in save_orig. A slot with no such entry leaves its
					// element null.
					if (arr[j].startsWith("axndxorig ")) {
						save_orig[i - 1] = arr[j];
						save_orig[i - 1] = save_orig[i - 1].replace("axndxorig ", "");
					} else if (arr[j].startsWith("axndxpath ")) {

						save_newpath[i - 1] = arr[j];
						save_newpath[i - 1] = save_newpath[i - 1].replace("axndxpath ", "");
					} else if (arr[j].startsWith("axndxpckg ")) {
						save_package[i - 1] = arr[j];
						save_package[i - 1] = save_package[i - 1].replace("axndxpckg ", "");
					}
				}
			}
		}

	}

	/**
	 * Cuts the name at its first period, keeping the directory: /sdcard/a.b.png becomes /sdcard/a.
	 * Directories and names starting with a period, such as .hidden, come back unchanged.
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
			File renamed = new File(f.getParent(), name.substring(0, firstPeriodPos));
			filePath = renamed.getPath();
			return filePath;
		}
	}

}
