/*
 * Lists the entries saved for sending on the current network type, read from the database into
 * m_InputInfo before the adapter is built. Each row shows the route and goods summary, the
 * formatted send time and how many times the entry was sent. The clear button asks for
 * confirmation, then empties both the database history and the in-memory list before redrawing.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SendHisActivity extends MyActivity {
	private Context context;
	private MyApp app;

	private ListView listView = null;
	private Button m_btnReturn = null;
	private Button m_btnClear = null;

	/**
	 * Filled once in onCreate by ReadSendHis and emptied only by a confirmed clear; the adapter
	 * reads it directly for the count and the rows.
	 */
	private ArrayList<inputInfo> m_InputInfo;
	BaseAdapter ba;

	private class SendHis {
		public int id;
		public String sMsg;
		public String sTime;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_his_activity);

		context = this;
		app = (MyApp) getApplicationContext();

		// 显示返回按钮
		m_btnReturn = (Button) findViewById(R.id.btn_return);
		m_btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 清空按钮
		m_btnClear = (Button) findViewById(R.id.btn_clear);
		m_btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearHis();
			}
		});

		listView = (ListView) findViewById(R.id.msgListView);

		// 读取历史发布信息
		m_InputInfo = new ArrayList<inputInfo>(50);
		// Read before the adapter is attached, so the first layout already has every row.
		ReadSendHis();

		ba = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				ViewHoldler holdler;

				if (convertView == null) {
					holdler = new ViewHoldler();
					convertView = LayoutInflater.from(context).inflate(R.layout.send_his_list, parent, false);

					holdler.item_msg = (TextView) convertView.findViewById(R.id.item_msg);
					holdler.item_time = (TextView) convertView.findViewById(R.id.item_time);
					holdler.item_send_count = (TextView) convertView.findViewById(R.id.item_send_count);

					convertView.setTag(holdler);
				} else {
					holdler = (ViewHoldler) convertView.getTag();
				}

				inputInfo input = m_InputInfo.get(position);
				holdler.item_msg.setText(MakeCityLabel(input) + "," + MakeGoodsLabel(input));
				// A send time of 16 characters or fewer shows no time.
				if (input.sSendTime.length() > 16) {
					holdler.item_time.setText(ddtFunction.FormatChatTime(input.sSendTime));
				} else {
					holdler.item_time.setText("");
				}
				// A send count of 0 shows as not sent; otherwise the count is shown, e.g. 3 gives
				// 已发布3次.
				if (input.iSendCount == 0) {
					holdler.item_send_count.setText("未发布");
				} else {
					holdler.item_send_count.setText("已发布" + input.iSendCount + "次");
				}

				return convertView;
			}

			class ViewHoldler {
				public TextView item_msg; // 发布内容
				public TextView item_time; // 时间
				public TextView item_send_count; // 汇总条数
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return m_InputInfo.size();
			}
		};

		listView.setAdapter(ba);

		listView.setOnItemClickListener(onClickListener);
	}

	// 清除发布记录
	private void clearHis() {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("清空记录");
		builder.setMessage("确认要清空吗？");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the confirm button deletes; both buttons dismiss the dialog first.
				dialog.dismiss();
				// The database is cleared before the list, so the screen and the stored history
				// end up empty together.
				ClearHis();
				m_InputInfo.clear();
				ba.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog dialog;
		dialog = builder.create();
		dialog.show();

		// 调整窗口显示大小
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The dialog is widened after it is shown, to the screen width minus 20 pixels.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);// 可以获取"实际的像素"
		lp.width = dm.widthPixels - 20; // 设置宽度

		dialog.getWindow().setAttributes(lp);
	}

	// 合成城市标签名
	private String MakeCityLabel(inputInfo input) {
		// Passes 全国 as MakeCitysStaff's last argument, where the transport line screen passes an
		// empty string.
		String sDirStr = ddtFunction.MakeCitysStaff(input.sFromProv, input.sFromCity, input.sFromCity2, "全国");
		sDirStr = sDirStr + "→" + ddtFunction.MakeCitysStaff(input.sToProv, input.sToCity, input.sToCity2, "全国");
		return sDirStr;
	}

	// 合成货物标签名
	private String MakeGoodsLabel(inputInfo input) {
		String sMsg = "";
		// Each field is null-checked and skipped when empty; name coal, count 30, unit t and fee
		// 500 give coal30t,运费500, with no yuan suffix.
		if (input.sGoodsName != null && input.sGoodsName.length() > 0) {
			sMsg = input.sGoodsName;
		}
		if (input.sGoodsCount != null && input.sGoodsCount.length() > 0) {
			sMsg += input.sGoodsCount + input.sGoodsUnit;
		}
		if (input.sTransFee != null && input.sTransFee.length() > 0) {
			sMsg += ",运费" + input.sTransFee;
		}
		if (input.sRemark != null && input.sRemark.length() > 0) {
			sMsg += "," + input.sRemark;
		}

		return sMsg;
	}

	// 清空历史数据
	private void ClearHis() {
		DBHelper mDB = new DBHelper(context);
		mDB.open();
		mDB.ClearHis();
		mDB.close();
	}

	// 从数据库取出来
	private void ReadSendHis() {
		DBHelper mDB = new DBHelper(context);
		mDB.open();
		// Reads only the current network type's history; each cursor row is copied into a new
		// inputInfo, then the cursor and database are closed.
		Cursor cur = mDB.GetMsgHis(app.GetNetType());
		while (cur.moveToNext()) {
			inputInfo info = new inputInfo();
			ddtFunction.ReadInputInfoFromDB(info, cur);
			m_InputInfo.add(info);
		}
		cur.close();
		mDB.close();
	}

	private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	@Override
	public void onReceiveBro(Context arg0, Intent intent) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving always slides the screen out downward.
		overridePendingTransition(R.anim.none, R.anim.out_to_bottom);
	}

}
