/*
 * A fluent wrapper around a dimmed, titleless Dialog with a transparent background that shows a
 * label and a spinner. Setters return this, so calls chain after create. setStyle adds a single
 * SpinView to the container the first time, whatever style is passed, and hands it the speed
 * stored so far. show and dismiss check isShowing first, so repeated calls do nothing.
 */
package com.example.testsocket.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.testsocket.R;

// 等待提示框:转动的图标和一行文字
public class KProgressHUD {
	public enum Style {
		SPIN_INDETERMINATE
	}

	private final Dialog dialog;
	private final TextView label;
	private final FrameLayout container;
	private Indeterminate spinner;
	private int animateSpeed = 1;

	private KProgressHUD(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.kprogresshud_hud);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		label = (TextView) dialog.findViewById(R.id.label);
		container = (FrameLayout) dialog.findViewById(R.id.container);
	}

	public static KProgressHUD create(Context context) {
		return new KProgressHUD(context);
	}

	public KProgressHUD setStyle(Style style) {
		if (spinner == null) {
			SpinView view = new SpinView(container.getContext());
			container.addView(view);
			spinner = view;
			spinner.setAnimationSpeed(animateSpeed);
		}
		return this;
	}

	public KProgressHUD setLabel(String text) {
		label.setText(text);
		// A null label hides the text view, while an empty string keeps it visible.
		label.setVisibility(text == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public KProgressHUD setCancellable(boolean cancellable) {
		dialog.setCancelable(cancellable);
		return this;
	}

	public KProgressHUD setAnimationSpeed(int scale) {
		// Stored so that a spinner added later by setStyle gets the same speed.
		animateSpeed = scale;
		if (spinner != null)
			spinner.setAnimationSpeed(scale);
		return this;
	}

	public KProgressHUD setDimAmount(float dimAmount) {
		dialog.getWindow().setDimAmount(dimAmount);
		return this;
	}

	public KProgressHUD show() {
		if (!dialog.isShowing())
			dialog.show();
		return this;
	}

	public void dismiss() {
		if (dialog.isShowing())
			dialog.dismiss();
	}
}
