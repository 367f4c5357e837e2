/*
 * Shows the messages of one transport line in a list whose rows are fetched from a background
 * service in pages. onCreate asks the service to open the line id passed in the intent. The
 * service's replies arrive as broadcasts that onReceiveBro handles: a count reply sizes the list
 * and requests rows 0 to 10. Rows stay null in the app's shared message list until loaded, and the
 * scroll listener requests the null rows near the visible window once scrolling stops. Clicking a
 * row marks it read in memory and in the database, then opens the detail screen.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchTransLineActivity extends MyActivity {

	private Context context;
	private MyApp 		app;
	
	private View 		m_divTool = null;
	
	private Button      m_btnReturn = null;						// 返回按钮
	private ListView 	m_listView = null;						// 显示列表
	private Button      m_Title = null;							// 标题
	private TextView    m_ListEmpty = null;						// 空列表显示
	private ImageView 	m_imgRefresh = null;					// 刷新图标
	
	private ArrayList<ddtMsgInfo> m_msgList;					// 信息列表
	private BaseAdapter         ba;								// 适配器
	
	private int 			m_iWinState = 1;					// 父窗口状态。1:父窗口回到前台;2:打开列表窗口;3:打开输入窗口
	private int 			m_iCount = 0;						// 记录条数
	private int 			m_id = 0;							// 记录id
	private inputInfo 		m_LineInfo;							// 线路信息
	private int 			m_iPreCount = 0;					// 进入前的记录数
	
	@Override
	public void onReceiveBro(Context arg0, Intent intent) {

		// Only action ddt.service.command with extra bmt equal to edittransline is handled; the
		// reply text is read from app.sEditTransLineRtn and split on tabs, and its first field
		// chooses the case.
		if ( intent.getAction().equals("ddt.service.command") ) {
			String sCmd = intent.getStringExtra("bmt");
			if ( sCmd.equals("edittransline") ) {
				String [] sNames = app.sEditTransLineRtn.split("\t");
				if ( sNames.length >= 1 ) {
					
					if ( sNames[0].equals("count") ) {
						if ( sNames.length >= 2 ) {
							if ( ddtFunction.isInteger(sNames[1]) ) {
								// A reply such as "count\t25" sets m_iCount, which getCount
								// returns, so the list gets 25 rows at once.
								m_iCount = Integer.parseInt(sNames[1]);
								m_ListEmpty.setText("");
								if ( m_iCount > 0 ) {
									// The app's list is recreated with m_iCount entries, so every
									// row starts unloaded until a read reply fills it.
									app.ClearMsgList();
									app.CreateMsgList(m_iCount);
									m_msgList = app.GetMsgList();
									ba.notifyDataSetChanged();
									m_iFirst = 0;
									// The first page is rows 0 to 10, clamped to the last row:
									// with a count of 4, m_iLast becomes 3 and rows 0 to 3 are
									// requested.
									m_iLast = 10;
									if ( m_iLast > m_iCount - 1 ) {
										m_iLast = m_iCount - 1;
									}
									loadData(m_iFirst, m_iLast);
								} else {
									RefreshAnimation(false);
									m_ListEmpty.setVisibility(View.VISIBLE);
									m_ListEmpty.setText("无满足条件数据。");
									ba.notifyDataSetChanged();
								}
							}
						}
					} else if ( sNames[0].equals("eof")
					  		 || sNames[0].equals("end") ) {
						RefreshAnimation(false);
						// The list is the app's list from the count reply on; rows not loaded yet
						// are null and draw blank.
						m_msgList = app.GetMsgList();
						ba.notifyDataSetChanged();
						// The list returns to the top only when the last requested range began at
						// row 0; later ranges keep the user's scroll position.
						if ( m_iFirst == 0 ) {
							m_listView.setSelection(0);
						}
					}

				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search_result_activity);

		context = this;
		app = (MyApp)getApplicationContext();
		m_LineInfo = app.m_CurrentTransLine;
		
		m_divTool = findViewById(R.id.div_tool);
		m_divTool.setVisibility(View.GONE);
		m_Title = (Button)findViewById(R.id.btn_title);
		m_ListEmpty = (TextView)findViewById(R.id.myText);
		m_imgRefresh = (ImageView)findViewById(R.id.img_refresh);
		
        // 信息列表
        m_msgList = new ArrayList<ddtMsgInfo>();
        // 读取id
        Intent intent = getIntent();
		// Is -1 when the caller passes no Id; this value is sent as the line id in both open and
		// read requests.
		m_id = intent.getIntExtra("Id", -1);
		// 设置标题
		String sTitle = intent.getStringExtra("Title");
		m_Title.setText(sTitle);
		// 设置记录数
		m_iPreCount = intent.getIntExtra("MsgCount", 0);
		// 显示返回按钮
		m_btnReturn = (Button)findViewById(R.id.btn_return);
		m_btnReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		m_listView = (ListView)findViewById(R.id.msgListView);
		// Reports m_iCount rows but draws from m_msgList, which may hold null slots; getItem and
		// getItemId return null and 0, so clicks read m_msgList directly.
		ba = new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				ViewHoldler holdler;
				
				if ( convertView == null ) {
					holdler = new ViewHoldler();
					convertView = LayoutInflater.from(context).inflate(R.layout.search_msg_list, parent, false);
					
					holdler.item_msg_oper = (TextView)convertView.findViewById(R.id.item_msg_oper);
					holdler.item_msg = (TextView)convertView.findViewById(R.id.item_msg);
					holdler.item_time = (TextView)convertView.findViewById(R.id.item_time);
					holdler.item_red_dot = (ImageView)convertView.findViewById(R.id.iv_new);
					
					convertView.setTag(holdler);
				} else {
					holdler = (ViewHoldler)convertView.getTag();
				}
				
				// 设置红点图标显示
				holdler.item_red_dot.setVisibility(View.INVISIBLE);
				
				// 超过列表范围，不能显示
				if ( position >= m_msgList.size() ) return convertView;
				// 列表为空，不能显示
				if ( m_msgList.size() <= 0 ) return convertView;
				
				ddtMsgInfo Msg = m_msgList.get(position);
				if ( Msg != null ) {
					String sMsg = makeMsgMain(Msg);
					holdler.item_msg.setText(sMsg);
					// Shows characters 11 to 15 of sAddTime, so sAddTime must be at least 16
					// characters or substring throws.
					holdler.item_time.setText(Msg.sAddTime.substring(11,16));		
					String sDir = makeFromTo(Msg);
					holdler.item_msg_oper.setText(sDir);
					
					// 设置红点图标显示
					if ( m_LineInfo.HasReadId.indexOf(Integer.valueOf(Msg.sMessageId)) >= 0 ) {
						holdler.item_red_dot.setVisibility(View.INVISIBLE);
					} else {
						holdler.item_red_dot.setVisibility(View.VISIBLE);
					}
						
				} else {
					// A null entry is a row not fetched yet and is drawn blank.
					holdler.item_msg.setText("");
					holdler.item_time.setText("");	
					holdler.item_msg_oper.setText("");
					holdler.item_red_dot.setVisibility(View.INVISIBLE);
				}

				return convertView;
			}
			
			class ViewHoldler{			
				public TextView item_msg_oper;	// 发布人
				public TextView item_msg;		// 发布内容
				public TextView item_time;		// 时间
				public ImageView item_red_dot;	// 新信息标注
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
				return m_iCount;
			}
		};
		
		m_listView.setAdapter(ba);
		
		m_listView.setOnItemClickListener(onClickListener);
		m_listView.setOnScrollListener(new listViewOnScrollListener());
		
		// 点击标题，向上滚动到顶部
		m_Title.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Far from the top (past row 40) the list jumps there; closer, it scrolls
				// smoothly.
				if ( m_listView.getFirstVisiblePosition() > 40 ) {
					m_listView.setSelection(0);
				} else {
					m_listView.smoothScrollToPosition(0);
				}
			}
		});
					
		// 查询信息
		SearchMsg();
	}
	
	private String makeFromTo(ddtMsgInfo Msg) {
	    // 始发终到
	    String sFromCity = ddtFunction.MakeCitysStaff(Msg.sFromProv,
	    										 Msg.sFromCity,
	    										 Msg.sFromCity2,
	    										 "");
		String sToCity = ddtFunction.MakeCitysStaff(Msg.sToProv,
											   Msg.sToCity,
											   Msg.sToCity2,
											   "");
		return sFromCity+"→"+sToCity;
	}
	
	/**
	 * Joins goods name, count with unit, freight and goods type, skipping empty fields; name
	 * "coal", count "30", unit "t", fee "500" and empty type give "coal30t,运费500元". Each field
	 * must be non-null.
	 */
	private String makeMsgMain(ddtMsgInfo Msg) {
		String sMsg = "";
		if ( Msg.sGoodsName.length() > 0 ) {
			sMsg = sMsg + Msg.sGoodsName;
		}
		if ( Msg.sGoodsCount.length() > 0 ) {
			sMsg = sMsg + Msg.sGoodsCount + Msg.sVecMount;
		}
		if ( Msg.sTransFee.length() > 0 ) {
			sMsg = sMsg + ",运费" + Msg.sTransFee + "元";
		}
		if ( Msg.sGoodsType.length() > 0 ) {
			sMsg = sMsg + "," + Msg.sGoodsType;
		}
		return sMsg;
	}
	
	private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Set before the null check so onPause picks the forward transition; onPause resets it
			// to 1.
			m_iWinState = 2;
			
			ddtMsgInfo Msg = m_msgList.get(position);
			if ( Msg != null ) {
				
				// 记录已读信息id
				if ( m_LineInfo.HasReadId.indexOf(Integer.valueOf(Msg.sMessageId)) < 0 ) {
					m_LineInfo.HasReadId.add(Integer.valueOf(Msg.sMessageId));
					AddHasReadMsgId(m_id, Integer.parseInt(Msg.sMessageId));
				}
					
				Intent it = new Intent(context, SearchResultDetailActivity.class);
				String sDir = makeFromTo(Msg);
				String sMsg = makeMsgMain(Msg);
				it.putExtra("Msg", sDir+","+sMsg );
				it.putExtra("AddTime", Msg.sAddTime);
				it.putExtra("LocalPhone", Msg.sMessage);
				it.putExtra("MsgId", Msg.sMessageId);
				String sMsgOper = Msg.sMsgOper;
				if ( sMsgOper.equals("imp") ) {
					sMsgOper = "物流网用户";
				}
				it.putExtra("MsgOper", sMsgOper);
				m_iRow = position;
				// Request code 100 makes onActivityResult redraw the list, so the clicked row's
				// dot disappears.
				startActivityForResult(it,100);
			}
		}
	};
	
	// 申明处理线程
	Handler handler = new Handler();
	/**
	 * Reads m_iFirst and m_iLast when it runs, so a reschedule by a later scroll sends the newest
	 * range.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			loadData(m_iFirst, m_iLast);
		}
	};

	private int m_iFirst;	// 待读取的第一项
	private int m_iLast;	// 待读取的最后一项
	private int m_iRow = -1;// 选中的行

	// 列表可见项改变处理类
	public class listViewOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only the idle state (0) triggers loading, so nothing is requested during a fling.
			if ( scrollState == 0 ) {
				// 静止状态时，取出可见列表
				int iFirst = m_listView.getFirstVisiblePosition();
				// Checks the visible rows plus 10 beyond, clamped to the last row: with rows 20 to
				// 27 visible and a count of 30, rows 20 to 29 are checked.
				int iLast = m_listView.getLastVisiblePosition()+10;
				
				// 越过实际显示范围，取全部项目
				if ( iLast >= m_iCount ) {
					iLast = m_iCount-1;
				}
				
				// 查询没被查询出来的显示项
				m_iFirst = -1;
				m_iLast = 0;
				for ( int i = iFirst; i <= iLast; i++ ) {
					ddtMsgInfo Msg = m_msgList.get(i);
					if ( Msg == null ) {
						if ( m_iFirst == -1 ) {
							m_iFirst = i;
						}
						m_iLast = i;
					}
				}				
				
				// 从服务器读取数据
				handler.removeCallbacks(runnable);
				if ( m_iFirst >= 0 ) {
					handler.postDelayed(runnable, 400);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
		
	}

	// 读取指定范围的数据
	private void loadData( int iFirst, int iLast ) {
		
		// Tab-separated with a trailing tab: line id 7 and rows 0 to 10 give "read\t7\t0\t10\t".
		String sBuf = String.format("%s\t%d\t%d\t%d\t",
					"read",
					m_id,
					iFirst,
					iLast);		
		
		// The service is addressed by action within this app's package, and its reply comes back
		// as a broadcast to onReceiveBro.
		Intent intent = new Intent(".ddtService").setPackage(getPackageName());
		intent.putExtra("iCmd", SocThread.M_TRANS_LINE);
		intent.putExtra("sCmd", sBuf);
		startService(intent);
	}

	private void SearchMsg() {
		
		// Asks the service to open the line; its count reply starts the first page load.
		String sBuf = String.format("%s\t%d\t",
					"open",
					m_id);		
		
		Intent intent = new Intent(".ddtService").setPackage(getPackageName());
		intent.putExtra("iCmd", SocThread.M_TRANS_LINE);
		intent.putExtra("sCmd", sBuf);
		startService(intent);
	}
	
	// 设置刷新图标转动处理
	private void RefreshAnimation( boolean bStart ) {
		if ( bStart ) {
			// Spins the icon about its centre at one turn per second for up to 1000 repeats; false
			// stops it.
			Animation rotateAnimation = new RotateAnimation(0.0f, +360.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			rotateAnimation.setDuration(1000);
			rotateAnimation.setRepeatCount(1000);
			rotateAnimation.setRepeatMode(Animation.RESTART);
			m_imgRefresh.startAnimation(rotateAnimation);
		} else {
			m_imgRefresh.clearAnimation();
		}
	}

	// 记录已读信息记录
	private void AddHasReadMsgId(int id, int iMsgId) {
		// Opens the database for this single write, storing the read id under the line id and
		// current network type.
		DBHelper mDB = new DBHelper(context);
		mDB.open();
		mDB.AddHasReadMsgId(id, iMsgId, app.GetNetType() );
		mDB.close();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch ( requestCode ) {
		case 100 :
			// Only the detail screen's result (request 100) redraws the list, picking up read ids
			// added on click.
			ba.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// 根据按钮调整切换动态效果
		switch ( m_iWinState ) {
		case 1:		// 返回当前界面
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

			app.iLastActivity = 2;
			break;
		case 2:		// 进入新界面
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case 3:		// 进入新输入界面
			overridePendingTransition(R.anim.in_from_bottom, R.anim.none);
			break;
		}
		// Reset so a later pause that opens no new screen, such as finishing, uses the back
		// transition.
		m_iWinState = 1;
	}
	
}
