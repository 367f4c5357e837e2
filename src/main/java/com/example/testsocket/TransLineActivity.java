/*
 * Lists saved transport lines with their unread counts and lets the user add, delete or open them.
 * ReadAllTransLine refills two parallel lists, lines and unread counts, from the database. It runs
 * on every resume, after a delete and when a matching service broadcast arrives, each time
 * followed by notifyDataSetChanged. The adapter adds one last row for adding a line, and the edit
 * toggle only decides whether close buttons show and row clicks are ignored. m_iWinState records
 * where the user is heading so onPause can pick the matching transition, then resets to 1.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 我的定制线路:列出本地保存的线路及其未读新货源数,添加(InputSendMsgActivity Mode 10)、
 * 删除线路,点击线路查看其货源(SearchTransLineActivity)。
 */
public class TransLineActivity extends MyActivity {
	static final int WIN_INPUT = 100;

	private MyApp app;
	private Context context;
	private ListView m_listView = null;
	private Button m_btnEdit = null;
	private ArrayList<inputInfo> m_LineList = new ArrayList<inputInfo>();
	/**
	 * Index i here is the unread count for index i of m_LineList; both lists are cleared and
	 * refilled together, so they always have the same length.
	 */
	private ArrayList<Integer> m_NewCount = new ArrayList<Integer>();
	private boolean m_bEditMode = false;
	private int m_iWinState = 1;	// 1 返回,2 进入新界面,3 进入输入界面
	private BaseAdapter ba;

	@Override
	public void onReceiveBro(Context context, Intent intent) {
		// Only a service command broadcast whose "bmt" extra is "edittransline" triggers a reload.
		if (intent.getAction().equals("ddt.service.command")) {
			// 新货源数、删除、总数的返回都重新读取线路
			if (intent.getStringExtra("bmt").equals("edittransline")) {
				ReadAllTransLine();
				ba.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trans_line_activity);
		context = this;
		app = (MyApp) getApplicationContext();

		Button btnReturn = (Button) findViewById(R.id.btn_return);
		btnReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		m_btnEdit = (Button) findViewById(R.id.btn_edit);
		m_btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_bEditMode = !m_bEditMode;
				m_btnEdit.setText(m_bEditMode ? "完成" : "编辑");
				ba.notifyDataSetChanged();
			}
		});
		m_listView = (ListView) findViewById(R.id.msgListView);
		ba = new BaseAdapter() {
			// 最后一行为"添加线路"
			public int getCount() {
				// With 3 lines there are 4 rows: positions 0 to 2 are lines and position 3 is the
				// add row; an empty list still shows the add row.
				return m_LineList.size() + 1;
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			class ViewHoldler {
				TextView item_msg;
				TextView item_type;
				TextView item_count;
				Button item_close;
				ImageView img_plus;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHoldler holdler;
				// Rows are recycled, so both branches below set every child view; any view left
				// unset would keep content from another row.
				if (convertView == null) {
					holdler = new ViewHoldler();
					convertView = LayoutInflater.from(context).inflate(R.layout.trans_line_list, parent, false);
					holdler.item_msg = (TextView) convertView.findViewById(R.id.item_msg);
					holdler.item_type = (TextView) convertView.findViewById(R.id.item_type);
					holdler.item_count = (TextView) convertView.findViewById(R.id.item_send_count);
					holdler.item_close = (Button) convertView.findViewById(R.id.btn_close);
					holdler.img_plus = (ImageView) convertView.findViewById(R.id.iv_plus);
					convertView.setTag(holdler);
				} else {
					holdler = (ViewHoldler) convertView.getTag();
				}
				if (position >= m_LineList.size()) {
					holdler.item_msg.setText("添加线路");
					holdler.item_type.setText("");
					holdler.item_count.setText("");
					holdler.item_close.setVisibility(View.GONE);
					holdler.img_plus.setVisibility(View.VISIBLE);
				} else {
					final inputInfo info = m_LineList.get(position);
					int iNew = m_NewCount.get(position);
					holdler.item_msg.setText(MakeLineTitle(info));
					// A remark equal to the fixed code "80128" shows one type label, and any other
					// remark shows the other.
					holdler.item_type.setText(info.sRemark.equals("80128") ? "化工" : "普货");
					// A count of 0 or less, which happens when more messages were read than
					// reported new, shows nothing.
					holdler.item_count.setText(iNew > 0 ? "新货源 " + iNew + "条" : "");
					holdler.img_plus.setVisibility(View.GONE);
					holdler.item_close.setVisibility(m_bEditMode ? View.VISIBLE : View.GONE);
					// A fresh listener is set on every bind, so a recycled close button deletes
					// the line now shown in its row.
					holdler.item_close.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							DelTransLine(info.id);
						}
					});
				}
				return convertView;
			}
		};
		m_listView.setAdapter(ba);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In edit mode row clicks do nothing; only the close buttons act.
				if (m_bEditMode)
					return;
				if (position >= m_LineList.size()) {
					// State 3 makes onPause bring the input screen up from the bottom; its result
					// returns under WIN_INPUT.
					m_iWinState = 3;
					Intent it = new Intent(context, InputSendMsgActivity.class);
					it.putExtra("Id", 0);
					it.putExtra("Mode", SendMsgActivity.MODE_NEW_TRANS_LINE);
					startActivityForResult(it, WIN_INPUT);
				} else {
					OpenTransLine(m_LineList.get(position), m_NewCount.get(position));
				}
			}
		});
	}

	private String MakeLineTitle(inputInfo info) {
		return ddtFunction.MakeCitysStaff2(info.sFromProv, info.sFromCity, info.sFromCity2, "全国") + "→"
				+ ddtFunction.MakeCitysStaff2(info.sToProv, info.sToCity, info.sToCity2, "全国");
	}

	// 查看线路的货源,已读信息 id 随线路交给 SearchTransLineActivity
	private void OpenTransLine(inputInfo info, int iNewCount) {
		// Loads the ids already read on this line into the line object before it is handed over,
		// so the next screen can tell read messages from unread ones.
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		Cursor cur = dbh.GetHasReadMsg(info.id);
		while (cur.moveToNext())
			info.HasReadId.add(cur.getInt(cur.getColumnIndex("msg_id")));
		cur.close();
		dbh.close();
		// The line object goes through the app field, while only the id, title and unread count
		// travel as extras.
		app.m_CurrentTransLine = info;
		m_iWinState = 2;
		Intent it = new Intent(context, SearchTransLineActivity.class);
		it.putExtra("Id", info.id);
		it.putExtra("Title", MakeLineTitle(info));
		it.putExtra("MsgCount", iNewCount);
		startActivity(it);
	}

	/**
	 * Removes the line and its read-message records locally, tells the service to drop the line,
	 * then reloads so the row disappears at once.
	 */
	private void DelTransLine(int id) {
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		dbh.DelTransLine(id);
		dbh.DelTheLineHasReadMsg(id);
		dbh.close();

		Intent it = new Intent(".ddtService").setPackage(getPackageName()).setPackage(getPackageName());
		it.putExtra("iCmd", 9);
		// The command is tab-separated: "del", the line id and a trailing tab, e.g. id 7 gives
		// del, tab, 7, tab.
		it.putExtra("sCmd", "del\t" + id + "\t");
		startService(it);

		ReadAllTransLine();
		ba.notifyDataSetChanged();
	}

	private void ReadAllTransLine() {
		// Both lists are cleared first, so a reload never duplicates rows.
		m_LineList.clear();
		m_NewCount.clear();
		DBHelper dbh = new DBHelper(context);
		dbh.open();
		// Only lines of the current net type are read.
		Cursor cur = dbh.ReadAllTransLine(app.GetNetType());
		while (cur.moveToNext()) {
			inputInfo info = new inputInfo();
			ddtFunction.ReadTransLineFromDB(info, cur);
			// Lines and counts are appended in the same pass, which keeps their indexes aligned;
			// e.g. 5 new with 2 already read gives an unread count of 3.
			m_LineList.add(info);
			// 未读数 = 新货源数 - 已读数
			m_NewCount.add(info.iNewCount - dbh.GetHasReadMsgCount(info.id));
		}
		cur.close();
		dbh.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up lines added in the input screen and messages read in
		// the line screen.
		ReadAllTransLine();
		ba.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// State 1, a plain leave such as finish, slides out to the right; 2 slides the next screen
		// in from the right; 3 raises the input screen from the bottom.
		switch (m_iWinState) {
		case 1:
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case 2:
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case 3:
			overridePendingTransition(R.anim.in_from_bottom, R.anim.none);
			break;
		}
		// Reset so a later pause with no new choice, such as going back, uses the return
		// animation.
		m_iWinState = 1;
	}
}
