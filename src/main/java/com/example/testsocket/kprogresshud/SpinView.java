/*
 * An ImageView that turns its image 30 degrees per frame while it is attached to a window:
 * attaching starts a self-reposting runnable and detaching stops it. A speed scale shortens the
 * frame time, e.g. scale 2 gives 41 ms per frame instead of 83.
 */
package com.example.testsocket.kprogresshud;

import android.content.Context;
import android.widget.ImageView;

import com.example.testsocket.R;

// 转动的图标,每 1/12 圈转一步
class SpinView extends ImageView implements Indeterminate {
	private float rotateDegrees;
	private int frameTime;
	private boolean needToUpdateView;

	private final Runnable updateViewRunnable = new Runnable() {
		public void run() {
			rotateDegrees = (rotateDegrees + 30) % 360;
			setRotation(rotateDegrees);
			// The flag is checked before reposting, so the loop ends at the first frame after
			// detach.
			if (needToUpdateView)
				postDelayed(this, frameTime);
		}
	};

	SpinView(Context context) {
		super(context);
		setImageResource(R.drawable.kprogresshud_spinner);
		frameTime = 1000 / 12;
	}

	@Override
	public void setAnimationSpeed(float scale) {
		frameTime = (int) (1000 / 12 / scale);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		needToUpdateView = true;
		post(updateViewRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		needToUpdateView = false;
		super.onDetachedFromWindow();
	}
}
