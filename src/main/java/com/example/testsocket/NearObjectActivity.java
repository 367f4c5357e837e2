/*
 * Shows a paged list of nearby entries in one of two modes chosen by the "iType" extra: mode 0 has
 * a filter menu, and any other value has a map button and a vehicle row layout. Pages are
 * requested from a background service with a tab-separated command string. Replies come back as
 * "ddt.service.command" broadcasts that onReceiveBro handles. A "neo" reply reveals the new rows,
 * fills head images from the database cache and requests missing ones from the service in batches
 * of up to five. Each "hdi" reply requests the next batch. Scrolling onto the footer loads the
 * next page, and choosing a filter clears the list and reopens it.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class NearObjectActivity extends MyActivity {
	private ListView m_listView;
	private TextView m_txtNote=null;
	private TextView m_Title=null;
	private Button m_btnReturn=null;
	private Button m_btnSelect=null;
	private Context context;
	BaseAdapter ba;
	/**
	 * List object obtained from app.CreateNearObject; this class only reads and clears it, and the
	 * adapter shows just the first m_iListCount entries.
	 */
	private ArrayList<ddtNearObject> m_msgList;
	/**
	 * Set by loadData and cleared by a "neo" reply that carries data; while it is true, row clicks
	 * are ignored.
	 */
	private boolean m_bIsLoading;
	/**
	 * List size after the last handled page; image work starts here so only new rows are
	 * processed. The footer sits at this position, so with 20 rows a visible footer gives a last
	 * visible position of 20.
	 */
	private int m_idLast=0;
	private MyApp app;
	private View loadMoreView;
	/**
	 * 1 plays the back animation in onPause and 2 plays the forward one when opening a user page;
	 * onPause resets it to 1.
	 */
	private int m_iWinState=1;
	/**
	 * Index of the last entry put into a head image request; an "hdi" reply resumes after it.
	 */
	private int m_idxHeadImg=-1;	//当前加载头像的索引
	private String m_sHead;
	/**
	 * Stays 0 until a reply with code -2 or -3, so rows appear only once the service reports a
	 * page.
	 */
	private int m_iListCount = 0; //要显示列表的数目
	private int m_iFilter=0;	//筛选条件
	private PopMenu popMenu;
    private String[] m_popMenuItems = {"不限","货主","5到10吨货车","10吨以上货车"};
    private int m_iType = 0;	//二个用途：附近的人和同城小车。
	@Override
	public void onReceiveBro(Context context, Intent intent) {
		String sHead=m_sHead;
		if (intent.getAction().equals("ddt.service.command")){
			String sReturn = intent.getStringExtra("bmt");
			if (sReturn.equals("neo"))
			{
				// In this branch m_bIsLoading stays true, so row clicks remain blocked.
				if (app.iNearObject == -1)
				{	
					loadMoreView.setVisibility(View.GONE);
					loadMoreView.setPadding(0,-200, 0, 0);
					m_txtNote.setText("暂无数据。");
				}else{
					if (app.iNearObject == -2 )
					{
						m_txtNote.setText("");
						loadMoreView.setVisibility(View.GONE);
						loadMoreView.setPadding(0,-200, 0, 0);
						m_iListCount = m_msgList.size();
					}else if (app.iNearObject == -3)
					{
						m_txtNote.setText("");
						m_iListCount = m_msgList.size();
						loadMoreView.setVisibility(View.VISIBLE);
						loadMoreView.setPadding(0,10, 0, 10);
					}
					if (app.iNearCount > 0)
					{
						// With a filter chosen, the title shows the filter label instead of the
						// mode title, followed by the count in brackets.
						if (m_iFilter > 0) sHead = m_popMenuItems[m_iFilter] ;
						m_Title.setText(sHead+"("+String.valueOf(app.iNearCount)+")");
					}
					m_bIsLoading=false;
					// Both calls start from the old m_idLast before it moves to the new size.
					// Growing from 20 to 40 rows checks entries 20 to 39.
					GetImgCache(m_idLast);
					loadHeadImg(m_idLast);
					m_idLast = m_msgList.size();
					ba.notifyDataSetChanged();
				}
			}else if (sReturn.equals("hdi"))
			{
				// Refreshes only if the entry now has an image, then asks for the next batch. The
				// chain stops when loadHeadImg finds nothing left to send.
				ddtNearObject nearObject = app.GetNearObjectNode(m_idxHeadImg) ;
				if (nearObject.imgHead != null)
				{
					ba.notifyDataSetChanged();
				}
				loadHeadImg(m_idxHeadImg+1);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_object_activity);
		context = this;
		app = (MyApp) getApplicationContext();
		m_iType  = getIntent().getIntExtra("iType", 0);
		m_txtNote=(TextView)findViewById(R.id.txt_Note);
		m_Title = (TextView)findViewById(R.id.txt_title);
		m_listView=(ListView)findViewById(R.id.msgListView);
		m_btnReturn=(Button)findViewById(R.id.btn_return);
		m_btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		m_btnSelect=(Button)findViewById(R.id.btn_select);
		// The first page command uses position 0 in mode 0 and 2 otherwise. The filter menu never
		// sends 2.
		m_msgList = app.CreateNearObject(100);
		String sBuf ;
		int iNewPos=0;
		if (m_iType == 0)
		{
			m_sHead="附近的人";
			m_btnSelect.setText("筛选");
			m_btnSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popMenu.showAsDropDown(v);
				}
			});
		}else{
			m_sHead="同城小车";
			m_btnSelect.setText("地图");
			iNewPos=2;
			m_btnSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OpenMapView();
				}
			});
		}
		m_Title.setText(m_sHead);
		sBuf = String.format("open\t0\t%d\t", iNewPos);
		loadData(sBuf);
		// getItem and getItemId return placeholders; the click listener indexes m_msgList
		// directly.
		ba = new BaseAdapter(){

			@Override
			public int getCount() {
				return m_iListCount;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Views are reused through a holder kept in the view tag, so every branch below
				// must reset the visibility it changes.
				ViewHoldler holdler=null;
				if (convertView==null){
					holdler=new ViewHoldler();
					if (m_iType==0)
						convertView=LayoutInflater.from(context).inflate(R.layout.near_object_list,parent,false);
					else
						convertView=LayoutInflater.from(context).inflate(R.layout.near_vec_list,parent,false);
					holdler.item_user_pic=(ImageView)convertView.findViewById(R.id.item_user_pic);
					holdler.item_user_name=(TextView)convertView.findViewById(R.id.item_user_name);
					holdler.item_last_msg=(TextView)convertView.findViewById(R.id.item_last_msg);
					holdler.item_vec_no=(TextView)convertView.findViewById(R.id.item_vec_no);
					holdler.item_vec_empty=(TextView)convertView.findViewById(R.id.item_vec_empty);
					holdler.item_vec_load=(TextView)convertView.findViewById(R.id.item_vec_load);
					holdler.item_vec_len=(TextView)convertView.findViewById(R.id.item_vec_len);
					holdler.item_click_value=(TextView)convertView.findViewById(R.id.item_click_value);
					holdler.item_hand_pic = (ImageView)convertView.findViewById(R.id.item_hand_pic);
					convertView.setTag(holdler);
				}else{
					holdler=(ViewHoldler)convertView.getTag();
				}
				if (m_msgList.size() > 0)
				{
					ddtNearObject nearObject = m_msgList.get(position);
					if (nearObject != null)
					{
						// An all-digit name longer than 3 characters has its last character
						// replaced, so "12345" shows as "1234*". The click listener applies the
						// same rule to the title.
						int iLen = nearObject.sUserName.length() ;
						if (ddtFunction.isInteger(nearObject.sUserName) && iLen > 3)
						{
							String sNewUserName = nearObject.sUserName.substring(0, iLen - 1) + "*";
							holdler.item_user_name.setText(sNewUserName);
						}else
							holdler.item_user_name.setText(nearObject.sUserName);
						String sDis = app.FormatDistance(nearObject.dDistance) + "," + app.FormatTime(nearObject.sLocTime) ;
						// The user's own entry always shows a distance of 0.
						if (nearObject.sUserName.equals(app.sUserName)) {
							sDis = "0米," + app.FormatTime(nearObject.sLocTime);
						}
						holdler.item_last_msg.setText(sDis);
						// With no vehicle number, the row shows the customer name with its last
						// character masked ("abc" becomes "ab*"), or fixed text for names of 0 or
						// 1 characters. A company name of 10 characters is cut to its first 7 plus
						// "...".
						if (nearObject.sVecNo.length()==0){
							iLen = nearObject.sCustName.length() ;
							if (iLen > 1)
							{
								String sNewCustName = nearObject.sCustName.substring(0, iLen - 1) + "*";
								holdler.item_vec_no.setText(sNewCustName);
							}else
								holdler.item_vec_no.setText("未知");
							holdler.item_vec_no.setBackgroundResource(R.drawable.orange_corner_bg);
							String sComName = nearObject.sCompanyName;
							if (sComName.length() > 7)
								sComName = sComName.substring(0, 7) + "...";
							holdler.item_vec_len.setText(sComName);
							holdler.item_vec_empty.setVisibility(View.GONE);
							holdler.item_vec_load.setVisibility(View.GONE);
							holdler.item_click_value.setVisibility(View.GONE);
							holdler.item_hand_pic.setVisibility(View.GONE);
						}else{
							// Click counts appear only in mode 1 and only when nonzero. INVISIBLE
							// keeps their space so rows line up.
							holdler.item_vec_no.setBackgroundResource(R.drawable.blue_corner_bg);
							holdler.item_vec_load.setVisibility(View.VISIBLE);
							holdler.item_vec_len.setVisibility(View.VISIBLE);
							holdler.item_vec_no.setText(nearObject.sVecNo);
							holdler.item_vec_load.setText(nearObject.sVecLoad+"吨"); 
							holdler.item_vec_len.setText(nearObject.sVecLen+"米");
							if (nearObject.iEmptyVec == 1)
								holdler.item_vec_empty.setVisibility(View.VISIBLE);
							else
								holdler.item_vec_empty.setVisibility(View.GONE);
							if (m_iType == 1){
								if (nearObject.iClickValue == 0){
									holdler.item_hand_pic.setVisibility(View.INVISIBLE);
									holdler.item_click_value.setVisibility(View.INVISIBLE);
								}else{
									holdler.item_hand_pic.setVisibility(View.VISIBLE);
									holdler.item_click_value.setVisibility(View.VISIBLE);
									holdler.item_click_value.setText(String.valueOf(nearObject.iClickValue));
								}
							}
							else{
								holdler.item_click_value.setVisibility(View.GONE);
								holdler.item_hand_pic.setVisibility(View.GONE);
							}
						}
						// When the bytes are missing or fail to decode, the row shows the default
						// icon with no padding instead of the padded photo.
						boolean bImgGood=false;
						if (nearObject.imgHead != null) //异常判断
				        {
				            Bitmap bmp = BitmapFactory.decodeByteArray(nearObject.imgHead, 0, nearObject.imgHead.length);
				            if (bmp != null)
				            {
				            	holdler.item_user_pic.setImageBitmap(bmp);
				            	holdler.item_user_pic.setPadding(6, 6, 6, 6);
				            	bImgGood = true;
				            }
				        }
						if (bImgGood == false)
						{
							holdler.item_user_pic.setImageResource(R.drawable.chat_user);
							holdler.item_user_pic.setPadding(0, 0, 0, 0);
						}
					}
				}
				return convertView;
			}
			class ViewHoldler{	//定义控件的类
				ImageView item_user_pic;
				TextView item_user_name;
				TextView item_last_msg;
				TextView item_vec_no;
				TextView item_vec_empty;
				TextView item_vec_load;
				TextView item_vec_len;
				TextView item_click_value;
				ImageView item_hand_pic; 
			}			
		};
		// The footer is added before setAdapter, which older ListView versions require, and it is
		// not selectable. Hiding it also sets -200 top padding, and showing it restores 10.
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
		
		// 将loadMoreView视图 加入 到listView组件尾部
		m_listView.addFooterView(loadMoreView, null, false);
		loadMoreView.setVisibility(View.GONE);
		loadMoreView.setPadding(0,-200, 0, 0);
		m_listView.setAdapter(ba);
		m_listView.setOnItemClickListener(onClickListener);
		m_listView.setOnScrollListener(new listViewOnScrollListener());
		popMenu = new PopMenu(context);
		// Menu items are added only in mode 0, the only mode whose button opens the menu.
		if (m_iType==0)
			popMenu.addItems(m_popMenuItems);
		popMenu.setOnItemClickListener(new popmenuItemClickListener());
	}
    private void OpenMapView(){
        // Opens a fixed web page through whatever app handles ACTION_VIEW.
        Uri uri = Uri.parse("http://203.0.113.10/wcom/city_cars.aspx?city=40127");  
        Intent it = new Intent(Intent.ACTION_VIEW, uri);  
        startActivity(it);
    }
	/**
	 * Marks loading and sends the command to the service in this package; the answer arrives later
	 * as a "neo" broadcast.
	 */
	private void loadData(String sCmd){
		m_bIsLoading=true;
		m_txtNote.setText("正在加载...");
		Intent intent = new Intent(".ddtService").setPackage(getPackageName());
		intent.putExtra("iCmd", SocThread.M_NEAR_OBJECT);
		intent.putExtra("sCmd", sCmd);
		startService(intent);
	}
	//获取图像的缓存
	private void GetImgCache(int iFirst)
	{
		// Each cache hit is marked iDown=1 and written back through SetNearObjectNode so
		// loadHeadImg skips it. A miss leaves imgHead as returned by the lookup.
		DBHelper helper = new DBHelper(context);
		helper.open();
		for (int i=iFirst;i < m_msgList.size();i++)
		{
			ddtNearObject nearObject = m_msgList.get(i);
			nearObject.imgHead = helper.GetImageFromCache(nearObject.sUserName,nearObject.iServerHeadId);
			if (nearObject.imgHead != null)
			{
				nearObject.iDown = 1;
				app.SetNearObjectNode(i,nearObject);
			}
		}
		helper.close();
	}
	private void loadHeadImg(int iFirst)
	{
		String sBuf ;
		String sCmd="";
		int iSendCount=0;
		// Collects up to 5 entries with a server head id that are not yet downloaded. Each one is
		// written as name, char 8, index, char 8, so entries 3 and 4 give two such groups followed
		// by "\tn\t0\t".
		for (int i=iFirst;i < m_msgList.size();i++)
		{
			ddtNearObject nearObject = m_msgList.get(i);
			if (nearObject.iDown == 0 && nearObject.iServerHeadId > 0) //没有下载的 
			{
				m_idxHeadImg = i;
				// 用户名和索引，以字符8分隔
				sBuf = String.format("%s%c%d%c", nearObject.sUserName,8,i,8);
				sCmd += sBuf;
				iSendCount++;
				if (iSendCount >= 5) break;
			}
		}
		// No request is sent when nothing qualifies, which ends the chain of "hdi" replies.
		if (iSendCount > 0)
		{
			Intent intent = new Intent(".ddtService").setPackage(getPackageName());
			intent.putExtra("iCmd", SocThread.M_GET_HEAD_PIC);
			intent.putExtra("sCmd", sCmd+"\tn\t0\t");
			startService(intent);
		}
	}
	@Override
	protected void onPause() {
		// The back case also stores 3 in app.iLastActivity.
		switch (m_iWinState) {
		case 1:
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			app.iLastActivity = 3;
			break;
		case 2:
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		}
		m_iWinState = 1;
		super.onPause();
	}
	Handler handler = new Handler();	
	/**
	 * Requests the next page; it is posted with a delay by the scroll listener.
	 */
	Runnable runnable = new Runnable(){
		@Override
		public void run() {
			loadData("read");
		} 
	};
	
	private AdapterView.OnItemClickListener onClickListener= new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			if (m_bIsLoading==false) {
				ddtUserInfo userInfo = app.getUserInfo();
				// An iOnlineNum of 0 is treated as not logged in, and only a toast is shown.
				if (userInfo.iOnlineNum == 0)
				{
					Toast.makeText(context, "未登录系统，请稍后再试。", Toast.LENGTH_SHORT).show();
				}else{
					m_iWinState = 2;
					ddtNearObject nearObject = m_msgList.get(index);
					Intent it = new Intent(context,UserInfoActivity.class);
					// Tells the user page that the click limit has been reached.
					if (userInfo.iNearClickCount >= userInfo.iNearClickMax)
						it.putExtra("MaxClick", 1);
					int iLen = nearObject.sUserName.length() ;
					if (ddtFunction.isInteger(nearObject.sUserName) && iLen > 3)
					{
						String sNewUserName = nearObject.sUserName.substring(0, iLen - 1) + "*";
						it.putExtra("Title", sNewUserName);
					}else
						it.putExtra("Title", nearObject.sUserName);
					it.putExtra("UserId", nearObject.iUserId);
					it.putExtra("UserName", nearObject.sUserName);
					it.putExtra("IsFriend", -1);
					it.putExtra("Source", 47);
					// Marks clicks made under the last two filter entries.
					if (m_iFilter > 1 ) it.putExtra("SourceEx", 2);
					it.putExtra("VecNo", nearObject.sVecNo);
					it.putExtra("VecLoad",nearObject.sVecLoad);
					it.putExtra("VecLen", nearObject.sVecLen);
					it.putExtra("LocTime", nearObject.sLocTime);
					it.putExtra("ClickValue", nearObject.iClickValue);
					startActivity(it);
				}
			}
		}
	};
	
	//列表底部、到底自动动态加载
	public class listViewOnScrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Each idle event cancels any pending load, then schedules one after 300 ms only when
			// the footer is the last visible item and more pages exist.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				handler.removeCallbacks(runnable);
				int iLast = m_listView.getLastVisiblePosition() ;
				if ( iLast == m_idLast && app.iNearObject == -3) {
					handler.postDelayed(runnable, 300);
				}
			}
		}
	}
	private class popmenuItemClickListener implements AdapterView.OnItemClickListener { 
		@Override 
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) { 
			String sBuf ;
			m_iFilter = position;
			m_Title.setText(m_popMenuItems[position]);
			int iNewPos = position;
			// Maps menu positions to server positions by skipping 2: 0→0, 1→1, 2→3 and 3→4.
			if (position >= 2) iNewPos++; 
			sBuf = String.format("open\t0\t%d\t",iNewPos);
			// The reset comes before the reload so the next "neo" reply treats all rows as new.
			m_idLast=0;
			if (m_msgList.size() > 0)
			{
				m_msgList.clear();	
				m_iListCount = 0 ;
				ba.notifyDataSetChanged();
			}
			loadData(sBuf);
			popMenu.dismiss(); 
		} 
	} 
}
