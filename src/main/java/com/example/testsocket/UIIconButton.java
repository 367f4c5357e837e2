/*
 * A Button whose gap between its compound icon and text comes from the iconPadding attribute, read
 * in pixels with 0 when absent; setIconPadding just sets the compound drawable padding.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

// 带图标的按钮,iconPadding 为图标与文字间距
public class UIIconButton extends Button {

	public UIIconButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconButton);
		setIconPadding(a.getDimensionPixelSize(R.styleable.IconButton_iconPadding, 0));
		a.recycle();
	}

	public void setIconPadding(int padding) {
		setCompoundDrawablePadding(padding);
	}
}
