/*
 * Shows one row per chat partner with the latest message, time, head image and unread badge, read
 * from the local database. ReadChatMsg rebuilds the shared m_msgList from a DBHelper cursor and
 * tells the adapter to redraw; it runs on every resume and on each "chm" broadcast received while
 * not paused. The adapter and the click listener both read that list, and a click opens
 * ChatActivity and zeroes the row's unread count in memory.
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

import java.util.ArrayList;

public class MsgActivity extends MyActivity {

	private ListView listView;	
	private Context context;
	private String[] listNames={"查找消息"};
	private ArrayList<ddtChatInfo> m_msgList;
	BaseAdapter msgAdapter;
	private MyApp app;
	private boolean m_bPaused=false;
	
	/**
	 * Broadcast extra "bmt" holds tab-separated fields, such as "chm" and a number; fewer than two
	 * fields are ignored.
	 */
	public void onReceiveBro(Context context, Intent intent) {
		if (intent.getAction().equals("ddt.service.command")) {
			final String[] sNames = intent.getStringExtra("bmt").split("\t");
			if (sNames.length >= 2) {
				String sCmd = sNames[0];
				Integer.parseInt(sNames[1]);
				if (sCmd.equals("chm")) {
					// While paused the reload is skipped; onResume reloads anyway, so no message
					// is lost from the list.
					if(m_bPaused)
					{} else{
						ReadChatMsg();//收到消息，刷新消息
					}
				}
			}
		}
	}
	
    @Override      
    public void onCreate(Bundle savedInstanceState) {  
        try {
			// Must come before super.onCreate, because MyActivity.onCreate reads this flag to
			// register the broadcast receiver once for the whole life of the screen, and onDestroy
			// unregisters it on the same flag.
			super.SetTabWindow(1);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.msg_activity);
			context = this;
			app = (MyApp)getApplicationContext();
			m_msgList = new ArrayList<ddtChatInfo>();
			listView = (ListView) this.findViewById(R.id.msgListView);
			msgAdapter = new BaseAdapter(){
				public int getCount() {
					return m_msgList.size();
				}
				public Object getItem(int index) {
					return null;
				}
				public long getItemId(int index) {
					return 0;
				}
				// Rows are recycled: the holder is built and the BadgeView attached once per
				// inflated view, then reused through the view tag.
				public View getView(int index, View convertView,
						ViewGroup parent) {
					ViewHoldler holdler;
					// 第一次进来时，convertView是空的，所以此时需要新创建并设置各项属性和值
					if (convertView == null) {
						holdler = new ViewHoldler();
						// 根据列表的布局，填充得到当前的view
						convertView = LayoutInflater.from(context).inflate(R.layout.msg_list, parent, false);
						holdler.item_user_pic = (ImageView) convertView.findViewById(R.id.item_user_pic);
						holdler.item_user_name = (TextView) convertView.findViewById(R.id.item_user_name);
						holdler.item_last_msg = (TextView) convertView.findViewById(R.id.item_last_msg);
						holdler.item_add_time = (TextView) convertView.findViewById(R.id.item_add_time);
						holdler.badge = new BadgeView(context,holdler.item_user_pic);
						convertView.setTag(holdler);
					} else {
						holdler = (ViewHoldler) convertView.getTag();
					}
					if (m_msgList.size() > 0) {
						ddtChatInfo chatMsg = m_msgList.get(index);
						holdler.item_user_name.setText(chatMsg.d_user);
						holdler.item_last_msg.setText(chatMsg.msg);
						boolean bImgGood = false;
						// A missing or undecodable head image falls back to the chat_user drawable
						// with zero padding; a decoded one gets 6 px padding. Both branches set
						// the image so a recycled row never shows a previous user's picture.
						if (chatMsg.imgHead != null) {
							Bitmap bmp = BitmapFactory.decodeByteArray(
									chatMsg.imgHead, 0,chatMsg.imgHead.length);
							if (bmp != null) {
								holdler.item_user_pic.setImageBitmap(bmp);
								holdler.item_user_pic.setPadding(6, 6, 6, 6);
								bImgGood = true;
							}
						}
						if (!bImgGood) {
							holdler.item_user_pic
									.setImageResource(R.drawable.chat_user);
							holdler.item_user_pic.setPadding(0, 0, 0, 0);
						}
						// The badge is hidden explicitly for zero counts for the same recycling
						// reason; a count of 4 shows "4".
						if(chatMsg.unRead_count>0)
						{
							holdler.badge.setText(Integer.toString(chatMsg.unRead_count));
							holdler.badge.show();
						}
						else
						{
							holdler.badge.hide();
						}
						holdler.item_add_time.setText(ddtFunction.FormatChatTime(chatMsg.add_time));
					}
					return convertView;
				}
				
				class ViewHoldler {
					ImageView item_user_pic;
					TextView item_user_name;
					TextView item_last_msg;
					TextView item_add_time;
					BadgeView badge;
				}
			};
			listView.setAdapter(msgAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View view,int index, long id)
				{
					ddtChatInfo chatMsg = m_msgList.get(index);		
					Intent it = new Intent(context,ChatActivity.class);
					it.putExtra("Title", chatMsg.d_user);
					AnimCommon.set(R.anim.in_from_right,R.anim.out_to_left);
					startActivity(it);									
					// Only the in-memory entry is reset here; the list is redrawn only when the
					// count was above 0.
					if(chatMsg.unRead_count>0)
					{
						chatMsg.unRead_count = 0;
						m_msgList.set(index,chatMsg);
						msgAdapter.notifyDataSetChanged();
					}
				}
			});
		}catch(Exception e){}

    }  
    /**
     * Clears the list first, so an empty cursor yields an empty list; the "ct" column becomes the
     * unread count and the head image is loaded per partner from local storage.
     */
    private void ReadChatMsg(){
		m_msgList.clear();		
		DBHelper helper=new DBHelper(context);
		helper.open();
		Cursor cur = helper.GetChatGroupMsg(app.GetNetType());
		while(cur.moveToNext())
		{
			ddtChatInfo theInfo = new ddtChatInfo();
			theInfo.d_user = cur.getString(cur.getColumnIndex("d_user"));
			theInfo.msg=cur.getString(cur.getColumnIndex("msg"));
			theInfo.msg_type = cur.getInt(cur.getColumnIndex("msg_type"));
			theInfo.is_sent = cur.getInt(cur.getColumnIndex("is_sent"));
			theInfo.is_read = cur.getInt(cur.getColumnIndex("is_read"));
			theInfo.add_time = cur.getString(cur.getColumnIndex("add_time"));
			theInfo.unRead_count = cur.getInt(cur.getColumnIndex("ct"));
			theInfo.imgHead = ddtFunction.ReadFriendLocalHeadImg(context, theInfo.d_user);
			m_msgList.add(theInfo);
		}
		// Cursor and helper are closed before notifying, so the adapter never touches the
		// database.
		cur.close();
		helper.close();			
		msgAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onPause()
    {
    	m_bPaused = true;
    	super.onPause();    	
    }
    @Override
    protected void onResume()
    {
    	m_bPaused = false;
    	// Any database failure during reload is ignored and the list keeps whatever ReadChatMsg
    	// had filled before the failure.
    	try
    	{ 
    		ReadChatMsg();
    	}catch(Exception e){}
    	super.onResume();
    }
}
