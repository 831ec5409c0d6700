// Replacement for the floating action button library: a filled circle in its colour with its
// drawable centred.
package com.faizmalkani.floatingactionbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class Fab extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable drawable;

	public Fab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFabColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setFabDrawable(Drawable d) {
		drawable = d;
		invalidate();
	}

	public void showFab() {
		setVisibility(VISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
		if (drawable != null) {
			int dw = Math.min(drawable.getIntrinsicWidth(), w), dh = Math.min(drawable.getIntrinsicHeight(), h);
			drawable.setBounds((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
			drawable.draw(canvas);
		}
	}
}
