package com.galvino.axndxuniconssystemui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.stericson.RootTools.RootTools;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/** The phone's part that the tests set: storage, image files, a gallery that answers a pick, root. */
class Host {
	static File storage(boolean root) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RootTools.accessGiven = root;
		RootTools.getShell(false).commands.clear();
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
		return Environment.getExternalStorageDirectory();
	}

	/** A PNG of side px in one colour, padded with trailing bytes up to size bytes. */
	static String png(File file, int px, int color, long size) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawColor(color);
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		if (raf.length() < size)
			raf.setLength(size);
		raf.close();
		return file.getPath();
	}

	/** The gallery answers the activity's pending ACTION_PICK with the image at path; with none, no cursor. */
	static void pick(Activity activity, String path) {
		Intent pickIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		Gallery.path = path;
		shadowOf(activity).receiveResult(pickIntent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
	}

	/** Lets the app's worker threads end and the main looper run what they posted. */
	static void idle() throws Exception {
		for (int round = 0; round < 3; round++) {
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.getName().startsWith("Thread-") && t != Thread.currentThread())
					t.join(10000);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (path == null)
				return null;
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
