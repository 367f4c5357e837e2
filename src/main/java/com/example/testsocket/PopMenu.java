/*
 * Shows a list of strings in a focusable PopupWindow dropped below an anchor view. The adapter
 * wraps the items list itself in the constructor, so names passed to addItems are what later
 * shows, and item clicks go to whatever listener was set on the list.
 */
package com.example.testsocket;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

// 下拉菜单
public class PopMenu {
	private final ArrayList<String> items = new ArrayList<String>();
	private final PopupWindow popupWindow;
	private final ListView listView;
	private final Context context;

	public PopMenu(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.popmenu_item, R.id.textView, items));
		popupWindow = new PopupWindow(view, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width),
				ListView.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Color 0 is fully transparent, so only the inflated layout is visible; with focus and
		// outside touches enabled, touching elsewhere closes the menu.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * Names are appended in order, duplicates kept, and the adapter is not notified here.
	 */
	public void addItems(String[] names) {
		for (String s : names)
			items.add(s);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void showAsDropDown(View parent) {
		// The vertical offset comes from a dimension resource, in pixels.
		popupWindow.showAsDropDown(parent, 0, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
