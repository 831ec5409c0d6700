/*
 * Renders one row per mask slot from the arrays that MainActivity passes in, drawing inactive
 * slots with the null_element layout.
 */
package com.galvino.axndxuniconssystemui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MasksAdapter extends ArrayAdapter<ApplicationInfo> {
	private List<String> appsList = null;
	private Context context;
	String[] namesi, pathsi;
	boolean[] actsi;

	public MasksAdapter(Context context, int textViewResourceId,
			List<String> appsList, String[] names, String[] paths,
			boolean[] activated) {
		// No items are handed to the superclass; getCount and getView read the caller's list and
		// arrays instead.
		super(context, textViewResourceId);
		this.context = context;
		this.appsList = appsList;
		this.namesi = names;
		this.pathsi = paths;
		this.actsi = activated;
	}

	@Override
	public int getCount() {
		return ((null != appsList) ? appsList.size() : 0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is never reused.
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.mask_item, null);
		if (!actsi[position]) {
			view = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.null_element, null);
		} else {

			String data = appsList.get(position);
			TextView packageName = (TextView) view.findViewById(R.id.pkg);
			TextView iconName = (TextView) view.findViewById(R.id.drw);
			ImageView iconview = (ImageView) view.findViewById(R.id.icon);
			try {
				packageName.setText(data);
				// The row index is joined directly to the name, so position 0 with name wifi shows
				// 0wifi over the image path.
				iconName.setText(position + namesi[position] + "\n"
						+ pathsi[position]);
				// Any failure here is swallowed, which leaves the row partly filled rather than
				// stopping the list.
				iconview.setImageDrawable(Drawable.createFromPath(pathsi[position]));
			} catch (Exception e) {
			}
		}
		return view;

	}

}
