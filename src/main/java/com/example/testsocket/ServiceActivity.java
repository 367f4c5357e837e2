/*
 * Shows the service tab's menu list and keeps its balance row and locally stored head image in
 * step with a background service. Requests go out as intents to the package's ".ddtService",
 * carrying an iCmd code and an optional sCmd string. Replies come back through onReceiveBro as
 * "ddt.service.command" broadcasts, where the "bmt" extra picks the action. At creation the
 * activity loads the local head image and asks for the head id, and on every resume it asks for
 * the balance. Menu rows open other screens, and two of them report back through onActivityResult,
 * where a logout result ends the app.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class ServiceActivity extends MyActivity {
	private Context context;
	private MyApp app;
	private BaseAdapter menuAdapter;
	private ListView m_listView = null;
	private String[] m_items = { "我的信誉", "", "系统设置" };
	/**
	 * Decoded head image from the local database. It stays null until a stored row has a positive
	 * head_id and a non-null head_img blob.
	 */
	private Bitmap m_headImg = null;
	/**
	 * Set by the "hduo" broadcast and consumed, then cleared, on the next return from request code
	 * 100.
	 */
	private boolean bUploadNewHead = false;

	@Override
	public void onReceiveBro(Context context, Intent intent) {
		String sAction = intent.getAction();
		// Only this action is handled. The "bmt" code selects among four replies, and any other
		// code is ignored.
		if (sAction.equals("ddt.service.command")) {
			String sReturn = intent.getStringExtra("bmt");
			if (sReturn.equals("hduo")) {
				bUploadNewHead = true;
			} else if (sReturn.equals("hdid")) {
				// The server head id has arrived; CheckHeadIsNew compares it with the local one
				// and fetches the picture if they differ.
				CheckHeadIsNew();
			} else if (sReturn.equals("mhdi")) {
				// Redraw after the new image is read, and after "paybal" so that row 4 shows the
				// current app.iBalance.
				ReadLocalHead();
				menuAdapter.notifyDataSetChanged();
			} else if(sReturn.equals("paybal")) {
				menuAdapter.notifyDataSetChanged();
			}
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.SetTabWindow(1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_activity);

		this.context = this;
		app = (MyApp) getApplicationContext();

		ReadLocalHead();

		m_listView = (ListView) findViewById(R.id.msgListView);

		// Fixed menu where rows 0 and 2 are section titles, 1 is settings, 3 is identity, 4 is the
		// account with balance and 5 is membership. Each call inflates a fresh row and ignores
		// convertView, so a recycled title row is never reused as a menu row. getItem and
		// getItemId return placeholders because the click listener works from the position alone.
		menuAdapter = new BaseAdapter() {
			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public int getCount() {
				return 6;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (position == 1) {
					convertView = LayoutInflater.from(context).inflate(R.layout.service_list, parent, false);
					TextView item_txt = (TextView) convertView.findViewById(R.id.item_msg);
					TextView item_sub_txt = (TextView) convertView.findViewById(R.id.item_sub_txt);
					ImageView item_icon = (ImageView) convertView.findViewById(R.id.item_icon);

					// set item values
					item_icon.setImageResource(R.drawable.setting);
					item_txt.setText("系统设置");
					item_sub_txt.setVisibility(View.INVISIBLE);

				} else if (position == 0 || position == 2) {
					// set item title
					convertView = LayoutInflater.from(context).inflate(R.layout.service_list_title, parent, false);

				} else if (position == 3) {
					convertView = LayoutInflater.from(context).inflate(R.layout.service_list, parent, false);
					TextView item_txt = (TextView) convertView.findViewById(R.id.item_msg);
					TextView item_sub_txt = (TextView) convertView.findViewById(R.id.item_sub_txt);
					ImageView item_icon = (ImageView) convertView.findViewById(R.id.item_icon);

					// set item values
					item_icon .setImageResource(R.drawable.userhead);
					item_txt.setText("身份认证");
					item_sub_txt.setText("");

				} else if (position == 4) {
					convertView = LayoutInflater.from(context).inflate(R.layout.service_list, parent, false);
					TextView item_txt = (TextView) convertView.findViewById(R.id.item_msg);
					TextView item_sub_txt = (TextView) convertView.findViewById(R.id.item_sub_txt);
					ImageView item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
					item_sub_txt.setVisibility(View.VISIBLE);

					// set item values
					item_icon .setImageResource(R.drawable.account);
					item_txt.setText("我的账户");
					// iBalance is held in hundredths: 12345 gives 123.45 and the text "余额
					// 123.45元".
					double f = app.iBalance*0.01;
					item_sub_txt.setText("余额 "+String.format("%.2f", f)+"元");

				} else if (position == 5) {
					convertView = LayoutInflater.from(context).inflate(R.layout.service_list, parent, false);
					TextView item_txt = (TextView) convertView.findViewById(R.id.item_msg);
					TextView item_sub_txt = (TextView) convertView.findViewById(R.id.item_sub_txt);
					ImageView item_icon = (ImageView) convertView.findViewById(R.id.item_icon);

					// set item values
					item_icon.setImageResource(R.drawable.watch);
					item_txt.setText("会员信息");

				} else if (position == 6) {
					convertView = LayoutInflater.from(context).inflate(R.layout.service_list, parent, false);
					TextView item_txt = (TextView) convertView.findViewById(R.id.item_msg);
					TextView item_sub_txt = (TextView) convertView.findViewById(R.id.item_sub_txt);
					ImageView item_icon = (ImageView) convertView.findViewById(R.id.item_icon);

					// set item values
					item_icon.setImageResource(R.drawable.my_develop);
					item_txt.setText("我推荐的司机");

				}
				return convertView;
			}

			class ViewHoldler {
				TextView item_txt;
				TextView item_sub_txt;
				ImageView item_icon;
			}
		};

		// add adapter
		m_listView.setAdapter(menuAdapter);
		m_listView.setOnItemClickListener(onClickListener);

		// Asks the service for the head id, keyed by the user name followed by a tab.
		// CheckHeadIsNew runs when "hdid" is later broadcast.
		ReadHeadIdFromServer();
	}

	/**
	 * Maps clicked positions to screens, matching the rows built in getView; the title rows 0 and
	 * 2 do nothing. Request codes 200 (settings) and 100 (identity editor) are the ones
	 * onActivityResult checks, and the other screens are started without a result.
	 */
	private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position == 1 ) {
				Intent it = new Intent(context, SettingActivity.class);
				AnimCommon.set(R.anim.in_from_right,R.anim.out_to_left);
				startActivityForResult(it,200);
			} else if (position == 3) {
				Intent it = new Intent(context, EditCustInfoActivity.class);
				AnimCommon.set(R.anim.in_from_right,R.anim.out_to_left);
				startActivityForResult(it,100);
			} else if (position == 4) {
				Intent it = new Intent(context, AccountLogActivity.class);
				AnimCommon.set(R.anim.in_from_right,R.anim.out_to_left);
				startActivity(it);
			} else if (position == 5) {
				Intent it = new Intent(context, ServiceDetailActivity.class);
				AnimCommon.set(R.anim.in_from_right,R.anim.out_to_left);
				startActivity(it);
			} else if (position == 6) {
				Intent it = new Intent(context, CompanyListActivity.class);
				it.putExtra("Title", "我推荐的用户");
				AnimCommon.set(R.anim.in_from_right,R.anim.out_to_left);
				startActivity(it);
			}
		}
	};

	/**
	 * Reads only the first login-user row. When head_id is positive and the head_img blob is
	 * present, it decodes the blob into m_headImg; otherwise the previous image is kept. The
	 * finally block closes the database even if a query throws.
	 */
	private void ReadLocalHead() {
		DBHelper dbHelper = new DBHelper(context);
		try {
			dbHelper.open();
			Cursor cursor = dbHelper.GetLoginUserInfo(-1);
			if (cursor.moveToNext()) {
				int iHeadId = cursor.getInt(cursor.getColumnIndex("head_id"));
				if (iHeadId > 0) {
					byte[] buf = cursor.getBlob(cursor.getColumnIndex("head_img"));
					if (buf != null) {
						m_headImg = BitmapFactory.decodeByteArray(buf, 0, buf.length);
					}
				}
			}
			cursor.close();
		} finally {
			dbHelper.close();
		}
	}

	private void ReadHeadIdFromServer() {
		Intent intent = new Intent(".ddtService").setPackage(getPackageName());
		intent.putExtra("iCmd", SocThread.M_GET_HEAD_ID);
		intent.putExtra("sCmd", app.sUserName + "\t");
		startService(intent);
	}
	
	/**
	 * Runs on every resume, so each return to this tab refreshes the balance. The redraw happens
	 * when "paybal" arrives.
	 */
	private void ReadBalanceFromServer() {
		Intent intent = new Intent(".ddtService").setPackage(getPackageName());
		intent.putExtra("iCmd", SocThread.M_ACCOUNT_LOG);
		intent.putExtra("sCmd", "balance");
		startService(intent);
	}


	/**
	 * Walks every login-user row and, for each row whose server_head_id differs from head_id, asks
	 * the service for the head picture. The command is the user name and 0, each followed by the
	 * 0x08 character, then "\tm\t0\t". For user "abc" that is abc, 0x08, 0, 0x08, tab, m, tab, 0,
	 * tab.
	 */
	private void CheckHeadIsNew() {
		DBHelper dbHelper = new DBHelper(context);
		dbHelper.open();
		Cursor cursor = dbHelper.GetLoginUserInfo(-1);
		while (cursor.moveToNext()) {
			int iServerHeadId = cursor.getInt(cursor.getColumnIndex("server_head_id"));
			int iHeadId = cursor.getInt(cursor.getColumnIndex("head_id"));
			if (iServerHeadId != iHeadId) {
				MyLog.i("===CCC","get head pic");
				Intent intent = new Intent(".ddtService").setPackage(getPackageName());
				intent.putExtra("iCmd", SocThread.M_GET_HEAD_PIC);
				String sBuf = String.format("%s%c%d%c", app.sUserName, 0x08, 0, 0x08);
				sBuf += "\tm\t0\t";
				intent.putExtra("sCmd", sBuf);
				startService(intent);
			}
		}
		cursor.close();
		dbHelper.close();
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		ReadBalanceFromServer();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Return from the identity editor: reload and redraw the head only if an upload broadcast
		// came in. The flag is then cleared, so later returns skip the reload.
		if (requestCode == 100) {
			if (bUploadNewHead) {
				ReadLocalHead();
				menuAdapter.notifyDataSetChanged();
				bUploadNewHead = false;
			}
		}
		else if(requestCode == 200) {
			// Result 10 is what SettingActivity sets after a confirmed logout. The user name is
			// cleared before the app exits.
			if(resultCode ==10) {
				app.sUserName = "";
				AppExit();
			}
		}
	}

}
