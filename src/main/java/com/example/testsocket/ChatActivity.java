/*
 * Shows one chat conversation with the user named by the launching intent's Title extra, paging
 * stored history out of DBHelper and appending single messages as service broadcasts announce
 * them. Two lists feed one BaseAdapter: m_msgList holds history pages, shown in reverse order at
 * the top, and m_msgListNew holds messages received while the screen is open, shown below them.
 * Sending, and asking for the friend's online state, both go out as intents to the .ddtService
 * service, while replies come back through onReceiveBro. A load-more header stays on the list
 * until the loaded history count reaches the count kept in m_keyInfoAboutTheUser, and scrolling to
 * the top reads the next page.
 */
package com.example.testsocket;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChatActivity extends MyActivity {
    private Context context;
    private MyApp app;

    private InputMethodManager m_InputMan = null;
    private Button m_btnReturn = null;
    private TextView m_txtTitle = null;
    private TextView m_txtState = null;
    private EditText m_editChat = null;
    private Button m_btnSend = null;
    private ImageButton m_btnMore = null;

    private String m_d_user;
    private ListView m_listView = null;
    private BaseAdapter chatAdapter;
    private View loadMoreView;
    private View m_keyboardMore = null;
    /**
     * Chooses the transition onPause uses: 1 is the default, and 2 is set just before opening
     * UserInfoActivity from an avatar. onPause resets it to 1 after every pause.
     */
    private int m_iWinState = 1;
    /**
     * Paging state shared with DBHelper: maxId is 0 before the first read and then holds the
     * smallest message id read so far, and chatMsgCount is compared with m_msgList.size() to
     * decide whether more history remains.
     */
    ddtChatKeyInfoAboutTheUser m_keyInfoAboutTheUser = null;
    /**
     * Stays null when no local head image exists or it cannot be decoded, and getView then falls
     * back to the default chat_user drawable.
     */
    private Bitmap m_bmpSelf;
    private Bitmap m_bmpFriend;

    /**
     * Stored history, appended page by page by ReadChatMsg; getView shows it in reverse, so later
     * pages appear higher in the list.
     */
    private ArrayList<ddtChatInfo> m_msgList;
    /**
     * Messages added one at a time by AddChat2ListView while the conversation is open; they are
     * shown after all history in arrival order.
     */
    private ArrayList<ddtChatInfo> m_msgListNew;

    private static String[] WEEK = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
    private static int WEEKDAYS = 7;

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEK
     * directly: a Monday gives 2, which maps to WEEK[1], "MONDAY". Any value outside 1..7 returns
     * null instead of indexing out of range.
     */
    public static String DateToWeek(Date date) {
        String retWeek = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayIndex < 1 || dayIndex > WEEKDAYS) {
            return null;
        }
        retWeek = WEEK[dayIndex - 1];
        return retWeek;
    }

    private boolean m_bMoreKeyboardIsShow = false;
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        float x, y;
        float ux, uy;

        // Any touch on the input box closes the extra-options panel and brings up the soft
        // keyboard. Returning false leaves the event to the EditText, so focus and cursor
        // placement still work.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            m_keyboardMore.setVisibility(View.GONE);
            m_InputMan.showSoftInput(v, 2);   //强制显示
            return false;
        }
    };

    @Override
    public void onReceiveBro(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("ddt.service.command")) {
            String sReturn = intent.getStringExtra("bmt");
            String[] sNames = sReturn.split("\t");
            if (sNames.length >= 2) {
                String sCmd = sNames[0];
                int id = Integer.parseInt(sNames[1]);
                // The received, offline-delivered and send-failed commands all reload the same
                // way: the row with that id is read from the database, and AddChat2ListView keeps
                // it only if it belongs to this conversation.
                if (sCmd.equals("chm")) {//收到好友发来的聊天消息
                    AddChat2ListView(id);
                } else if (sCmd.equals("chok")) {//收到保存在服务器中的离线聊天信息
                    AddChat2ListView(id);
                } else if (sCmd.equals("chfa")) {//聊天信息发送失败
                    AddChat2ListView(id);
                }
            } else if (sReturn.equals("fofl")) {
                // A state change is applied only when app.sNoticeFromUser names this
                // conversation's user, and the new state is then read from the stored friend row.
                if (m_d_user.equals(app.sNoticeFromUser))
                    GetFriendState(m_d_user);
            } else if (sReturn.equals("uif")) {//收到查询用户信息的结果
                // Splitting with limit -1 keeps trailing empty fields, so the count check of 15
                // fields stays stable even when the last columns are blank. Field 0 must be a
                // positive integer, and fields 5, 6, 13 and 14 must be integers, before anything
                // is used.
                String[] sNames1 = app.getReturnMsg().split("\t", -1);
                if (sNames1.length < 1 || !ddtFunction.isInteger(sNames1[0])) {
                    return;
                }
                int i = Integer.parseInt(sNames1[0]);
                if (i <= 0 || sNames1.length < 15)
                    return;
                if (!ddtFunction.isInteger(sNames1[5]) || !ddtFunction.isInteger(sNames1[6]))
                    return;
                if (!ddtFunction.isInteger(sNames1[13]) || !ddtFunction.isInteger(sNames1[14]))
                    return;
                // An empty field 4 only raises the unfriended toast; the online state below is
                // still applied.
                if (sNames1[4].length() <= 0)
                {
                    Toast.makeText(context, "好友关系已解除，请重新添加好友后发送消息。", Toast.LENGTH_SHORT).show();
                }
                // Fields 13 and 14 carry the PC and mobile online values. For example, "1" and "0"
                // show the friend as online on PC.
                int iPcOnline = Integer.parseInt(sNames1[13]);
                int iMobileOnline = Integer.parseInt(sNames1[14]);

                SetUserState(iPcOnline, iMobileOnline);
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);

        context = this;
        app = (MyApp) getApplicationContext();

        m_msgList = new ArrayList<ddtChatInfo>();
        m_msgListNew = new ArrayList<ddtChatInfo>();
        m_keyInfoAboutTheUser = new ddtChatKeyInfoAboutTheUser();

        m_InputMan = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        m_txtTitle = (TextView) findViewById(R.id.txt_title);
        m_txtState = (TextView) findViewById(R.id.txt_state);

        Intent intent = getIntent();
        String sTitle = intent.getStringExtra("Title");
        // A missing PcOnline extra defaults to -1, which makes SetUserState ask the service for
        // the user's info instead of setting the label.
        int iPcOnline = intent.getIntExtra("PcOnline", -1);
        int iMobileOnline = intent.getIntExtra("MobileOnline", -1);

        m_txtTitle.setText(sTitle);
        // The title doubles as the conversation's user name, used for every database query and
        // outgoing command below.
        m_d_user = sTitle;

        SetUserState(iPcOnline, iMobileOnline);

        // Resetting maxId to 0 makes the first ReadChatMsg clear the unread flag and start paging
        // from scratch.
        m_keyInfoAboutTheUser.maxId = 0;

        m_keyboardMore = findViewById(R.id.div_keyboard_more);
        m_keyboardMore.setVisibility(View.GONE);

        //清空聊天记录
        m_btnClear = (Button) findViewById(R.id.btn_clear);
        m_btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearChatMsg();
            }
        });

        m_btnReturn = (Button) findViewById(R.id.btn_return);
        m_btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        m_editChat = (EditText) findViewById(R.id.edit_chat);
        m_editChat.setOnTouchListener(onTouchListener);
        m_editChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result=false;
                if(actionId==EditorInfo.IME_ACTION_SEND){	//发送消息
                    sendChatMsg();
                    result=true;
                }
                return result;
            }
        });
        m_editChat.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is visible only while the box holds text, including whitespace
                // only. The empty check in sendChatMsg covers the IME send action, which bypasses
                // the button.
                if (m_editChat.getText().toString().length() == 0) {
                    m_btnSend.setVisibility(View.INVISIBLE);
                } else {
                    m_btnSend.setVisibility(View.VISIBLE);
                }
            }
        });

        m_btnSend = (Button) findViewById(R.id.btn_send);
        m_btnSend.setVisibility(View.INVISIBLE);
        m_btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChatMsg();
            }
        });

        m_btnMore = (ImageButton) findViewById(R.id.btn_more);
        m_btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden first, so the options panel never shows together
                // with it; the panel itself is then toggled.
                m_InputMan.hideSoftInputFromWindow(m_editChat.getWindowToken(), 0);
                if (m_keyboardMore.getVisibility() == View.VISIBLE) {
                    m_keyboardMore.setVisibility(View.GONE);
                } else {
                    m_keyboardMore.setVisibility(View.VISIBLE);
                }
            }
        });

        m_listView = (ListView) findViewById(R.id.msgListView);

        chatAdapter = new BaseAdapter() {
            public int getCount() {
                // Covers both lists, so positions 0..m_msgList.size()-1 are history and the rest
                // are new messages. The header view is not counted, because ListView keeps header
                // positions apart from adapter positions.
                int i = m_msgList.size() + m_msgListNew.size();
                return i;
            }

            public Object getItem(int position) {
                return null;
            }

            public long getItemId(int position) {
                return 0;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHoldler viewHoldler;
                boolean bViewIsCreated = false;
                int iSize = m_msgList.size();
                int iSizeNew = m_msgListNew.size();

                ddtChatInfo chatMsg;

                // With 3 history items and 2 new ones, positions 0, 1 and 2 map to m_msgList
                // indexes 2, 1 and 0, and positions 3 and 4 map to m_msgListNew indexes 0 and 1.
                if (position >= iSize) {//new message
                    chatMsg = m_msgListNew.get(position - iSize);
                } else {
                    chatMsg = m_msgList.get(iSize - position - 1);
                }

                // Received and sent messages use different layouts, each keeping its holder under
                // its own tag key. A recycled view from the other layout lacks the expected tag,
                // so a fresh view is inflated instead of reusing the wrong one.
                if (chatMsg.is_sent == 0)//来自他人的聊天消息
                {
                    if (convertView != null) {
                        if (convertView.getTag(R.id.tag_first) != null) {
                            bViewIsCreated = true;
                        }
                    }

                    if (true == bViewIsCreated)
                        viewHoldler = (ViewHoldler) convertView.getTag(R.id.tag_first);
                    else {
                        viewHoldler = new ViewHoldler();
                        convertView = LayoutInflater.from(context).inflate(R.layout.chat_list, parent, false);
                        viewHoldler.item_user_pic = (ImageView) convertView.findViewById(R.id.iv_userPic);
                        viewHoldler.item_msg = (TextView) convertView.findViewById(R.id.item_msg);
                        viewHoldler.item_time = (TextView) convertView.findViewById(R.id.item_time);

                        convertView.setTag(R.id.tag_first, viewHoldler);
                    }
                    // Padding is set in both branches because recycled views keep whatever padding
                    // the previous row left on them.
                    if (m_bmpFriend != null) {
                        viewHoldler.item_user_pic.setImageBitmap(m_bmpFriend);
                        viewHoldler.item_user_pic.setPadding(6, 6, 6, 6);
                    } else {
                        viewHoldler.item_user_pic.setImageResource(R.drawable.chat_user);
                        viewHoldler.item_user_pic.setPadding(0, 0, 0, 0);
                    }
                } else//自己发送的聊天消息
                {
                    if (convertView != null) {
                        if (convertView.getTag(R.id.tag_second) != null) {
                            bViewIsCreated = true;
                        }
                    }

                    if (true == bViewIsCreated)
                        viewHoldler = (ViewHoldler) convertView.getTag(R.id.tag_second);
                    else {
                        viewHoldler = new ViewHoldler();
                        convertView = LayoutInflater.from(context).inflate(R.layout.chat_list_from_me, parent, false);
                        viewHoldler.item_msg = (TextView) convertView.findViewById(R.id.item_msg);
                        viewHoldler.item_user_pic = (ImageView) convertView.findViewById(R.id.iv_userPic);
                        viewHoldler.item_time = (TextView) convertView.findViewById(R.id.item_time);
                        viewHoldler.item_div = (RelativeLayout) convertView.findViewById(R.id.div_msg);

                        convertView.setTag(R.id.tag_second, viewHoldler);
                    }
                    if (m_bmpSelf != null) {
                        viewHoldler.item_user_pic.setImageBitmap(m_bmpSelf);
                        viewHoldler.item_user_pic.setPadding(6, 6, 6, 6);
                    } else {
                        viewHoldler.item_user_pic.setImageResource(R.drawable.chat_user);
                        viewHoldler.item_user_pic.setPadding(0, 0, 0, 0);
                    }
                }

                // The row's message is captured in a final copy so the click listener reads the
                // message this row shows now, not a later one.
                final ddtChatInfo info = chatMsg;

                viewHoldler.item_user_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the friend's avatar opens the profile. m_iWinState = 2 makes the
                        // coming onPause use the matching slide transition.
                        if (info.is_sent == 0) {
                            m_iWinState = 2;
                            Intent it = new Intent(context, UserInfoActivity.class);
                            it.putExtra("Title", m_d_user);
                            it.putExtra("IsFriend", -1);
                            AnimCommon.set(R.anim.in_from_right, R.anim.out_to_left);
                            startActivity(it);
                        }
                    }
                });

                if (iSize + iSizeNew > 0) {
                    // The stored add_time string is passed through ddtFunction.FormatChatTime
                    // before display.
                    viewHoldler.item_time.setText(ddtFunction.FormatChatTime(chatMsg.add_time));
                    viewHoldler.item_msg.setText(chatMsg.msg);
                    if (chatMsg.is_sent == 1) {//自己发送的聊天消息
                        if (chatMsg.sent_state > 0) {//发送成功

                        } else {//消息没有发送成功
                        }
                    }
                }

                return convertView;
            }

            class ViewHoldler {
                TextView item_msg;
                ImageView item_user_pic;
                TextView item_time;

                /**
                 * Filled only for rows from the own-message layout; received rows leave it null.
                 */
                RelativeLayout item_div;
            }
        };

        // The header is added before setAdapter, which older Android versions require for header
        // views. Passing false makes it unselectable.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        m_listView.addHeaderView(loadMoreView, null, false);

        m_listView.setAdapter(chatAdapter);
        m_listView.setOnScrollListener(new listViewOnScrollListener());

        // Head images must be loaded before the first rows are bound, since getView only reads the
        // cached bitmaps.
        ReadLocalHeadImg();
        ReadChatMsg();

        // Positions the list at the bottom of the first history page, so the newest messages are
        // visible on open.
        m_listView.setSelection(m_msgList.size());
    }

    private Button m_btnClear = null;

    private void sendChatMsg() {
        // The emptiness check uses the untrimmed text, while the payload below carries the trimmed
        // text.
        if (m_editChat.getText().toString().length() == 0) {
            return;
        }
        DBHelper helper = new DBHelper(context);
        helper.open();
        boolean bIsFriend = helper.IsFriend(m_d_user);
        helper.close();
        if (!bIsFriend) {
            Toast.makeText(context, "好友关系已解除，请重新添加好友后发送消息。", Toast.LENGTH_SHORT).show();
        } else {
            String sChat = m_editChat.getText().toString().trim();
            // The payload is the recipient, the message and a trailing tab. The sent message is
            // not put into the list here; the list grows only through AddChat2ListView.
            String sBuf = m_d_user + "\t" + sChat + "\t";
            Intent intent = new Intent(".ddtService").setPackage(getPackageName());
            intent.putExtra("iCmd", SocThread.M_CHAT_INFO);
            intent.putExtra("sCmd", sBuf);
            startService(intent);

            // Clearing the box fires the TextWatcher, which hides the send button again.
            m_editChat.setText("");
        }
    }

    private void ReadLocalHeadImg() {
        byte[] buf = ddtFunction.ReadFriendLocalHeadImg(context, m_d_user);
        if (buf != null) {
            Bitmap bmd = BitmapFactory.decodeByteArray(buf, 0, buf.length);
            m_bmpFriend = bmd;
        }
        buf = ddtFunction.ReadMyLocalHeadImg(context, app.sUserName);
        if (buf != null) {
            Bitmap bmd = BitmapFactory.decodeByteArray(buf, 0, buf.length);
            m_bmpSelf = bmd;
        }
    }

    private void ReadChatMsg() {
        int iCount = 0;
        DBHelper helper = new DBHelper(context);
        helper.open();
        // Only the first read clears the unread flag and bumps maxId from 0 to 1. Later pages pass
        // the smallest id already read, so each query continues below it.
        if (m_keyInfoAboutTheUser.maxId == 0) {
            helper.ClearUnReadFlag(m_d_user, m_keyInfoAboutTheUser);
            m_keyInfoAboutTheUser.maxId++;
        }

        Cursor cur = helper.GetTheUsersChatMsg(m_keyInfoAboutTheUser.maxId, m_d_user);
        while (cur.moveToNext()) {
            int id = cur.getInt(cur.getColumnIndex("id"));
            // maxId only moves down. For example, a page holding ids 40 to 31 leaves maxId at 31
            // for the next query.
            if (id < m_keyInfoAboutTheUser.maxId)//记录已读出消息中最小的id
                m_keyInfoAboutTheUser.maxId = id;

            ddtChatInfo theInfo = new ddtChatInfo();
            theInfo.d_user = cur.getString(cur.getColumnIndex("d_user"));
            theInfo.msg = cur.getString(cur.getColumnIndex("msg"));
            theInfo.msg_type = cur.getInt(cur.getColumnIndex("msg_type"));
            theInfo.is_sent = cur.getInt(cur.getColumnIndex("is_sent"));
            theInfo.is_read = cur.getInt(cur.getColumnIndex("is_read"));
            theInfo.sent_state = cur.getInt(cur.getColumnIndex("sent_state"));
            theInfo.add_time = cur.getString(cur.getColumnIndex("add_time"));

            m_msgList.add(theInfo);
            iCount++;
        }
        cur.close();
        helper.close();
        chatAdapter.notifyDataSetChanged();

        // When loaded history equals chatMsgCount, nothing older remains, so the header is removed
        // and the scroll listener stops asking for pages.
        if (m_msgList.size() == m_keyInfoAboutTheUser.chatMsgCount)//所有的Chat消息已经读出来了
        {
            m_listView.removeHeaderView(loadMoreView);
        }
        // Scrolls to list position iCount, where the newly loaded page meets the rows already
        // shown, so the visible messages don't jump after older ones are added above them.
        m_listView.setSelection(iCount);
    }

    private void GetFriendState(String sUserName) {
        DBHelper helper = new DBHelper(context);
        helper.open();

        Cursor cur = helper.GetFriend(sUserName);
        // Without a stored friend row the state label is left unchanged.
        if (cur.moveToNext()) {
            int iPcOnline = cur.getInt(cur.getColumnIndex("pc_online"));
            int iMobileOnline = cur.getInt(cur.getColumnIndex("mobile_online"));
            SetUserState(iPcOnline, iMobileOnline);
        }

        helper.close();
    }

    //iPcOnline<0 表示在线状态未知，向服务请求用户信息
    private void SetUserState(int iPcOnline, int iMobileOnline) {
        // A negative PC value means the state is unknown, so a user-info request is sent to the
        // service. The uif branch of onReceiveBro parses such a result and calls back here with
        // real values.
        if (iPcOnline < 0) {
            String sBuf = String.format("%s\t%d\t", m_d_user, 0);
            getIntent();
            Intent intent = new Intent(".ddtService").setPackage(getPackageName());
            intent.putExtra("iCmd", SocThread.M_USER_INFO);
            intent.putExtra("sCmd", sBuf);
            startService(intent);
        } else {
            // Both zero shows away, and only mobile above zero with PC at zero shows mobile
            // online. Every other mix, such as both above zero, falls through to online.
            if (iPcOnline == 0 && iMobileOnline == 0) {
                m_txtState.setText("离开");
            } else if (iPcOnline > 0 && iMobileOnline == 0) {
                m_txtState.setText("在线");
            } else if (iPcOnline == 0 && iMobileOnline > 0) {
                m_txtState.setText("手机在线");
            } else {
                m_txtState.setText("在线");
            }
        }
    }

    private void AddChat2ListView(int id) {
        DBHelper helper = new DBHelper(context);
        helper.open();

        Cursor cur = helper.GetThisChatMsg(id);
        // 只显示本会话对方的消息
        if (cur.moveToNext() && cur.getString(cur.getColumnIndex("d_user")).equals(m_d_user)) {
            ddtChatInfo theInfo = new ddtChatInfo();
            theInfo.d_user = cur.getString(cur.getColumnIndex("d_user"));
            theInfo.msg = cur.getString(cur.getColumnIndex("msg"));
            theInfo.msg_type = cur.getInt(cur.getColumnIndex("msg_type"));
            theInfo.is_sent = cur.getInt(cur.getColumnIndex("is_sent"));
            theInfo.is_read = cur.getInt(cur.getColumnIndex("is_read"));
            theInfo.sent_state = cur.getInt(cur.getColumnIndex("sent_state"));
            theInfo.add_time = cur.getString(cur.getColumnIndex("add_time"));

            // New arrivals go to m_msgListNew, so they appear after all history rows and don't
            // disturb the reversed indexing of m_msgList.
            m_msgListNew.add(theInfo);
            chatAdapter.notifyDataSetChanged();
        }
        cur.close();

        helper.close();
    }

    public class listViewOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://滑动状态停止
                    // Position 0 is the load-more header while it is attached, so reaching it
                    // after scrolling stops triggers the next page.
                    int iFirst = m_listView.getFirstVisiblePosition();
                    if (iFirst == 0)//已经滑到第一个位置了
                    {
                        // Once the header is removed, position 0 is the oldest message; this size
                        // check still prevents reading past chatMsgCount.
                        if (m_msgList.size() < m_keyInfoAboutTheUser.chatMsgCount)//还有更多的Chat消息可读
                        {
                            ReadChatMsg();
                        }
                    }
                    break;
            }
        }

    }

    private void clearChatMsg() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确认要清空吗？");

        builder.setTitle("删除记录");

        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        // The conversation's rows are deleted from the database before both lists
                        // are cleared. Removing the header stops paging, since no history remains.
                        DBHelper helper = new DBHelper(context);
                        helper.open();
                        helper.ClearChatMsg(m_d_user);
                        helper.close();

                        m_msgList.clear();
                        m_msgListNew.clear();
                        m_listView.removeHeaderView(loadMoreView);

                        chatAdapter.notifyDataSetChanged();
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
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
        // The dialog is widened to the screen width minus 20 pixels, and the change is applied
        // after show().
        lp.width = dm.widthPixels - 20;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        try {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Any exception in this block is caught, so super.onResume() still runs.
            nm.cancel(1);    //清空状态栏通知信息
            // History is paged in by onCreate and the scroll listener; a resume loads it only if
            // none is shown yet.
            if (m_msgList.isEmpty())
                ReadChatMsg();
            // Set to 0 on resume and to 1 in onPause, so the app-wide flag is 0 only while this
            // screen is in the foreground.
            app.setChatMsgOnNotice(0);
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before leaving, so it does not stay open over the next screen.
        m_InputMan.hideSoftInputFromWindow(m_editChat.getWindowToken(), 0);

        app.setChatMsgOnNotice(1);

        // State 1 plays the system slide transition and records 21 in app.iLastActivity. State 2,
        // set by the avatar click, plays the in_from_right transition and leaves iLastActivity
        // alone.
        switch (m_iWinState) {
            case 1:
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                app.iLastActivity = 21;//记录当前的Intent号
                break;
            case 2:
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
        m_iWinState = 1;
        super.onPause();
    }
}
