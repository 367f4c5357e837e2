/*
 * Shows the user's friends from the local database as one list: a "new friend" row, a header and
 * rows for current friends, then a header and rows for deleted friends. Work with the server goes
 * out as Intents to a background service, and results come back as broadcasts in onReceiveBro,
 * which reload the lists from the database and redraw. Head images are fetched one stale entry at
 * a time: DownFriendHeadImg records the requested entry in m_idxHeadImg and m_idxGroup, and the
 * "fhdi" broadcast has UpdateMemHeadImg read that entry back before the next request goes out. A
 * horizontal swipe on a friend row enters edit mode and shows that row's delete button.
 */
package com.example.testsocket;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class FriendActivity extends MyActivity implements XListView.IXListViewListener {

	private Context context;
	private MyApp app;
	
	private Button m_btnAdd = null;
	private Button m_btnRefresh = null;
	/**
	 * Pending friend requests as counted in the database, or 1 after a broadcast; any value above
	 * zero shows the dot on the new-friend row.
	 */
	private int m_iNewFriend = 0;
	private XListView mListView;
	private ArrayList<ddtNearObject> m_FriendList;
	/**
	 * Deleted friends; their rows follow the second group header, after every entry of
	 * m_FriendList.
	 */
	private ArrayList<ddtNearObject> m_FriendListDel;
	private BaseAdapter ba;
	private Handler mHandler;
	private String TAG = "===Client===friend";
	private String m_group1Name = "好友";
	private String m_group2Name = "已删除好友";
	/**
	 * Position under the start of the last swipe, as given by pointToPosition; it is -1 until the
	 * first swipe and runs one above the adapter positions in getView, so the delete button shows
	 * on adapter row index-1.
	 */
	private int index = -1;
	/**
	 * True while a row shows its delete button; the touch listener then consumes every event and
	 * item clicks are ignored.
	 */
	private boolean bEditMode = false;
	/**
	 * Entry of the last head-image request; m_idxGroup says which list it indexes (0 friends, 1
	 * deleted), and UpdateMemHeadImg reads the pair when the download finishes.
	 */
	private int m_idxHeadImg = -1;
	private int m_idxGroup = 0;
	/**
	 * Non-null only while a manual refresh is waiting; onLoad dismisses it and clears the
	 * reference.
	 */
	private ProgressDialog m_RefreshFriendDlg = null;
	
	@Override
	public void onReceiveBro(Context context, Intent intent) {
		// Only the service's command broadcasts are handled; the "bmt" extra names the event.
		if(intent.getAction().equals("ddt.service.command"))   
        {
			String sReturn = intent.getStringExtra("bmt");
			if(sReturn.equals("fda")) {//新朋友申请添加
				m_iNewFriend = 1;
				ba.notifyDataSetChanged();
			} else if(sReturn.equals("fdlend")) {//同步好友列表完成
				// SyncLocalFriendTable runs first so the reload below reads the table it has just
				// updated.
				SyncLocalFriendTable();
				// Both lists are cleared before ReadFriends because it appends to them.
				m_FriendList.clear();
				m_FriendListDel.clear();
				ReadFriends();//重新从本机读好友列表
				ba.notifyDataSetChanged();
				// Starts the head-image chain; each later "fhdi" broadcast asks for the next stale
				// image.
				DownFriendHeadImg();
				// The refresh button is re-enabled here as well as in onLoad, so it comes back
				// once the sync finishes.
				m_btnRefresh.setEnabled(true);
			} else if(sReturn.equals("fdd") || sReturn.equals("fofl")) {//删除好友、同意添加好友
				m_FriendList.clear();
				m_FriendListDel.clear();
				ReadFriends();//重新从本机读好友列表
				ba.notifyDataSetChanged();
			} else if(sReturn.equals("fhdi")) {//好友头像下载完成
				// Copies the finished image into the entry that was requested before the next
				// request is sent.
				UpdateMemHeadImg();
				ba.notifyDataSetChanged();
				DownFriendHeadImg();
			}
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only logged, which can leave the screen partly built.
		try {
			super.SetTabWindow(1);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.friend_activity);
			
			context = this;
			app = (MyApp)getApplicationContext();
			
			m_FriendList = new ArrayList<ddtNearObject>();
			m_FriendListDel = new ArrayList<ddtNearObject>();
			
			m_btnAdd = (Button) findViewById(R.id.btn_add);
			m_btnAdd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent it = new Intent(context, FriendSearchActivity.class);
					AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
					startActivity(it);
				}
			});

			m_btnRefresh = (Button) findViewById(R.id.btn_refresh);
			m_btnRefresh.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					RefreshFriend();
				}
			});
		
			ReadNewFriendWillAdd();
			ReadFriends();
			// With nothing stored locally a full download is requested at once; its end arrives as
			// the "fdlend" broadcast.
			if(m_FriendList.size() + m_FriendListDel.size() == 0) {
				GetFriendsFromServer();
			}
			
			mListView = (XListView)findViewById(R.id.friendListView);
			mListView.setPullLoadEnable(false);
			// With S current friends, adapter positions are: 0 new-friend row, 1 friends header, 2
			// to S+1 friends, S+2 deleted header, then deleted friends; for example S=2 and one
			// deleted friend give six rows, the deleted one at 5.
			ba = new BaseAdapter() {
				//token用于标识ListView中所有的view,对于每一类view都应该有个唯一标识
				private int FIRST_ITEM = R.id.tag_first;
				// getViewTypeCount is not overridden, so a recycled view is reused only when it
				// carries a holder under the tag key for this row's kind; otherwise a fresh layout
				// is inflated.
				private int SECOND_ITEM = R.id.tag_second;
				class ViewHoldler {
					ImageView item_user_pic;
					ImageView item_dot_pic;
					TextView item_new_friend;
					TextView item_user_name;
					TextView item_last_msg;
					Button item_del;
					TextView item_vec_no;
					TextView item_vec_type;
					TextView item_vec_empty;
				}
				
				public int getCount() {
					// The three extra rows are the new-friend row and the two group headers.
					return m_FriendList.size()+m_FriendListDel.size()+3;
				}
				
				public Object getItem(int position) {
					return null;
				}
				
				public long getItemId(int position) {
					return 0;
				}
				
				public View getView(int position, View convertView, ViewGroup parent) {
					boolean bIsGroupTag = false;
					final int iSize = m_FriendList.size();
					// Both group headers share one layout; the position picks the title.
					if(position == 1 || position == iSize+2)
						bIsGroupTag = true;
					
					if(bIsGroupTag) {
						boolean bViewIsCreated = (convertView != null && convertView.getTag(FIRST_ITEM) != null);
						final ViewHoldler holdler;
						if(bViewIsCreated) {
							holdler = (ViewHoldler) convertView.getTag(FIRST_ITEM);
						} else {
							holdler = new ViewHoldler();
							convertView = LayoutInflater.from(context).inflate(R.layout.friend_list_group, parent, false); 
							holdler.item_user_name = (TextView) convertView.findViewById(R.id.item_user_name);
							convertView.setTag(FIRST_ITEM, holdler);
						}
						if(position == 1)
							holdler.item_user_name.setText(m_group1Name);
						else
							holdler.item_user_name.setText(m_group2Name);	
					} else {
						boolean bViewIsCreated = (convertView != null && convertView.getTag(SECOND_ITEM) != null);
						final ViewHoldler holdler;
						if(bViewIsCreated) {
							holdler = (ViewHoldler) convertView.getTag(SECOND_ITEM);
						} else {
							holdler = new ViewHoldler();
							convertView = LayoutInflater.from(context).inflate(R.layout.friend_list, parent, false); 
							holdler.item_user_pic = (ImageView) convertView.findViewById(R.id.item_user_pic);
							holdler.item_dot_pic = (ImageView) convertView.findViewById(R.id.item_dot_pic);
							holdler.item_new_friend = (TextView) convertView.findViewById(R.id.item_new_friend);
							holdler.item_user_name = (TextView) convertView.findViewById(R.id.item_user_name);
							holdler.item_last_msg = (TextView) convertView.findViewById(R.id.item_last_msg);
							holdler.item_del = (Button) convertView.findViewById(R.id.item_del);
							holdler.item_vec_no = (TextView) convertView.findViewById(R.id.item_vec_no);
							holdler.item_vec_type = (TextView) convertView.findViewById(R.id.item_vec_type);
							holdler.item_vec_empty = (TextView) convertView.findViewById(R.id.item_vec_empty);
							convertView.setTag(SECOND_ITEM, holdler);
						}
	
						// Every field is reset here because the view may have been recycled from a
						// friend row.
						if(position == 0) {
							holdler.item_user_pic.setImageResource(R.drawable.friend_new);
							holdler.item_new_friend.setText("新朋友");
							holdler.item_user_name.setText("");
							holdler.item_last_msg.setText("");
							holdler.item_vec_no.setText("");
							holdler.item_vec_type.setText("");
							holdler.item_vec_empty.setVisibility(View.GONE);
							holdler.item_vec_no.setVisibility(View.INVISIBLE);
							holdler.item_user_pic.setPadding(0, 0, 0, 0);
							holdler.item_del.setVisibility(View.GONE);
							if(m_iNewFriend > 0)
								holdler.item_dot_pic.setVisibility(View.VISIBLE);
							else
								holdler.item_dot_pic.setVisibility(View.GONE);
						} else {
							holdler.item_user_pic.setImageResource(R.drawable.chat_user);
							holdler.item_new_friend.setText("");
							holdler.item_dot_pic.setVisibility(View.GONE);
							holdler.item_vec_no.setVisibility(View.VISIBLE);
							// Positions before the second header belong to current friends, later
							// ones to deleted friends.
							if(position < iSize+2) {
								holdler.item_del.setTag("normal");
								// Subtracting 2 skips the new-friend row and the first header.
								ddtNearObject nearObject = m_FriendList.get(position-2);
								holdler.item_user_name.setText(nearObject.sUserName);
								String sDis = "";
								if(app.iLocEnable==1) {
									sDis = app.FormatDistance(nearObject.dDistance)+","+app.FormatTime(nearObject.sLocTime);
								}
								// When both formatted parts are empty the join leaves only ",",
								// which is blanked so the online tag stands alone.
								if(sDis.equals(","))
									sDis = "";
								// Online on either PC or mobile counts as online.
								if(nearObject.iPcOnline > 0 || nearObject.iMobileOnline > 0)
									sDis = "[在线]"+sDis;
								holdler.item_last_msg.setText(sDis);
								
								// An empty vehicle number marks a customer entry, shown with the
								// customer name on an orange badge and the company name beside it.
								if(nearObject.sVecNo.length()==0 ) {//客户信息
									holdler.item_vec_no.setText(nearObject.sCustName);
									holdler.item_vec_no.setBackgroundResource(R.drawable.orange_corner_bg);
									holdler.item_vec_type.setText(nearObject.sCompanyName);
									holdler.item_vec_empty.setVisibility(View.GONE);
								} else {
									holdler.item_vec_no.setText(nearObject.sVecNo);
									holdler.item_vec_no.setBackgroundResource(R.drawable.blue_corner_bg);
									String sVecType = "";
									// Length and load are joined as metres and tonnes, e.g. length
									// "9.6" and load "30" give "9.6米 30吨"; load alone gives " 30吨"
									// with a leading space.
									if(nearObject.sVecLen.length()>0)
										sVecType = nearObject.sVecLen+"米";
									if(nearObject.sVecLoad.length()>0)
										sVecType += " "+nearObject.sVecLoad+"吨";
									holdler.item_vec_type.setText(sVecType);
			
									if(nearObject.iEmptyVec == 1)
										holdler.item_vec_empty.setVisibility(View.VISIBLE);
									else
										holdler.item_vec_empty.setVisibility(View.GONE);
								}
								
								boolean bImgGood = false;
								// decodeByteArray returns null for bytes that are not an image, so
								// the default icon and zero padding are used then, as when no
								// bytes are stored.
								if(nearObject.imgHead != null) {
									Bitmap bmp = BitmapFactory.decodeByteArray(nearObject.imgHead, 0, nearObject.imgHead.length);
									if(bmp != null) {
										holdler.item_user_pic.setImageBitmap(bmp);
										holdler.item_user_pic.setPadding(6, 6, 6, 6);
										bImgGood = true;
									}
								}
								if(!bImgGood) {
									holdler.item_user_pic.setImageResource(R.drawable.chat_user);
									holdler.item_user_pic.setPadding(0, 0, 0, 0);
								}
							} else {
								// The tag tells the delete click which list the row belongs to.
								holdler.item_del.setTag("del");
								// Subtracting S+3 skips the three extra rows and every current
								// friend.
								ddtNearObject nearObject = m_FriendListDel.get(position-3-iSize);
								holdler.item_user_name.setText(nearObject.sUserName);
								holdler.item_last_msg.setText("添加好友后显示信息");
								holdler.item_vec_no.setVisibility(View.GONE);
								holdler.item_vec_type.setText("");
								holdler.item_vec_empty.setVisibility(View.GONE);
								
								boolean bImgGood = false;
								if(nearObject.imgHead != null) {
									Bitmap bmp = BitmapFactory.decodeByteArray(nearObject.imgHead, 0, nearObject.imgHead.length);
									if(bmp != null) {
										holdler.item_user_pic.setImageBitmap(bmp);
										holdler.item_user_pic.setPadding(6, 6, 6, 6);
										bImgGood = true;
									}
								}
								if(!bImgGood) {
									holdler.item_user_pic.setImageResource(R.drawable.chat_user);
									holdler.item_user_pic.setPadding(0, 0, 0, 0);
								}
							}
							// Only the swiped row gets a delete button and a click listener; every
							// other row hides its button.
							if(position == index-1) {
								if(bEditMode) {
									holdler.item_del.setVisibility(View.VISIBLE);
									holdler.item_del.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));
								} else 
									holdler.item_del.setVisibility(View.GONE);
								// The listener reads index at click time, using click positions,
								// which run one above the adapter positions used here.
								holdler.item_del.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										bEditMode = false;
										Button btn = (Button)v;
										ddtNearObject nearObject = null;
										String s = (String)btn.getTag();
										if(s.equals("normal")) {
											// index-3 here matches position-2 above; e.g. index 5
											// is adapter row 4, friend entry 2.
											nearObject = m_FriendList.get(index-3);
										} else if(s.equals("del")) {
											// With 4 current friends, index 9 is adapter row 8 and
											// deleted entry 9-4-4 = 1, the same entry getView
											// used.
											nearObject = m_FriendListDel.get(index-4-m_FriendList.size());
										}
										// Only the request is sent; the lists change when the
										// service answers with the "fdd" broadcast.
										SendDelFriend(nearObject.sUserName);
										btn.setVisibility(View.GONE);
										btn.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
										ba.notifyDataSetChanged();
									}
								});
							} else {
								holdler.item_del.setVisibility(View.GONE);
							}
						}
					}   
					
					return convertView;
				}
			};
			mListView.setAdapter(ba);
			mListView.setXListViewListener(this);
			mListView.setOnTouchListener(onTouchListener);
			
			mHandler = new Handler();  
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(!bEditMode) {
						if(position == 1) {//新朋友申请添加
							m_iNewFriend = 0;
							ba.notifyDataSetChanged();
							Intent it = new Intent(context, FriendWillAddActivity.class);
							AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
							startActivity(it);
						} else {
							//列表头和分组标题不对应好友
							if(position < 3 || position == m_FriendList.size()+3)
								return;
							ddtNearObject nearObject = null;
							int iEnableFlag = 1;
							int idx = position - 3;
							// With 4 current friends, position 5 is friend entry 2 and position 9
							// is deleted entry 9-4-4 = 1, opened with IsFriend 0.
							if(position > m_FriendList.size()+3) {
								idx = position - 4 - m_FriendList.size();
								nearObject = m_FriendListDel.get(idx);
								iEnableFlag = 0;
							} else {
								nearObject = m_FriendList.get(idx);
							}
							if(nearObject != null) {
								Intent it = new Intent(context, UserInfoActivity.class);
								it.putExtra("Title", nearObject.sUserName);
								it.putExtra("PcOnline", nearObject.iPcOnline);
								it.putExtra("MobileOnline", nearObject.iMobileOnline);
								it.putExtra("IsFriend", iEnableFlag);
								AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
								startActivity(it);						
							}
						}
					}
				}
			});
		} catch(Exception e) {
			MyLog.e(TAG, "Friend activity onCreate except.");
		}
	}
	
	private void SendDelFriend(String sUserName) {
		// The command is the user name ended by a tab.
		String sBuf = String.format("%s\t", sUserName);
		Intent intent = new Intent(".ddtService").setPackage(getPackageName());
		intent.putExtra("iCmd", SocThread.M_DEL_FRIEND);
		intent.putExtra("sCmd", sBuf);
		startService(intent);
	}
	
	private void GetFriendsFromServer() {
		DBHelper dh = new DBHelper(context);
		dh.open();
		// The temporary friend table is cleared so the download fills it from empty.
		dh.ClearTmpFriendTable(app.GetNetType());
		dh.close();
		
		Intent intent = new Intent(".ddtService").setPackage(getPackageName());
		intent.putExtra("iCmd", SocThread.M_GET_FRIEND); 
		// The answer is not read here; completion arrives as the "fdlend" broadcast handled in
		// onReceiveBro.
		intent.putExtra("sCmd", "open\t0\t");
		startService(intent);
	}

	//同步好友表
	private int SyncLocalFriendTable() {
		DBHelper dh = new DBHelper(context);
		dh.open();
		// The record count returned is not used by the broadcast handler that calls this.
		int iRecCount = dh.SyncLocalFriendTable(app.GetNetType());
		dh.close();
		
		return iRecCount;
	}
	
	//每次只请求第一个需要更新的头像
	private void DownFriendHeadImg() {
		// The send check sits inside the loop, so a request goes out as soon as the first stale
		// entry is found and carries that one entry; the count of five is not reached.
		int iSendCount = 0;
		String sCmd = "";
		boolean bSend = false;
		for(int i=0; i<m_FriendList.size(); i++) {
			ddtNearObject nearObject = m_FriendList.get(i);
			// An entry is stale when the server's head id is positive and newer than the stored
			// one; e.g. server 5 and local 2 is requested, server 3 and local 3 is skipped.
			if(nearObject.iServerHeadId > 0 && nearObject.iServerHeadId > nearObject.iHeadId) {
				m_idxHeadImg = i;
				m_idxGroup = 0;
				// Each entry is the user name and its list index, each followed by the character
				// with code 8.
				String sBuf = String.format("%s%c%d%c", nearObject.sUserName, 8, i, 8);
				sCmd += sBuf;
				iSendCount++;
				if(iSendCount>=5) {
					break;
				}
				MyLog.e(TAG, "read img:"+nearObject.sUserName);
			}
			if(!sCmd.equals("")) {
				Intent intent = new Intent(".ddtService").setPackage(getPackageName());
				intent.putExtra("iCmd", SocThread.M_GET_HEAD_PIC); 
				intent.putExtra("sCmd", sCmd+"\tf\t0\t");
				startService(intent);
				bSend = true;
				break;
			}
		}

		// Deleted friends are scanned only when no current friend needed an image.
		if(!bSend) {
			for(int i=0; i<m_FriendListDel.size(); i++) {
				ddtNearObject nearObject = m_FriendListDel.get(i);
				if(nearObject.iServerHeadId > 0 && nearObject.iServerHeadId > nearObject.iHeadId) {
					m_idxHeadImg = i;
					m_idxGroup = 1;
					String sBuf = String.format("%s%c%d%c", nearObject.sUserName, 8, i, 8);
					sCmd += sBuf;
					iSendCount++;
					if(iSendCount>=5) {
						return;
					}
				}
				if(!sCmd.equals("")) {
					Intent intent = new Intent(".ddtService").setPackage(getPackageName());
					intent.putExtra("iCmd", SocThread.M_GET_HEAD_PIC); 
					intent.putExtra("sCmd", sCmd+"\tf\t0\t");
					startService(intent);
					return;
				}
			}
		}
	}
	
	/**
	 * The head fields of the entry at m_idxHeadImg and m_idxGroup are refreshed from its database
	 * row. A reload since DownFriendHeadImg may have shrunk the list; an index past its end is
	 * skipped, and the reload has already read the stored images.
	 */
	private void UpdateMemHeadImg() {
		ddtNearObject nearObject;
		if(m_idxHeadImg < 0 || m_idxHeadImg >= (m_idxGroup == 0 ? m_FriendList : m_FriendListDel).size())
			return;
		if(m_idxGroup == 0)
			nearObject = m_FriendList.get(m_idxHeadImg);
		else
			nearObject = m_FriendListDel.get(m_idxHeadImg);
		DBHelper dh = new DBHelper(context);
		dh.open();
		Cursor cur = dh.GetFriend(nearObject.sUserName);
		// When no row matches, the entry keeps its old fields.
		if (cur.moveToNext()) {
			nearObject.imgHead = cur.getBlob(cur.getColumnIndex("head_img"));
			nearObject.iHeadId = cur.getInt(cur.getColumnIndex("head_id"));
			nearObject.iServerHeadId = cur.getInt(cur.getColumnIndex("server_head_id"));
		}
		cur.close();
		dh.close();
		// The entry read above is stored back into the slot it came from.
		if(m_idxGroup == 0)
			m_FriendList.set(m_idxHeadImg, nearObject);
		else
			m_FriendListDel.set(m_idxHeadImg, nearObject);
	}
	
	//从本地库读新朋友申请数量
	private void ReadNewFriendWillAdd() {
		DBHelper dh = new DBHelper(context);
		dh.open();
		// Initial count for the new-friend dot, read before the list is built.
		m_iNewFriend = dh.GetNewFriendWillAdd(app.GetNetType());
		dh.close();
	}
	
	//从本地库读好友数据
	private void ReadFriends() {
		// Appends to both lists, so callers clear them first or entries are duplicated. A distance
		// that is blank or does not parse stays -1.
		DBHelper dh = new DBHelper(context);
		dh.open();
		Cursor cur = dh.GetNormalFriends(app.GetNetType());
		while (cur.moveToNext()) {
			ddtNearObject nearObject = new ddtNearObject();
			nearObject.sUserName = cur.getString(cur.getColumnIndex("d_user"));
			nearObject.dDistance = -1;
			if(cur.getString(cur.getColumnIndex("distance")).length() > 0) {
				try {
					nearObject.dDistance = Double.valueOf(cur.getString(cur.getColumnIndex("distance")));
				} catch (Exception e) {}
			}
			nearObject.sLocTime = cur.getString(cur.getColumnIndex("loc_time"));
			nearObject.sVecNo = cur.getString(cur.getColumnIndex("vec_no"));
			// The vec_type column fills sCompanyName, which customer rows show beside the customer
			// name.
			nearObject.sCompanyName = cur.getString(cur.getColumnIndex("vec_type"));
			nearObject.sVecLen = cur.getString(cur.getColumnIndex("vec_len"));
			nearObject.sVecLoad = cur.getString(cur.getColumnIndex("vec_load"));
			nearObject.iEmptyVec = cur.getInt(cur.getColumnIndex("empty_vec"));
			nearObject.imgHead = cur.getBlob(cur.getColumnIndex("head_img"));
			nearObject.iHeadId = cur.getInt(cur.getColumnIndex("head_id"));
			nearObject.iServerHeadId = cur.getInt(cur.getColumnIndex("server_head_id"));
			nearObject.iPcOnline = cur.getInt(cur.getColumnIndex("pc_online"));
			nearObject.iMobileOnline = cur.getInt(cur.getColumnIndex("mobile_online"));
			// The remark column fills sCustName, shown on the badge of customer rows.
			nearObject.sCustName = cur.getString(cur.getColumnIndex("remark"));
			ddtFunction.CheckNull(nearObject);
			m_FriendList.add(nearObject);
		}
		cur.close();
		// Deleted friends read fewer columns; their rows show only the name and head image.
		cur = dh.GetDeletedFriends(app.GetNetType());
		while (cur.moveToNext()) {
			ddtNearObject nearObject = new ddtNearObject();
			nearObject.sUserName = cur.getString(cur.getColumnIndex("d_user"));
			nearObject.dDistance = -1;
			if(cur.getString(cur.getColumnIndex("distance")).length() > 0) {
				try {
					nearObject.dDistance = Double.valueOf(cur.getString(cur.getColumnIndex("distance")));
				} catch (Exception e) {}
			}
			nearObject.sLocTime = cur.getString(cur.getColumnIndex("loc_time"));
			nearObject.iEmptyVec = cur.getInt(cur.getColumnIndex("empty_vec"));
			nearObject.imgHead = cur.getBlob(cur.getColumnIndex("head_img"));
			nearObject.iHeadId = cur.getInt(cur.getColumnIndex("head_id"));
			nearObject.iServerHeadId = cur.getInt(cur.getColumnIndex("server_head_id"));
			ddtFunction.CheckNull(nearObject);
			m_FriendListDel.add(nearObject);
		}
		cur.close();
		dh.close();
	}
	
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// The refresh time label is set to "just now" in Chinese.
		mListView.setRefreshTime("刚刚");
		if(m_RefreshFriendDlg != null) {
			m_RefreshFriendDlg.dismiss();
			m_RefreshFriendDlg = null;
		}
		// Runs on every path, so the refresh button comes back even if no broadcast arrives.
		m_btnRefresh.setEnabled(true);
	}
	
	private void RefreshFriend() {
		// The button stays disabled until onLoad or the "fdlend" broadcast.
		m_btnRefresh.setEnabled(false);
		// Indeterminate and not cancelable, so the user waits out the five-second delay.
		m_RefreshFriendDlg = ProgressDialog.show(context, "正在刷新...", "请等待...", true, false);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				GetFriendsFromServer();
				ba.notifyDataSetChanged();
				onLoad();
			}
		}, 5000);
	}
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh asks the server again after two seconds and closes the header through
		// onLoad.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				GetFriendsFromServer();
				ba.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
	
	@Override
	public void onLoadMore() {
		// Handled the same way as a pull-to-refresh.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				GetFriendsFromServer();
				ba.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Flags on the application object are set outside this screen; each is cleared once acted
		// on so it fires one time.
		if(app.iFriendWillAdd == 1) {
			m_iNewFriend = 1;
			app.iFriendWillAdd = 0;
		}
		if(app.iFriendAdded == 1) {
			m_FriendList.clear();
			m_FriendListDel.clear();
			ReadFriends();//重新从本机读好友列表
			ba.notifyDataSetChanged();
			app.iFriendAdded = 0;
		}
	}
	
	/**
	 * Turns a horizontal swipe on a friend row into edit mode; x and y hold the press point, ux
	 * and uy the release point, nx and ny the latest move.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		float x;
		float y;
		float ux;
		float uy;
		float nx;
		float ny;
		boolean bEditTouchIsBegin = false;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// In edit mode any tap ends it; returning true keeps the event from the list.
			if (bEditMode) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					bEditMode = false;
					ba.notifyDataSetChanged();
				}
				return true;
			} else {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// A press arms the swipe; a vertical move of more than 20 pixels cancels it.
					bEditTouchIsBegin = true;
					x = event.getX();
					y = event.getY();
				}
					break;
				case MotionEvent.ACTION_UP: {
					if(!bEditTouchIsBegin)
						return false;
					ux = event.getX();
					uy = event.getY();
					// The row under the press point is kept in index for getView and the delete
					// click.
					index = ((ListView) v).pointToPosition((int) x, (int) y);
					// Positions below 3 and S+3 are not friend rows, so no swipe starts there.
					if(index < 3)
						return false;
					if(index == m_FriendList.size()+3)
						return false;
					int idxEnd = ((ListView) v).pointToPosition((int) ux, (int) uy);
					if(index == idxEnd) {
						// The press and release must fall on the same row and differ by more than
						// 20 pixels across.
						if(Math.abs(x-ux) > 20) {
							bEditMode = true;
							ba.notifyDataSetChanged();
						}
					}
				}
					break;
				case MotionEvent.ACTION_MOVE: {
					nx = event.getX();
					ny = event.getY();
					// A vertical drag is treated as scrolling, not a swipe.
					if(Math.abs(y-ny) > 20) {
						bEditTouchIsBegin = false;
					}
				}
					break;
				default:
					break;
				}
			}
			return false;
		}
	};
}
