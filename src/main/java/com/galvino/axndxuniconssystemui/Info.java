/*
 * Info screen: onCreate styles two labels with fonts from assets, and the options menu offers
 * rating, sharing, mail and the how-to walkthrough. toggle shows or hides a scroll view, and gopro
 * builds and shows a GoPro.
 */
package com.galvino.axndxuniconssystemui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class Info extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		ActionBar ab = getActionBar();
		ab.setTitle("MADE IN INDIA");
		ab.setIcon(R.drawable.universal_icons);
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1f5161")));

		TextView tv5 = (TextView) findViewById(R.id.axndx);
		// Fonts load from the APK's assets folder by file name, so these names must match the
		// asset files exactly.
		Typeface type = Typeface.createFromAsset(getAssets(), "AXNDX.OTF");
		tv5.setTypeface(type);

		TextView tv51 = (TextView) findViewById(R.id.by);
		Typeface type1 = Typeface.createFromAsset(getAssets(), "ROCK.OTF");
		tv51.setTypeface(type1);

	}

	/**
	 * Tracks whether toggle last showed the scroll view. It starts false, so the first call shows
	 * it.
	 */
	boolean open=false;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item breaks out, and every item, handled or not, ends in the superclass
		// call.
		switch (item.getItemId()) {
		
		case R.id.rate: {
			// The market: scheme needs a store app. Without one, the user is told so.
			Intent rate = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName()));
			try {
				startActivity(rate);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "No app store found", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.share: {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// The link uses this app's own package name, so it points at whatever package this
			// build has.
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					"MODIFY AND CHANGE,OR GRAB ANY ICON FROM YOUR SYSTEMUI.APK, TRY OUT SYSTEMUI ICON: https://play.google.com/store/apps/details?id=" + getPackageName());
			// A chooser lets the user pick the sharing app each time.
			startActivity(Intent.createChooser(shareIntent, "Share Via"));
			break;

		}
		case R.id.mail: {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "developer@mail.example" });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "SYSTEMUI ICONS, Report/Feedback/Suggestions");
			emailIntent.setType("plain/text");
			startActivity(Intent.createChooser(emailIntent, "Contact Developer"));

			break;
		}
		case R.id.howto: {
			Intent in = new Intent(this, HowTo.class);
			startActivity(in);
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.act, menu);
		// The inflated menu holds an infox item that this screen hides.
		menu.findItem(R.id.infox).setVisible(false);
		return true;
	}

	public void toggle(View v) {
		ScrollView sv = (ScrollView) findViewById(R.id.screw);
		if (open == false) {
			sv.setVisibility(ScrollView.VISIBLE);
			open = true;
		} else {
			// GONE also frees the space the view took in the layout.
			sv.setVisibility(ScrollView.GONE);
			open = false;
		}
	}

	public void gopro(View v){
		// Each tap builds a new GoPro bound to this activity and shows it.
		GoPro gp=new GoPro(Info.this);
		gp.show();
	}
	
}
