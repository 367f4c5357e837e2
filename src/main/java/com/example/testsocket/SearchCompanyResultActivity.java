/*
 * Shows search results for a start and destination city pair. The start city defaults to the
 * device location, the user can pick either side, and each search goes to the background service
 * as a command Intent. Replies arrive as broadcasts in onReceiveBro, which reads the status in
 * app.iNearObject and raises the visible row count to the size of m_msgList. It then fills head
 * images, first from the local DB cache and then by batched download requests, and shows or hides
 * the load-more footer. Scrolling onto the footer while more pages are flagged triggers a delayed
 * "read" request, and m_iWinState tells onPause which transition to play.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.Toast;

import java.util.ArrayList;

public class SearchCompanyResultActivity extends MyActivity {

	private String TAG = "===Client===";
	private MyApp app;
	BaseAdapter ba;
	private Context context;
	private TextView	m_txtNote = null;
	private Button	m_Title = null;
	private Button m_btnReturn = null;
	private ListView 	m_listView;
	private View loadMoreView;
	private ArrayList<ddtNearObject> m_msgList;
	/**
	 * True from a page request in loadData until the next 'neo' broadcast; item clicks are ignored
	 * meanwhile.
	 */
	private boolean m_bIsLoading;
	/**
	 * Zero until the first result batch of a search arrives, then set to that batch's size, so the
	 * list is scrolled to the top only once per search; SearchMsg resets it.
	 */
	private int m_iFirstLoad = 0;
	/**
	 * Index in m_msgList where the next arriving page starts; image caching and downloading begin
	 * here, and it also equals the footer's list position used by the scroll listener.
	 */
	private int m_idLast = 0;
	/**
	 * Which screen is about to cover this one: 1 leaving, 2 user detail, 3 city picker; onPause
	 * reads it for the transition and resets it to 1.
	 */
	private int m_iWinState = 1;
	/**
	 * Index of the last node put into a head-image request; the 'hdi' handler checks that node and
	 * continues from the next index.
	 */
	private int m_idxHeadImg = -1;
	private Button m_btnFrom = null;
	private Button m_btnTo = null;
	private ImageView m_imgFrom = null;
	private ImageView m_imgTo = null;
	private ImageView m_imgRefresh = null;
	/**
	 * Start and destination as three levels each; a search needs the first level of at least one
	 * side to be non-empty.
	 */
	private String m_sFromCity1 = "";
	private String m_sFromCity2 = "";
	private String m_sFromCity3 = "";
	private String m_sToCity1 = "";
	private String m_sToCity2 = "";
	private String m_sToCity3 = "";
	/**
	 * Row count reported to the adapter; it lags m_msgList and is only raised to the list size by
	 * 'neo' broadcasts with status -2 or -3, so rows appear only once a page is complete.
	 */
	private int m_iListCount = 0;
			
	@Override
	public void onReceiveBro(Context context, Intent intent){
		// Only the 'neo' (result page ready) and 'hdi' (head images arrived) replies on this
		// action are handled.
		if (intent.getAction().equals("ddt.service.command")) {
			String sReturn = intent.getStringExtra("bmt");
			if (sReturn.equals("neo")) {
				if (app.iNearObject == -1) {		//没有数据
					m_txtNote.setVisibility(View.VISIBLE);
					m_txtNote.setText("暂无数据。");
					RefreshAnimation(false);
				}
				else{
					if (app.iNearObject == -2) {		//刷新
						m_txtNote.setText("");
						RefreshAnimation(false);
						// Negative top padding collapses the footer so no blank gap remains when
						// no further page exists.
						loadMoreView.setVisibility(View.INVISIBLE);
						loadMoreView.setPadding(0, -200, 0, 0);
						m_iListCount = m_msgList.size();
					}
					else if (app.iNearObject == -3) {		//取得翻页信息
						m_txtNote.setText("");
						m_iListCount = m_msgList.size();
						RefreshAnimation(false);
						// Status -3 means more pages can be fetched, so the footer is shown and
						// scrolling onto it starts the next read.
						loadMoreView.setVisibility(View.VISIBLE);
						loadMoreView.setPadding(0, 10, 0, 10);
					}
					
					if (app.iNearCount > 0) {
						
					}

					m_bIsLoading = false;
					// GetImgCache runs before loadHeadImg so rows found in the DB cache already
					// have iDown set and are not requested again. Both start at m_idLast so only
					// the new page is processed. Example: a first page of 20 rows is handled from
					// 0 and m_idLast becomes 20; a second page of 20 is handled from 20 and
					// m_idLast becomes 40.
					GetImgCache(m_idLast);
					loadHeadImg(m_idLast);
					m_idLast = m_msgList.size();
					ba.notifyDataSetChanged();
					// Only the first page of a search resets the scroll position.
					if (m_iFirstLoad == 0) {
						m_listView.setSelection(0);
						m_iFirstLoad = m_idLast;
					}
				}
			}
			else if (sReturn.equals("hdi")) {
				// Example: with ten nodes needing images, the first request covered 0-4 and set
				// m_idxHeadImg to 4. This reply refreshes the list if node 4 now has bytes and
				// requests 5-9; the next reply finds nothing after 9 and sends nothing.
				ddtNearObject node = app.GetNearObjectNode(m_idxHeadImg);
				if (node.imgHead != null) {
					ba.notifyDataSetChanged();
				}
				loadHeadImg(m_idxHeadImg + 1);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_activity);
		context = this;
		app = (MyApp) getApplicationContext();
		
		ddtUserInfo userInfo = app.getUserInfo();
		// Without a logged-in user the screen closes at once and none of the views or listeners
		// below are set up.
		if (userInfo == null) {
			Toast.makeText(context, "未连接服务器，请到[服务]-[系统设置]-退出重新登录",
					Toast.LENGTH_SHORT).show();
			finish();
		}
		else {
			m_txtNote = (TextView) findViewById(R.id.myText);
			m_Title = (Button) findViewById(R.id.btn_title);
			m_Title.setText("物流专线");
			m_listView = (ListView) findViewById(R.id.msgListView);
			m_imgFrom = (ImageView) findViewById(R.id.img_from);
			m_imgTo = (ImageView) findViewById(R.id.img_to);
			m_imgRefresh = (ImageView)findViewById(R.id.img_refresh);
			m_imgRefresh.setVisibility(View.INVISIBLE);
			
			m_btnReturn = (Button) findViewById(R.id.btn_return);
			m_btnReturn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			m_imgRefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RefreshAnimation(true);
					// Passing false makes a missing city selection show a toast.
					SearchMsg(false);
				}
			});
			
			m_btnFrom = (Button) findViewById(R.id.btn_from);
			m_btnFrom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RotateArrow(m_imgFrom, true);
					// State 3 makes onPause use the slide-up transition while the picker opens.
					m_iWinState = 3;
					Intent it = new Intent(context, CitySelectActivity.class);
					it.putExtra("Option", 1);
					it.putExtra("CityLevels", 2);
					it.putExtra("Title", "出发地");
					// Request code 100 tells onActivityResult to rotate the start arrow back.
					startActivityForResult(it, 100);
				}
			});
			
			m_btnTo = (Button) findViewById(R.id.btn_to);
			m_btnTo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RotateArrow(m_imgTo, true);
					m_iWinState = 3;
					Intent it = new Intent(context, CitySelectActivity.class);
					it.putExtra("Option", 2);
					it.putExtra("CityLevels", 2);
					it.putExtra("Title", "目的地");
					startActivityForResult(it, 101);
				}
			});
			
			// The activity never adds to this list itself; it only clears it and reads its size
			// after each 'neo' broadcast.
			m_msgList = app.CreateNearObject(100); 
			ba = new BaseAdapter() {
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
	    			final ViewHoldler holdler;
	    			// Rows are recycled: a holder with the row's views is stored as the tag on
	    			// first inflation and reused afterwards.
	    			if (convertView == null) {
	    				holdler = new ViewHoldler();
	    				convertView = LayoutInflater.from(context).inflate(R.layout.company_result_list, parent, false);
	                	holdler.item_user_pic = (ImageView) convertView.findViewById(R.id.item_user_pic);
	                	holdler.item_user_name = (TextView) convertView.findViewById(R.id.item_user_name);
	                	holdler.item_last_msg = (TextView) convertView.findViewById(R.id.item_last_msg);
	                	holdler.item_click_value = (TextView) convertView.findViewById(R.id.item_click_value);
	                	holdler.item_hand_pic = (ImageView) convertView.findViewById(R.id.item_hand_pic);
	                    convertView.setTag(holdler);
	    			}
	    			else {
	    				holdler = (ViewHoldler) convertView.getTag();
	    			}
	    			
	                // Positions beyond the list leave the recycled row's old contents in place.
	                if (m_msgList.size() > 0 && position < m_msgList.size()) {
	                	ddtNearObject node = m_msgList.get(position);
	                	holdler.item_user_name.setText(node.sCustName);
	        			String sDis = app.FormatDistance(node.dDistance);
	        			if (sDis == "") holdler.item_last_msg.setText(node.sVecNo);
	        			else holdler.item_last_msg.setText(node.sVecNo + " 相距" + sDis);
	        			
	        			// A zero click value hides both the hand icon and the counter.
	        			if (node.iClickValue == 0) {
	        				holdler.item_hand_pic.setVisibility(View.INVISIBLE);
	        				holdler.item_click_value.setVisibility(View.INVISIBLE);
	        			}
	        			else {
	        				holdler.item_hand_pic.setVisibility(View.VISIBLE);
	        				holdler.item_click_value.setVisibility(View.VISIBLE);
	        				holdler.item_click_value.setText(String.valueOf(node.iClickValue));
	        			}
	        			
		    			boolean bImgGood = false;
		    			// Image bytes are decoded on every bind; when bytes are missing or do not
		    			// decode, the default picture is shown with no padding instead of the 6px
		    			// frame.
		    			if (node.imgHead != null) {
		                    Bitmap bmp = BitmapFactory.decodeByteArray(node.imgHead, 0, node.imgHead.length);
		                    if (bmp != null) {
		                    	holdler.item_user_pic.setImageBitmap(bmp);
		                    	holdler.item_user_pic.setPadding(6, 6, 6, 6);
		                    	bImgGood = true;
		                    }
		    			}
		    			if (!bImgGood) {
		    				holdler.item_user_pic.setImageResource(R.drawable.chat_user);
		    				holdler.item_user_pic.setPadding(0, 0, 0, 0);
		    			}
	                }
	                return convertView;
	            }

	        	class ViewHoldler {
	        		ImageView item_user_pic;
	        	    TextView item_user_name, item_last_msg, item_click_value;
	        	    ImageView item_hand_pic;
	        	}
	            
	        };
	        
	        // The footer is added as non-selectable, so item clicks only reach real rows; it
	        // starts gone and collapsed until status -3 shows it.
	        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
	        
	        m_listView.addFooterView(loadMoreView, null, false);
	        loadMoreView.setVisibility(View.GONE);  
	        loadMoreView.setPadding(0, -200, 0, 0);
	        
	        m_listView.setAdapter(ba);
	        m_listView.setOnItemClickListener(onClickListener);
	        m_listView.setOnScrollListener(new listViewOnScrollListener());
	        
	        m_Title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Far jumps (first visible row above 40) go straight to the top; nearer
					// positions scroll smoothly.
					if (m_listView.getFirstVisiblePosition() > 40) m_listView.setSelection(0);
					else m_listView.smoothScrollToPosition(0);
				}
			});
	        
			// The first search uses the location as start and an empty destination;
			// SearchMsg(true) stays silent if no start city could be derived.
			SelectLocationCityAsFromCity();
			SearchMsg(true);
		}
    }
	
	/**
	 * Copies the three city levels found for the current location into the start fields and the
	 * start button label; the destination fields are left untouched.
	 */
	private void SelectLocationCityAsFromCity() {
		ddtLocation location = app.getLocation();
		inputInfo it = new inputInfo();
		ddtFunction.SelectLocationCity(location, it);
		

		String sTxt = ddtFunction.MakeCitysStaff2(it.sFromProv, it.sFromCity, it.sFromCity2, "出发地");
		m_btnFrom.setText(sTxt);
		m_sFromCity1 = it.sFromProv;
		m_sFromCity2 = it.sFromCity;
		m_sFromCity3 = it.sFromCity2;
	}
	
	/**
	 * Requests the first page for the current cities and empties the list so old rows vanish until
	 * results arrive. The command carries six city levels and an empty keyword, each followed by a
	 * tab; a start of "A","B","" with no destination gives "A\tB\t\t\t\t\t\t".
	 */
	private void SearchMsg(boolean bFirst){
		if (!m_sFromCity1.equals("") || !m_sToCity1.equals("")) {
			String sKeyWords = "";
			
			String sBuf = String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s\t",
					m_sFromCity1, m_sFromCity2, m_sFromCity3, m_sToCity1, m_sToCity2, m_sToCity3, sKeyWords);
			
			Intent intent = new Intent(".ddtService").setPackage(getPackageName());
			intent.putExtra("iCmd", SocThread.M_NEAR_OBJECT);
			intent.putExtra("sCmd", "open_company");
			intent.putExtra("sCity", sBuf);
			startService(intent);
			
			String sTitle;
			if (m_sFromCity2.equals("")) {
				if (m_sFromCity1.equals("")) sTitle = "全国";
				else sTitle = m_sFromCity1;
			}
			else {
				sTitle = m_sFromCity2;
				if (!m_sFromCity3.equals("")) sTitle += ("," + m_sFromCity3);
			}

			if (m_sToCity2.equals("")) {
				if (m_sToCity1.equals("")) sTitle += "-全国";
				else sTitle += ("-" + m_sToCity1);
			}
			else {
				sTitle += ("-" + m_sToCity2);
				if (!m_sToCity3.equals("")) sTitle += ("," + m_sToCity3);
			}
			loadMoreView.setVisibility(View.INVISIBLE);
			loadMoreView.setPadding(0, -200, 0, 0);
			m_txtNote.setText("正在加载...");
			RefreshAnimation(true);

			// Clearing the list and zeroing the counters lets the next 'neo' broadcast be treated
			// as a fresh first page, with image loading starting at index 0.
			m_msgList.clear();
			m_iFirstLoad = 0;
			m_idLast = 0;
			m_iListCount = 0;
			ba.notifyDataSetChanged();
		}
		else {
			// The automatic first search passes true, so no toast appears when no city is known.
			if (!bFirst) {
				Toast.makeText(context, "请选择出发地或目的地。", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Asks the service for the next page with the given command; m_bIsLoading stays true until the
	 * 'neo' reply clears it.
	 */
	private void loadData(String sCmd) {
		m_bIsLoading = true;
		m_txtNote.setText("正在加载...");
		Intent intent = new Intent(".ddtService").setPackage(getPackageName());
		intent.putExtra("iCmd", SocThread.M_NEAR_OBJECT);
		intent.putExtra("sCmd", sCmd);
		startService(intent);

	}

	/**
	 * Fills head images from the local DB cache for nodes from iFirst on, keyed by user name and
	 * server head id. Each hit is marked downloaded (iDown 1) and written back through
	 * app.SetNearObjectNode, so loadHeadImg skips it.
	 */
	private void GetImgCache(int iFirst) {
        DBHelper db = new DBHelper(context);
        try {
            db.open();
			ddtNearObject node;
			for (int i = iFirst; i < m_msgList.size(); i++) {
				node = m_msgList.get(i);
							
				node.imgHead = db.GetImageFromCache(node.sUserName, node.iServerHeadId);
				if (node.imgHead != null) {
					node.iDown = 1;
					app.SetNearObjectNode(i, node);
				}
			}
        	
            db.close();
        } catch (Exception e) {
        }
    }
	
	/**
	 * Collects up to five nodes from iFirst on that still lack an image (iDown 0) and have a
	 * server head id above zero, and sends them in one M_GET_HEAD_PIC command; m_idxHeadImg ends
	 * at the last index included. With no such node nothing is sent and the chain of 'hdi' replies
	 * stops.
	 */
	private void loadHeadImg(int iFirst) {
		int i;
		ddtNearObject node;

		int iSendCount = 0;
		String sBuf;
		String sCmd = "";
		for (i = iFirst; i < m_msgList.size(); i++) {
			node = m_msgList.get(i);
			if (node.iDown == 0) {
				if (node.iServerHeadId > 0) {
					m_idxHeadImg = i;
					// user name and list index, each followed by the 0x08 separator
					sBuf = String.format("%s%c%d%c", node.sUserName, (char) 8, i, (char) 8);
					sCmd += sBuf;
					iSendCount++;
					// Five entries per request; the next batch is requested from the 'hdi'
					// handler.
					if (iSendCount >= 5) break;
				}
			}
		}
		if (iSendCount > 0) {
			Intent intent = new Intent(".ddtService").setPackage(getPackageName());
			intent.putExtra("iCmd", SocThread.M_GET_HEAD_PIC);
			intent.putExtra("sCmd", sCmd + "\tn\t0\t");
			startService(intent);
		}
	}
	
	private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Clicks are ignored while a page is loading.
			if(!m_bIsLoading){
				ddtUserInfo userInfo = app.getUserInfo();
				if (userInfo == null) {
					Toast.makeText(context, "系统未连接，请稍后再试。", Toast.LENGTH_SHORT).show();
				}
				else {
					m_iWinState = 2;
	            	ddtNearObject node= m_msgList.get(position);
	            	
	            	Intent it = new Intent(context, UserInfoActivity.class);
	            	// MaxClick is only added once the user's click count has reached its limit.
	            	if (userInfo.iNearClickCount >= userInfo.iNearClickMax) it.putExtra("MaxClick", 1);
	            	it.putExtra("Title", node.sUserName);
	        		it.putExtra("IsFriend", -1);
	            	it.putExtra("Source", 47);
	            	it.putExtra("VecNo", node.sVecNo);
	            	it.putExtra("VecLoad", node.sVecLoad);
	            	it.putExtra("VecLen", node.sVecLen);
	            	it.putExtra("LocTime", node.sLocTime);
	            	it.putExtra("SourceEx", 1);
	            	
	            	it.putExtra("UserId", node.iUserId);
	            	it.putExtra("ClickValue", node.iClickValue);
	            	startActivity(it);
				}
            }
		}
    };

	public class listViewOnScrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		    // Acts only when scrolling stops; any pending read is cancelled first, so several idle
		    // events in a row schedule just one.
		    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){  
		        handler.removeCallbacks(runnable); //清除任务 
		        int iLast = m_listView.getLastVisiblePosition();
		        // m_idLast equals the number of rows, which is the footer's position, so this
		        // fires when the footer is the last visible view and status -3 says more pages
		        // exist. Example: with 20 rows, the footer is at 20, and a last visible position
		        // of 20 starts a read after 300 ms.
		        if(iLast == m_idLast && app.iNearObject == -3){
		        	//执行线程  
		            handler.postDelayed(runnable, 300);		//runnable 执行的时间间隔ms  
		        }  
		    }  
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		
	}
    
	Handler handler = new Handler();
	Runnable runnable = new Runnable() { 
	    public void run() { 
	    	loadData("read");
	    } 
	};
	
	/**
	 * Spins the refresh icon around its centre once per second, for up to 1000 repeats, as a
	 * loading indicator; false stops it.
	 */
	private void RefreshAnimation(boolean bStart){
		if (bStart) {
			Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	        rotateAnimation.setDuration(1000);	//设置动画持续周期
	        rotateAnimation.setRepeatCount(1000);
	        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);		//Restart设置重复模式
			m_imgRefresh.startAnimation(rotateAnimation);			
		}
		else	m_imgRefresh.clearAnimation();
	}
	
	/**
	 * Turns an arrow to -180 degrees while a picker is open and back to 0 afterwards; fillAfter
	 * keeps the turned pose once the 300 ms animation ends.
	 */
	private void RotateArrow(ImageView img, boolean bDown)	{
		Animation rotateAnimation;
		if (bDown) rotateAnimation = new RotateAnimation(0, -180,  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		else rotateAnimation = new RotateAnimation(-180, 0,  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);	//设置动画持续周期
        rotateAnimation.setFillAfter(true);
		img.startAnimation(rotateAnimation);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code other than 100 is treated as the destination picker.
		if (requestCode == 100) RotateArrow(m_imgFrom, false);
		else RotateArrow(m_imgTo, false);
		// Which side is updated depends on resultCode (1 start, 2 destination), not on the request
		// code.
		if (1 == resultCode) {
			m_sFromCity1 = data.getExtras().getString("city1");		
			m_sFromCity2 = data.getExtras().getString("city2");
			m_sFromCity3 = data.getExtras().getString("city3");
			String sTxt = ddtFunction.MakeCitysStaff2(m_sFromCity1, m_sFromCity2, m_sFromCity3, "出发地");
			m_btnFrom.setText(sTxt);											
		}
		else if (2 == resultCode) {
			m_sToCity1 = data.getExtras().getString("city1");	
			m_sToCity2 = data.getExtras().getString("city2");
			m_sToCity3 = data.getExtras().getString("city3");
			String sTxt = ddtFunction.MakeCitysStaff2(m_sToCity1, m_sToCity2, m_sToCity3, "目的地");
			m_btnTo.setText(sTxt);
		}
		if (m_sFromCity1.equals("") && m_sToCity1.equals("")) {		//取消选择
		}
		else {
			// A new search starts only for a positive result code with at least one first-level
			// city set; RESULT_OK (-1) and RESULT_CANCELED (0) never start one.
			if (resultCode > 0) SearchMsg(false);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// State 1 (leaving) also records 3 in app.iLastActivity.
		switch (m_iWinState) {
		case 1:
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			app.iLastActivity = 3;
			break;
		case 2:
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case 3:
			overridePendingTransition(R.anim.in_from_bottom, R.anim.none);
			break;
		default:
			break;
		}
		m_iWinState = 1;			//默认退出时后退
	}
}
