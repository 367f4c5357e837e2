/*
 * A CheckBox drawn by hand: the standard box and background are removed, the size is fixed to the
 * bmWidth and bmHeight attributes (52 by 30 dp by default), and onDraw paints a rounded track with
 * a white knob on the side that matches the checked state.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CheckBox;

// 开关按钮:绿色为开,灰色为关;bmWidth、bmHeight 为开关大小
public class UISwitchButton extends CheckBox {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int width;
	private final int height;

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
		float d = getResources().getDisplayMetrics().density;
		width = a.getDimensionPixelSize(R.styleable.SwitchButton_bmWidth, (int) (52 * d));
		height = a.getDimensionPixelSize(R.styleable.SwitchButton_bmHeight, (int) (30 * d));
		a.recycle();
		setButtonDrawable(null);
		setBackground(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored; the view always takes its fixed size.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = height / 2f;
		paint.setColor(isChecked() ? 0xff4cd964 : 0xffcccccc);
		canvas.drawRoundRect(0, 0, width, height, r, r, paint);
		paint.setColor(0xffffffff);
		// The knob is centred one radius from the chosen edge and drawn 3 px smaller, e.g. at a
		// height of 30 px it is a 12 px radius circle centred 15 px in.
		canvas.drawCircle(isChecked() ? width - r : r, r, r - 3, paint);
	}
}
