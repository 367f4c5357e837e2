/*
 * Wraps a target view in a new FrameLayout at the target's old index and with its old layout
 * params, then adds itself to that frame as a small count label pinned to the top right corner,
 * hidden until show is called.
 */
package com.example.testsocket;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

// 数字角标:把目标控件放进一个 FrameLayout,角标显示在其右上角
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(11);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.badge_ifaux);
		setPadding(8, 0, 8, 0);
		setVisibility(GONE);
		// The target must already have a parent, since the frame is inserted into that parent in
		// its place.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout box = new FrameLayout(context);
		// The frame takes over the target's id, so later lookups by that id find the frame, and
		// the target itself is left with no id.
		box.setId(target.getId());
		target.setId(View.NO_ID);
		parent.addView(box, index, lp);
		box.addView(target, new FrameLayout.LayoutParams(lp.width, lp.height));
		box.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
