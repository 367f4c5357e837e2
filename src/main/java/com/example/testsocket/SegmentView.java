/*
 * A two-segment toggle. After inflation it pads the layout with plain equal-weight TextViews until
 * there are two children, styles the first and second as the left and right segments, and selects
 * segment 0. A click selects its own segment and then reports the position to the listener, unless
 * the whole view is disabled.
 */
package com.example.testsocket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// 两段切换控件:布局中可给出两个 TextView 作为分段,否则自动创建;初始选中第 0 段
public class SegmentView extends LinearLayout {
	public interface onSegmentViewClickListener {
		void onSegmentViewClick(View v, int position);
	}

	private onSegmentViewClickListener listener;

	public SegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		while (getChildCount() < 2) {
			TextView t = new TextView(getContext());
			t.setGravity(Gravity.CENTER);
			addView(t, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		for (int i = 0; i < 2; i++) {
			final int position = i;
			TextView t = (TextView) getChildAt(i);
			t.setBackgroundResource(i == 0 ? R.drawable.seg_left : R.drawable.seg_right);
			t.setTextColor(getResources().getColorStateList(R.color.seg_text_color_selector));
			t.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!isEnabled())
						return;
					setSwitchTo(position);
					if (listener != null)
						listener.onSegmentViewClick(v, position);
				}
			});
		}
		setSwitchTo(0);
	}

	public void setSegmentText(String text, int position) {
		((TextView) getChildAt(position)).setText(text);
	}

	public void setSwitchTo(int position) {
		// Only the first two children are touched, and a position other than 0 or 1 leaves both
		// unselected.
		for (int i = 0; i < 2; i++)
			getChildAt(i).setSelected(i == position);
	}

	public void setOnSegmentViewClickListener(onSegmentViewClickListener listener) {
		this.listener = listener;
	}
}
