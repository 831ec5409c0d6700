/*
 * Adapter for a Gallery that turns two parallel arrays, file paths and display names, into image
 * views of a fixed 300 by 300 size, decoding each file through Images.decodeFile.
 */
package com.galvino.axndxuniconssystemui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;

/**
 * Images' gallery: one item a file of images/, decoded sampled down so that large images fit.
 */
public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private String[] filepath;
	private String[] filename;

	public GridViewAdapter(Context context, String[] filePaths, String[] fileNames) {
		this.context = context;
		this.filepath = filePaths;
		this.filename = fileNames;
	}

	@Override
	public int getCount() {
		// A null path array counts as no items; filename is read at the same positions, so it must
		// be at least as long.
		return filepath == null ? 0 : filepath.length;
	}

	@Override
	public Object getItem(int position) {
		return filepath[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = new ImageView(context);
		try {
			// Any failure while decoding is swallowed, which leaves the view empty but still sized
			// and described.
			image.setImageBitmap(Images.decodeFile(new File(filepath[position])));
		} catch (Exception e) {
		}
		image.setContentDescription(filename[position]);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setLayoutParams(new Gallery.LayoutParams(300, 300));
		return image;
	}
}
