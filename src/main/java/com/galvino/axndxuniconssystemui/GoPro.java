/*
 * Shows a dialog with no title about a pro version; its one button opens the store page for this
 * app's own package and then closes the dialog.
 */
package com.galvino.axndxuniconssystemui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Tells of the pro version and opens its store page.
 */
public class GoPro extends Dialog implements View.OnClickListener {

	public GoPro(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg);
		TextView tv = (TextView) findViewById(R.id.txt_dia);
		tv.setText("A PRO version of SYSTEMUI ICONS is available on the store.");
		Button b = (Button) findViewById(R.id.btn_yes);
		b.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent rate = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id="
				+ getContext().getPackageName()));
		// When no app can handle the market: link, a short toast is shown instead; the dialog is
		// dismissed either way.
		try {
			getContext().startActivity(rate);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getContext(), "No app store found", Toast.LENGTH_SHORT).show();
		}
		dismiss();
	}
}
