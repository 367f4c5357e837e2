/*
 * Shows the results of a freight-message search that a background service runs, and pages the rows
 * in as the user scrolls. onCreate leaves at once if the user info shows no online count, asking
 * the service to reconnect. Otherwise it sets the criteria from the "sCmd" extra or from the
 * current location, and SearchMsg sends them to the service. onReceiveBro first takes the row
 * count, then learns that rows have loaded into the app-owned list that m_msgList points to. The
 * scroll listener, the delayed runnable and loadData then fetch rows still null, and m_iWinState
 * picks the transition played in onPause.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SearchResultActivity extends MyActivity {

	private MyApp app;
	private Context context;
	/**
	 * After a count reply this refers to the list held by MyApp, so row contents are filled
	 * outside this class and only re-read on each reply.
	 */
	private ArrayList<ddtMsgInfo> m_msgList;

	private View m_divTop           = null;		
	private View   m_divPop         = null;	
	private Button m_btnReturn      = null;
	private ListView m_listView     = null;
	private Button m_Title          = null;
	private TextView m_ListEmpty    = null;
	private Button m_btnFrom = null;
	private Button m_btnTo = null;
	private ImageView m_imgFrom = null;
	private ImageView m_imgTo = null;
	private ImageView m_imgRefresh = null;

	/**
	 * Row count reported by the adapter; it is set from the count reply and reset to 0 when a new
	 * search starts.
	 */
	private int m_iCount = 0;
	/**
	 * Range of rows to fetch next, shared by the scroll listener, the delayed runnable and the
	 * reply handler; m_iFirst of -1 means nothing needs loading.
	 */
	private int m_iFirst;
	private int m_iLast;
	private String TAG = "===Client===";
	
	/**
	 * Which transition onPause plays: 1 for leaving, 2 for opening a detail page, 3 for opening
	 * the city picker; onPause resets it to 1.
	 */
	private int m_iWinState = 1;
    
    private String m_sFromCity1 = "";
    private String m_sFromCity2 = "";
    private String m_sFromCity3 = "";

    private String m_sToCity1 = "";
    private String m_sToCity2 = "";
    private String m_sToCity3 = "";
    private String m_sKeyWords = "";
    /**
     * Extra search field sent with each search and page request; it stays empty unless the type
     * dialog sets it.
     */
    private String m_sVirtualCity = "";
    
    private BaseAdapter ba;
	
	@Override
	public  void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.search_result_activity);
	    context=this;
	    app = ((MyApp)this.getApplicationContext());
	    
	    ddtUserInfo userInfo = app.getUserInfo();
	    if(  userInfo.iOnlineNum==0 ) {
	    	long now = System.currentTimeMillis();
	    	// Reconnects only if more than 10 s have passed since the app was created, or if the
	    	// clock now reads earlier than that time. Created at 5000 ms and now at 12000 ms gives
	    	// 7000, so no reconnect is sent.
	    	if( now-app.iAppCreateTime>10000 || now<app.iAppCreateTime ){
	    		Intent intent=new Intent(".ddtService").setPackage(getPackageName());		
				intent.putExtra("iCmd",SocThread.RE_CONNECT);   	
				startService(intent);
			}	 
		    Toast.makeText( context, "正在连接服务器...", Toast.LENGTH_SHORT).show();	
		    // The activity closes whether or not a reconnect was sent, so the user must open the
		    // search again once connected.
		    finish();
	    }
	    else {	    
	    	m_divTop = this.findViewById(R.id.div_top);	   
		    
		    m_imgFrom = (ImageView)this.findViewById(R.id.img_from);
		    m_imgTo = (ImageView)this.findViewById(R.id.img_to);
		    m_imgRefresh = (ImageView)this.findViewById(R.id.img_refresh);		    
		    m_Title = (Button)this.findViewById(R.id.btn_title);
		    
		    m_ListEmpty = (TextView)this.findViewById(R.id.myText);	
		    m_ListEmpty.setVisibility(View.INVISIBLE);
		    
		    m_msgList = new ArrayList<ddtMsgInfo>();	 
		    
		    m_btnReturn     = (Button)this.findViewById(R.id.btn_return);
			m_btnReturn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					finish();	
				}
			});
			
			m_imgRefresh.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {				
					// The spinner starts before the search so the user sees it at once; SearchMsg
					// stops it again if no city is chosen.
					RefreshAnimation(true);
					SearchMsg(false);
				}
			});
			
		    m_btnFrom     = (Button)this.findViewById(R.id.btn_from);
		    m_btnFrom.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					RotateArrow(m_imgFrom, true);
					// State 3 makes onPause play the bottom slide-in as the city picker opens.
					m_iWinState = 3;
					Intent it=new Intent(context, CitySelectActivity.class);
					it.putExtra("Option", 1);  //	Option 1:出发地  2:目的地
					it.putExtra("CityLevels", 2);  // 设置地市级
					it.putExtra("Title", "出发地");
					// Request code 100 marks the departure picker; onActivityResult uses it to
					// choose which arrow to turn back.
					startActivityForResult(it,100);
				}
			});
		    
		    m_btnTo     = (Button)this.findViewById(R.id.btn_to);
		    m_btnTo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					RotateArrow(m_imgTo, true);
					m_iWinState = 3;
					Intent it=new Intent(context, CitySelectActivity.class);
					it.putExtra("Option", 2);  //	Option 1:出发地  2:目的地
					it.putExtra("CityLevels", 2);  // 设置地市级
					it.putExtra("Title", "目的地");
					startActivityForResult(it,101);
				}
			});
		    
		    m_listView  = (ListView)this.findViewById(R.id.msgListView);
			ba = new BaseAdapter() {
				@Override
				public int getCount() {
					// Rows can exceed the loaded messages: the count comes from the server before
					// any message text arrives.
					return m_iCount;
				}
	
				@Override
				public Object getItem(int position) {
					return null;
				}
	
				@Override
				public long getItemId(int position) {
					return 0;
				}
	
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {

					class ViewHoldler {
						public TextView item_msg;
						public TextView item_msg_oper;
						public TextView item_time;
						public ImageView item_red_dot;
					}
					ViewHoldler holdler;
					if (convertView == null) {
						holdler = new ViewHoldler();
						convertView = LayoutInflater.from(context).inflate(
								R.layout.search_msg_list, parent, false);				
						holdler.item_msg_oper = (TextView) convertView.findViewById(R.id.item_msg_oper);
						holdler.item_msg = (TextView) convertView.findViewById(R.id.item_msg);
						holdler.item_time = (TextView) convertView	.findViewById(R.id.item_time);
						holdler.item_red_dot = (ImageView) convertView.findViewById(R.id.iv_new);
						// The holder is stored on the recycled row so later calls skip the
						// findViewById lookups.
						convertView.setTag(holdler);
					} else {
						holdler = (ViewHoldler) convertView.getTag();
					}
											
					holdler.item_red_dot.setVisibility(View.INVISIBLE);//默认已读
					
					// getCount reports m_iCount, and from the count reply on m_msgList holds a slot
					// for each row. Null entries are slots not yet loaded and show blank.
					if(position<m_msgList.size() && m_msgList.size()>0)
					{
						ddtMsgInfo Msg = m_msgList.get(position);
						if( Msg!=null ){
							holdler.item_msg.setText( makeMsgMain(Msg) );
							// Takes characters 11 to 15; for a stamp laid out as yyyy-MM-dd
							// HH:mm:ss that is HH:mm. A string shorter than 16 characters throws
							// here.
							holdler.item_time.setText( Msg.sAddTime.substring(11,16) );
							holdler.item_msg_oper.setText( makeFromTo(Msg) );
						}else {
							holdler.item_msg.setText( "" );
							holdler.item_time.setText( "" );
							holdler.item_msg_oper.setText( "" );						
						}
					}
									
					return convertView;
				}
			};	
	        
			m_listView.setAdapter(ba);
			m_listView.setOnItemClickListener(onClickListener);
			m_listView.setOnScrollListener(new listViewOnScrollListener()); 
		    
			m_Title.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Rows more than 40 down from the top jump straight to the top; nearer ones
					// scroll there smoothly.
					if (m_listView.getFirstVisiblePosition() > 40) {
						m_listView.setSelection(0);
					} else {
						m_listView.smoothScrollToPosition(0);
					}
				}
			});    
			
			// 由 SearchActivity 打开时按其给出的条件搜索,否则从当前位置出发
			String sCmd = getIntent().getStringExtra("sCmd");
			if( sCmd != null ){
				// The limit of -1 keeps trailing empty fields, so a command whose last fields are
				// empty still yields seven entries; fewer than seven tab-separated fields would
				// throw below.
				String[] s = sCmd.split("\t", -1);
				m_sFromCity1 = s[0]; m_sFromCity2 = s[1]; m_sFromCity3 = s[2];
				m_sToCity1 = s[3]; m_sToCity2 = s[4]; m_sToCity3 = s[5]; m_sKeyWords = s[6];
				m_btnFrom.setText(ddtFunction.MakeCitysStaff2(m_sFromCity1, m_sFromCity2, m_sFromCity3, "出发地"));
				m_btnTo.setText(ddtFunction.MakeCitysStaff2(m_sToCity1, m_sToCity2, m_sToCity3, "目的地"));
				m_Title.setText(getIntent().getStringExtra("Title"));
			}
			else
				SelectLocationCityAsFromCity();
			// Runs in both branches, so a search starts at once unless the user type needs a
			// choice first.
			SelectSearchVirtualCity();    
	    }
	}
	
	private void ShowWaitPassDialog(String sMsg, final String sPhone)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);	
		builder.setMessage( sMsg );		
		builder.setTitle("资料审核中");
		builder.setPositiveButton("立即拨打", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + sPhone));
				startActivity(intent);
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			    finish();
			}
		});
		CustomDialog dialog = builder.create();
		dialog.show();

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		lp.width = dm.widthPixels-20;	  
		dialog.getWindow().setAttributes(lp); 
	}

	/**
	 * Fills the departure fields from the app's stored location. The second level is blanked after
	 * the lookup, so only the first and third levels are used.
	 */
	private void SelectLocationCityAsFromCity(){
		ddtLocation location = app.getLocation();
		inputInfo it = new inputInfo();		
		ddtFunction.SelectLocationCity( location, it );
		it.sFromCity= "";		
		String sTxt = ddtFunction.MakeCitysStaff( it.sFromProv, it.sFromCity, it.sFromCity2, "出发地" );
		m_btnFrom.setText(sTxt);
		
		m_sFromCity1 = it.sFromProv;
		m_sFromCity2 = it.sFromCity;
		m_sFromCity3 = it.sFromCity2;
	}
			
	/**
	 * Does nothing while offline. For user type "X" the search waits for the user to pick a type
	 * in a dialog; other types search at once.
	 */
	private void SelectSearchVirtualCity() {
		ddtUserInfo info = app.getUserInfo();
		if( info.iOnlineNum==0 ){
			return;
		}				
		if( info.sUserType.equals("X") ) {
			showNoticeDialog();
		}
		else {
			SearchMsg(true);
		}
	}
	
	private void showNoticeDialog(){
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("请选择");
		builder.setMessage( "请选择搜索信息类型。" );
		builder.setPositiveButton("普货", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The choice sets the value sent in every later search and page request, then
				// starts the first search.
				m_sVirtualCity = "80127";
				SearchMsg(true);				
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("化工", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				m_sVirtualCity = "80128";
				SearchMsg(true);
				dialog.dismiss();
			}
		});
		CustomDialog dialog = builder.create();
		dialog.show();

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		lp.width = dm.widthPixels-20;	  
		dialog.getWindow().setAttributes(lp); 
	}
	
	/**
	 * Sends a search built from the current criteria, updates the title, and empties the list
	 * until the count reply arrives. bFirst true suppresses the toast when no city is chosen, as
	 * on the automatic first search.
	 */
	private void SearchMsg(boolean bFirst){

		// At least one of the departure or destination first levels is needed; otherwise no
		// request is sent and the spinner stops.
		if( m_sFromCity1.equals("") && m_sToCity1.equals("") ){
			if( !bFirst )
				Toast.makeText(context, "请选择出发地或目的地。", Toast.LENGTH_SHORT).show();
			RefreshAnimation(false);
			return;
		}

		String sKeyWords = m_sKeyWords;
		int iType = 23;
		
		// %c writes iType as the character whose code is 23, not as the digits "23".
		String sBuf = String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s\t%c\t%s\t", 
				       		m_sFromCity1, m_sFromCity2, m_sFromCity3,
				       		m_sToCity1, m_sToCity2, m_sToCity3,
				       		sKeyWords, iType, m_sVirtualCity );
		
		Intent intent=new Intent(".ddtService").setPackage(getPackageName());		
		intent.putExtra("iCmd",SocThread.M_SEARCH_MSG);
		intent.putExtra("sCmd", sBuf);	
		startService(intent);	
		
	    String sTitle = "";	    
	    // Title example: departure A/B/C and an empty destination gives "B,C-全国". The second level
	    // wins over the first, and the third is appended after a comma.
	    if( m_sFromCity2.equals("") ){
	    	if( m_sFromCity1.equals("") ) sTitle = "全国";
	    	else sTitle = m_sFromCity1;
	    }
	    else {
	    	sTitle = m_sFromCity2;
	    	if( !m_sFromCity3.equals("") ) sTitle = sTitle + "," + m_sFromCity3;
	    }
	    if( m_sToCity2.equals("") ){
	    	if( m_sToCity1.equals("") ) sTitle = sTitle + "-全国";
	    	else sTitle = sTitle + "-" + m_sToCity1;
	    }
	    else {		    	
	    	sTitle = sTitle + "-" + m_sToCity2;
	    	if( !m_sToCity3.equals("") ) sTitle = sTitle + "," + m_sToCity3;
	    }    
	    m_Title.setText(sTitle);   
	    m_ListEmpty.setVisibility(View.INVISIBLE);

	    RefreshAnimation(true);
	    // The list is emptied before results arrive, and the row count with it until the count
	    // reply comes back.
	    m_msgList.clear();
	    m_iCount = 0;
	    ba.notifyDataSetChanged();
	}
	
	/**
	 * The arrow that turned down on opening is turned back whatever the result. Result 1 carries
	 * departure cities and 2 carries destination cities.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//data为城市选择返回的结果	
		super.onActivityResult(requestCode, resultCode, data);	
					
		// Any request code other than 100 is treated as the destination picker.
		if( requestCode==100 ) RotateArrow(m_imgFrom, false);
		else RotateArrow(m_imgTo, false);
		
		if(  1 == resultCode ){			    	
			m_sFromCity1 = data.getExtras().getString("city1");
			m_sFromCity2 = data.getExtras().getString("city2");
			m_sFromCity3 = data.getExtras().getString("city3");
			String sTxt = ddtFunction.MakeCitysStaff2(m_sFromCity1, m_sFromCity2, m_sFromCity3, "出发地");
			m_btnFrom.setText(sTxt);			
		}
		else if(  2 == resultCode ){			    	
			m_sToCity1 = data.getExtras().getString("city1");
			m_sToCity2 = data.getExtras().getString("city2");
			m_sToCity3 = data.getExtras().getString("city3");
			String sTxt = ddtFunction.MakeCitysStaff2(m_sToCity1, m_sToCity2, m_sToCity3, "目的地");
			m_btnTo.setText(sTxt);		
		} 
	
		if( m_sFromCity1.equals("") && m_sToCity1.equals("") ) 			
			return;
		
		// Any positive result code searches again with the updated cities, provided one first
		// level is set.
		if( resultCode>0 ) SearchMsg(false);
	}
	
	
	
	private class PullAnimationListener implements Animation.AnimationListener{
		public void onAnimationStart(Animation animation){
		}

		public void onAnimationEnd(Animation animation){
			if( m_isPullDown ){
			}
		}
		
		public void onAnimationRepeat(Animation animation){}
	}

	private boolean m_isPullDown = false;	
	private void PullDownPanel( boolean bDown ){
	}
	
	private void SwitchSearchPanel(){
		if( m_isPullDown ) PullDownPanel( false );
		else PullDownPanel( true );
		m_isPullDown = m_isPullDown ?false:true;
	}
		
	/**
	 * Each turn takes 1000 ms and repeats 1000 times, so the icon spins until it is cleared. It is
	 * cleared when no city is chosen, when the count is zero, or when rows arrive.
	 */
	private void RefreshAnimation(boolean bStart){
		if( bStart ){
			Animation animation = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(1000);
			animation.setRepeatCount(1000);
			animation.setRepeatMode(Animation.RESTART);
			m_imgRefresh.startAnimation(animation); 
		}
		else
			m_imgRefresh.clearAnimation();
	}
	
	private void RotateArrow(ImageView img, boolean bDown){
		Animation animation = null;
		if( bDown ) animation = new RotateAnimation(0, -180,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		else animation = new RotateAnimation(-180, 0,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		// fillAfter keeps the arrow at its end angle, so it stays flipped until the reverse
		// rotation runs.
		animation.setFillAfter(true);
		img.startAnimation(animation); 
	}
	
	private PopupWindow m_popupSearchPanel;

	/**
	 * Asks the service for rows iFirst to iLast. With 0 and 10 the command reads the virtual-city
	 * value followed by "\t0\t10\t\t". The rows are reported back through onReceiveBro as "she".
	 */
	private void loadData(int iFirst, int iLast) {
		String sBuf = String.format("%s\t%d\t%d\t\t", m_sVirtualCity, iFirst, iLast );
		Intent intent=new Intent(".ddtService").setPackage(getPackageName());		
		intent.putExtra("iCmd",SocThread.M_SEARCH_READ);
		intent.putExtra("sCmd", sBuf);	
		startService(intent);	
	}
	
	public class listViewOnScrollListener implements AbsListView.OnScrollListener {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only acts when scrolling stops, so a fling sends one request instead of one per
			// frame.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				int iCount = m_iCount;
				int iFirst = m_listView.getFirstVisiblePosition();
				// Looks ten rows past the last visible one so rows just below the screen are
				// loaded early. The end is clamped to the last row; with a count of 0 it becomes
				// -1 and the loop does not run.
				int iLast = m_listView.getLastVisiblePosition() + 10;
				if (iLast >= iCount)
					iLast = iCount - 1;
				
				// 查找可见范围内尚未加载的消息
				m_iFirst = -1;
				m_iLast = 0;
				// Example: with 50 rows and rows 5 to 12 visible, rows 5 to 22 are checked. If
				// rows 8 and 15 are null, the range becomes 8 to 15, including any loaded rows
				// between them.
				for (int i = iFirst; i <= iLast; i++) {
					ddtMsgInfo Msg = m_msgList.get(i);
					if (Msg == null) {
						if (m_iFirst == -1)
							m_iFirst = i;
						m_iLast = i;
					}
				}

				// Cancelling the pending fetch first means only the latest idle position is
				// requested, 400 ms after scrolling stops.
				handler.removeCallbacks(runnable);
				if (m_iFirst >= 0) {
					handler.postDelayed(runnable, 400);
				}
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * Created with the activity, so the posted runnable runs on the UI thread and reads the shared
	 * range when it fires.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		public void run() {
			loadData(m_iFirst, m_iLast);
		}
	};

	private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The state is set before the null check, so a tap on an unloaded row also leaves
			// state 2 for the next onPause.
			m_iWinState = 2;
			ddtMsgInfo Msg = m_msgList.get(position);
			if( Msg==null )return;
			
			Intent it=new Intent(context, SearchResultDetailActivity.class);			
			it.putExtra("Msg", makeFromTo(Msg) + "," + makeMsgMain(Msg));
			it.putExtra("AddTime", Msg.sAddTime);	
			it.putExtra("LocalPhone", Msg.sMessage);		
			it.putExtra("MsgId", Msg.sMessageId);
			String sMsgOper = Msg.sMsgOper;
			// The operator value "imp" is shown to the detail page as a display label; other
			// values pass unchanged.
			if(sMsgOper.equals("imp")) sMsgOper = "物流网用户";			
			it.putExtra("MsgOper", sMsgOper);
			startActivity(it);	
		}
     }; 

	/**
	 * Builds "departure→destination" from the message's three city levels, with no fallback label
	 * when a level is empty.
	 */
	private String makeFromTo( ddtMsgInfo Msg ){
		String sFromCity = ddtFunction.MakeCitysStaff( Msg.sFromProv, Msg.sFromCity, Msg.sFromCity2, "" );
		String sToCity = ddtFunction.MakeCitysStaff( Msg.sToProv, Msg.sToCity, Msg.sToCity2, "" );
		return sFromCity + "→" + sToCity;
	} 
	
	/**
	 * Joins the goods name, count with unit, freight and goods type, skipping empty parts. Name
	 * "N", count "5", unit "t", freight "300" and an empty type give "N5t,运费300元".
	 */
	private String makeMsgMain( ddtMsgInfo Msg ){
		String sMsg = "";
		if (Msg.sGoodsName.length() > 0)
	    	sMsg += Msg.sGoodsName;
		if (Msg.sGoodsCount.length() > 0)
			sMsg += Msg.sGoodsCount + Msg.sVecMount;
		if (Msg.sTransFee.length() > 0)
			sMsg += ",运费"+Msg.sTransFee +"元"; 
		if (Msg.sGoodsType.length() > 0)
			sMsg += ","+Msg.sGoodsType;
		
		return sMsg;
	}
	
	private String makeMsg( ddtMsgInfo Msg ){
		String sMsg = "";
		boolean bNewMsg = false;
		if (Msg.iMessageType == 3 || Msg.iMessageType == 4) {
			bNewMsg = true;
		} else if (Msg.iMessageType == 1 && Msg.sFromProv.length() > 0) {
			bNewMsg = true;
		}
		if(bNewMsg) {
			String sFromCity = ddtFunction.MakeCitysStaff( Msg.sFromProv, Msg.sFromCity, Msg.sFromCity2, "" );
			String sToCity = ddtFunction.MakeCitysStaff( Msg.sToProv, Msg.sToCity, Msg.sToCity2, "" );
			sMsg = sFromCity+"→" + sToCity + ",";	
			if (Msg.sGoodsName.length() > 0)
		    	sMsg += Msg.sGoodsName;
			if (Msg.sGoodsCount.length() > 0)
				sMsg += Msg.sGoodsCount + Msg.sVecMount;
			if (Msg.sTransFee.length() > 0)
				sMsg += ",运费"+Msg.sTransFee +"元"; 
			if (Msg.sGoodsType.length() > 0)
				sMsg += ","+Msg.sGoodsType;				
		}
		
		if (Msg.sMessage.length() > 0) {
			if (sMsg.length() > 0)
				sMsg = Msg.sMessage + " " + sMsg;
			else
				sMsg = Msg.sMessage;
		}
		
		return sMsg;
	}
			
	@Override
	public void onReceiveBro(Context context, Intent intent) {
		//数据返回的处理回调函数
			String sAction=intent.getAction();
			
			if(sAction.equals("ddt.service.command")){
				String sReturn=intent.getStringExtra("bmt");

				// "sht" is the count reply, whose second tab-separated field is the number of
				// matches. A positive count rebuilds the app's list with that many slots and
				// requests rows 0 to 10, clamped; a count of 4 requests rows 0 to 3.
				if( sReturn.equals("sht") ) {
					String []ssBuf = app.getReturnMsg().split("\t");			
					
					m_iCount = Integer.parseInt(ssBuf[1]);
					if( m_iCount>0 ){
						app.ClearMsgList();
						app.CreateMsgList( m_iCount );
						m_msgList = app.GetMsgList();
						ba.notifyDataSetChanged();
						
						m_iFirst = 0;
						m_iLast = 10;
						if( m_iLast>m_iCount-1 )
							m_iLast = m_iCount-1;
						loadData(m_iFirst, m_iLast);
					}
					else {
						// Zero matches stop the spinner and show the empty-result text in place of
						// rows.
						RefreshAnimation(false);
						m_ListEmpty.setVisibility(View.VISIBLE);
						m_ListEmpty.setText("无满足条件数据。");
						ba.notifyDataSetChanged();
					}
				}
				else if( sReturn.equals("she") ){
					RefreshAnimation(false);

					m_msgList = app.GetMsgList();
					ba.notifyDataSetChanged();
					// m_iFirst is 0 only after the first-page request or a scroll load that starts at
					// the top row, so the list jumps back to the top only then.
					if(m_iFirst == 0)
						m_listView.setSelection(0);
				}
			}
	}
		
	@Override
	protected void onPause(){		
		super.onPause();
		// Runs on every pause, including leaving, so a click sets the state just before the next
		// screen opens.
		switch( m_iWinState ){
		case 1:
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);	
			// Only the leaving case records 2 in the app as the last activity.
			app.iLastActivity = 2;
			break;
		case 2:
			overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);	
			break;
		case 3:
			overridePendingTransition(R.anim.in_from_bottom,R.anim.none);
		}
		// Resets to the leaving transition so a later pause with no click uses case 1.
		m_iWinState = 1;
	}

}
