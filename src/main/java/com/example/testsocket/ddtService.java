/*
 * Runs a background Android service that keeps one socket session to a server through a SocThread
 * worker. It turns UI commands, delivered as start intents, into outgoing packets, and it turns
 * incoming packets, handed to tHandler on the main thread, into database rows, MyApp state,
 * toasts, notifications and "ddt.service.command" broadcasts. onCreate builds the worker, the
 * receivers and the location client, then reads the stored login row and connects automatically
 * when that row's flag is 2. Each connection sends the login packet, and a successful login reply
 * starts the pending send and resend queues and uploads stored trans lines. Queued messages go out
 * one at a time through Handler-posted runnables that share the two message arrays, their indexes
 * and their "over" flags, while head images move in chunks tracked by m_imgHeadBuf and its
 * counters.
 */
package com.example.testsocket;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class ddtService extends Service
{
/**
 * Created in onCreate; startLocation, stopLocation and the UI_START_LOC path all test it for null
 * because an exception in onCreate can leave it unassigned.
 */
protected LocationClient mLocationClient = null; 
    private MyApp app;
    public BDLocationListener myListener;
	private Context context;
	/**
	 * Starts at 3,600,000 ms (one hour). A successful login replaces it with iLocInterval * 1000,
	 * so 300 becomes 300,000 ms, and startLocation uses it as the scan span.
	 */
	private int mInterval = 60*60*1000;
	
	private String TAG = "===Client===ser";

	
	//发送间隔
	static final int SEND_TIMER=3000;
	//重发间隔
	static final int RESEND_TIMER=300000;
	//网络重连间隔
	static final int NETWORK_TIMER=10000;
	/**
	 * Delay between sending a "2" heart probe and ReConnectRunnable checking whether any packet
	 * came back; RESEND_TIMER doubles as both the resend delay and the age threshold in
	 * StartReSendTimer, and SEND_TIMER spaces queued messages 3 s apart.
	 */
	static final int RECONNECT_TIMER=5000;
	//心跳间隔
	static final int HEART_TIMER=300000;
	//首发历史条数
	static final int SEND_HIS_COUNT=10;
	
	/**
	 * Position in m_SendMsgArray where SendMsgStart resumes its scan; it is reset to 0 only when
	 * ReFreshSendArray starts a new round.
	 */
	private int m_iSendIdx=0; 
	private int m_iReSendIdx=0;
	/**
	 * True while no send round is running; ReFreshSendArray posts FirstSendRunnable only when this
	 * is true, so reloading the array during a round does not start a second chain of sends.
	 */
	private boolean m_bSendOver=true;
	/**
	 * True while no resend round is active; SendMsgStart schedules the resend alarm only when this
	 * is true, and sets it false as it does so.
	 */
	private boolean m_bReSendOver=true;
	/**
	 * Set true by the alarm heart and by every packet from the worker except posted, connected and
	 * not-connected notices; cleared when a "2" probe is sent, so ReConnectRunnable can tell
	 * whether the server answered within RECONNECT_TIMER.
	 */
	private boolean m_bConnected=false;
	private ArrayList<inputInfo> m_SendMsgArray;	
	private ArrayList<inputInfo> m_ReSendMsgArray;
	private SocThread m_socketThread = null;
	/**
	 * Updated on every M_PACKET_POSTED; the alarm heart is sent only when at least 290,000 ms have
	 * passed since then, because any packet already keeps the link busy.
	 */
	private long m_iLastSendTime = 0;
	/**
	 * Id of the last "d" row received in a near-object or account-log listing; "read" requests
	 * page on from it, with +1 for near objects and the same value for the account log.
	 */
	private int m_iNearLastId=0;

	private long m_iLastLocationTime = 0;
	/**
	 * Shared by both image directions: during upload it holds the whole image to slice into
	 * chunks, during download it grows as chunks arrive, and RecvOneHeadImageOver sets it to null
	 * when a download finishes.
	 */
	private byte[] m_imgHeadBuf=null;
	/**
	 * Count of image bytes already sent; SendImgData compares it with the buffer length to choose
	 * between the next chunk and the 'e' end marker.
	 */
	private int m_imgUploaded=0;
	private int m_imgHeadId;
	private String m_imgHeadName;
	private String m_imgHeadSource;
	private int m_imgHeadSourceId;
	/**
	 * Bytes of the current download received so far; with m_imgHeadSize from the 's' header it
	 * caps how much each later chunk may add.
	 */
	private int m_imgDowned;
	private int m_imgHeadSize;
	/**
	 * Number of friend detail rows received; set to 0 when an M_GET_FRIEND request goes out and
	 * sent back as the offset when the server reports "end".
	 */
	private int m_iFriendDowned=-1;
	/**
	 * Login payload kept across connections: set from a UI M_LOGIN command or built on the first
	 * TM_CONNECTED, then sent again on every later connect.
	 */
	private String m_sLoginBuf=null;
	private String m_sServerIp="";
	private int m_iServerPort=0;	
	/**
	 * 0 means stop the service, 1 means start, 2 means logged in (per loginServer's comment), and
	 * doRecvLogin sets 3 when a login fails; the value is copied to the socket thread and to the
	 * database.
	 */
	private int m_iLoginFlag=0;
	private String m_sUserName="";
	private String m_sUserPass="";
	private int m_iNetType=0;
	/**
	 * Tab-separated user names from the last head-id request; doRecvHeadId matches the reply's
	 * fields against these by position.
	 */
	private String m_sGetUserHeadId;

	/**
	 * Reacts to connectivity changes. Any available network first sets iNetState to 1 and asks the
	 * thread to reconnect, then refines the value to 2 for Wi-Fi, 3 for Ethernet or 4 for mobile;
	 * no active network sets 0.
	 */
	private BroadcastReceiver myNetReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
	        if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){  
	            
	        	ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(android.content.Context.CONNECTIVITY_SERVICE);  
	            NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();  
                 
	            //网络重连
	            if(netInfo != null && netInfo.isAvailable())
	            {
    	            app.iNetState=1;
    	            MyLog.i(TAG, "网络已连接");
    	            // The reconnect is requested on every "available" event, before the network
    	            // type is known, so a switch between Wi-Fi and mobile also rebuilds the
    	            // socket.
    	            m_socketThread.ReConnectServer();
    	            
       	            String name = netInfo.getTypeName();
    	            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {   
    	                app.iNetState=2;
    	            } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {   
    	                app.iNetState=3;
    	            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {   
    	                app.iNetState=4;
    	            }  
    	            
	            }
	            else
	            {
	        	    app.iNetState=0;
    	            MyLog.i(TAG, "网络已断开");
	            }
	        }  
		}
	};
	
	/**
	 * Called from onStartCommand. The int extra "iCmd" selects the action, and most cases forward
	 * the "sCmd" string extra unchanged as the packet body. Codes not listed are ignored. The
	 * intent must carry extras, because getExtras is read without a null check.
	 */
	private void HandleCommand(Intent tIntent)
	{
		Bundle extras = tIntent.getExtras();
		switch (extras.getInt("iCmd"))
		{
		case SocThread.M_HEART:
			MyLog.i(TAG, "收到alarm心跳定时");
			// Marking the link alive here stops a pending ReConnectRunnable from dropping the
			// connection when the alarm fires between a probe and its check.
			m_bConnected = true;
			if (m_socketThread.m_ConnectFlag==2 && System.currentTimeMillis()-m_iLastSendTime>=290000)
			{
				m_socketThread.SendPacket(SocThread.M_HEART, "1");
			}
			break;
		case SocThread.UI_EMPTY_VEC:
			doSendEmptyVec(1);
			break;
		case SocThread.UI_EMPTY_CANCEL:
			doSendEmptyVec(0);
			break;
		case SocThread.UI_SEND_MSG:
			doSendMsg();
			break;
		case SocThread.UI_LOCATION:
			doSendLocation();
			break;
		case SocThread.RESEND_START:
			doReSendMsg();
			break;
		case SocThread.UI_START_LOC:
			String sCmd = extras.getString("sCmd");
			// A connection in state 3 only asks for a reconnect. In state 2 the location fix is
			// restarted, a "2" heart probe is sent and a reconnect check is scheduled. Any other
			// state does nothing.
			if(m_socketThread.m_ConnectFlag==3)
			{
				m_socketThread.ReConnectServer();
			}
			else if (m_socketThread.m_ConnectFlag == 2)
			{
				//重新启动GPS定位
				if (mLocationClient != null) 
				{
					if (mLocationClient.isStarted())
					{
					    // Stopping and starting again restarts scanning with the options already
					    // set on the client, so a changed mInterval is not applied on this path.
					    mLocationClient.stop();
					    mLocationClient.start();
					} else 
					{
						startLocation();
					}
				}
				
				m_socketThread.SendPacket(SocThread.M_HEART, "2");
				m_bConnected = false;
				MyLog.i(TAG, "------------------发送hear，重连倒计时......");
				// If no qualifying packet arrives within 5000 ms, m_bConnected stays false and
				// ReConnectRunnable disconnects.
				ReConnectHandler.postDelayed(ReConnectRunnable, RECONNECT_TIMER);
			} 
			break;
		case SocThread.UI_STOP_LOC:
			stopLocation();
			break;
		case SocThread.DEBUG_ON:
			m_socketThread.m_iDebug=1;
			MyLog.i(TAG, "Thread's m_ConnectFlag=" + m_socketThread.m_ConnectFlag);
			break;
		case SocThread.DEBUG_OFF:
			m_socketThread.m_iDebug=0;
			break;
		case SocThread.RE_CONNECT:
			m_socketThread.DisConnectServer();
			break;

		case SocThread.M_USER_INFO:
		{
			String sUseLogNew=tIntent.getExtras().getString("sCmd");
			m_socketThread.SendPacket(SocThread.M_USER_INFO, sUseLogNew);
			break;
		}
			
		case SocThread.M_APP_VER:
		{
			// Stays 0 when the package lookup throws, so the packet then reads "A\t0\t".
			int iAppVer=0;
			try 
			{
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
				iAppVer = packageInfo.versionCode;
			} 
			catch (Exception e) 
			{
			} 
            // Payload is a literal "A" plus the installed versionCode, for example "A\t12\t" for
            // version 12.
            String sBuf=String.format("A\t%d\t",iAppVer);
			m_socketThread.SendPacket(SocThread.M_APP_VER, sBuf);
			break;
		}
			
		case SocThread.M_GET_HEAD_PIC:
		{
			String sUseLogNew=tIntent.getExtras().getString("sCmd");
			m_socketThread.SendPacket(SocThread.M_GET_HEAD_PIC, sUseLogNew);
			break;
		}
		
		case SocThread.M_SEARCH_MSG:
		{
			String sUseLogNew=tIntent.getExtras().getString("sCmd");
			m_socketThread.SendPacket(SocThread.M_SEARCH_MSG, sUseLogNew);
			break;
		}

		case SocThread.M_SEARCH_READ:
		{
			String sUseLogNew=tIntent.getExtras().getString("sCmd");
			m_socketThread.SendPacket(SocThread.M_SEARCH_READ, sUseLogNew);
			break;
		}
			
		case SocThread.M_TRANS_LINE:
		{
			String sCmdNew=tIntent.getExtras().getString("sCmd");
			m_socketThread.SendPacket(SocThread.M_TRANS_LINE, sCmdNew);
			break;
		}
			
		case SocThread.M_ACCOUNT_LOG:
		{
			String sCmdNew=tIntent.getExtras().getString("sCmd");
			doGetAccount(sCmdNew);
			break;
		}
		case SocThread.M_ADD_FRIEND:
		{
			String sCmdNew=tIntent.getExtras().getString("sCmd");
			m_socketThread.SendPacket(SocThread.M_ADD_FRIEND, sCmdNew);
			break;
		}
		case SocThread.N_ADD_FRIEND:
		{
			String sCmdNew=tIntent.getExtras().getString("sCmd");
			m_socketThread.SendPacket(SocThread.N_ADD_FRIEND, sCmdNew);
			break;
		}
		case SocThread.M_DEL_FRIEND:
		{
			String sCmdNew=tIntent.getExtras().getString("sCmd");
			m_socketThread.SendPacket(SocThread.M_DEL_FRIEND, sCmdNew);
			break;
		}
		case SocThread.M_GET_FRIEND:
		{
			String sCmdNew=tIntent.getExtras().getString("sCmd");
			m_socketThread.SendPacket(SocThread.M_GET_FRIEND, sCmdNew);
			// The count restarts before the server streams friend rows, so the offset sent after
			// "end" counts only rows from this request.
			m_iFriendDowned=0;
			break;
		}
		case SocThread.M_CHAT_INFO:
		{
			String sCmdNew=tIntent.getExtras().getString("sCmd");
			doSendChatInfo(sCmdNew);
			break;
		}
		case SocThread.M_EDIT_MYINFO:
		{
			String sCmdNew=tIntent.getExtras().getString("sCmd");
			// A negative return from SendPacket means the packet could not be written: the user
			// sees a toast and the connection is dropped so the thread reconnects.
			int rtn= m_socketThread.SendPacket(SocThread.M_EDIT_MYINFO, sCmdNew);
			if (rtn<0)
			{
				Toast.makeText(context, "发送失败！", Toast.LENGTH_SHORT).show();
				m_socketThread.DisConnectServer();
			}
			break;
		}
		case SocThread.M_NEAR_OBJECT:
		{
			String sCmdNew=tIntent.getExtras().getString("sCmd");
			String sCity=tIntent.getExtras().getString("sCity");
			doGetNearObject(sCmdNew,sCity);
			break;
		}
		case SocThread.M_PAY_INFO:
		{
			String sCmdNew=tIntent.getExtras().getString("sCmd");
			m_socketThread.SendPacket(SocThread.M_PAY_INFO, sCmdNew);
			break;
		}
		case SocThread.M_HEAD_PIC:
		{
			byte[] img=tIntent.getExtras().getByteArray("Img");
			doUploadImage(img);
			break;
		}
		
		case SocThread.M_GET_HEAD_ID:
		{
			String sCmdNew=tIntent.getExtras().getString("sCmd");
			// Kept so the reply, which carries only head ids, can be tied back to the requested
			// user names.
			m_sGetUserHeadId=sCmdNew;
			m_socketThread.SendPacket(SocThread.M_GET_HEAD_ID, sCmdNew);
			break;
		}
		
		case SocThread.M_LOGIN:
		{
			String sCmdNew=tIntent.getExtras().getString("sCmd");
			// The payload is stored before connecting so TM_CONNECTED can resend it. GetLoginInfo
			// reloads the server address and login flag that loginServer reads.
			m_sLoginBuf=sCmdNew;
			GetLoginInfo();
			loginServer(sCmdNew);
			break;
		}
		
			
		}
		
	}
	
    /**
     * Copies the image, resets the sent counter, and sends an 's' start packet followed by the
     * first chunk. Later chunks go out only when an operation result of type 62 returns -1, so the
     * server paces the upload. An empty array sends nothing, and a null array throws.
     */
    private  void doUploadImage(byte[] img) 
    {
    	if (img.length>0)
    	{
    		m_imgHeadBuf=new byte[img.length];
    		System.arraycopy(img, 0, m_imgHeadBuf, 0, img.length);
    		m_imgUploaded=0;
    	}
    	if (img.length>0)
    	{
        	Toast.makeText(context, "正在上传，请耐心等待。", Toast.LENGTH_SHORT).show();
        	byte[] bStart=new byte[1];
        	bStart[0]='s';
        	m_socketThread.SendBinPacket(SocThread.M_HEAD_PIC, bStart);
        	SendImgData();
    	}
		
	}
    
    /**
     * Sends the next slice of at most 7000 bytes behind an 'i' marker, or an 'e' marker once
     * everything has gone. For example, a 15,000-byte image goes out as 7000, 7000 and 1000 bytes,
     * and the fourth call sends 'e'. m_imgHeadBuf must be non-null.
     */
    private void SendImgData()
    {
    	int iLen=m_imgHeadBuf.length;
    	if (m_imgUploaded<iLen)
    	{
    		int iRest=iLen-m_imgUploaded;
    		int iSend=iRest>=7000?7000:iRest;
        	byte[] bImg=new byte[1+iSend];
        	bImg[0]='i';
        	System.arraycopy(m_imgHeadBuf, m_imgUploaded, bImg, 1, iSend);
        	m_socketThread.SendBinPacket(SocThread.M_HEAD_PIC, bImg);
        	m_imgUploaded+=iSend;
    	}
    	else
    	{
        	byte[] bEof=new byte[1];
        	bEof[0]='e';
        	m_socketThread.SendBinPacket(SocThread.M_HEAD_PIC, bEof);
    	}
    }

	/**
	 * Opens its own helper for a single insert and always stores is_read as 0. The row id it
	 * returns is treated as success by doSendChatInfo only when greater than 0.
	 */
	private  int InsertChatMsg(ddtChatInfo theInfo) 
	{
		DBHelper helper = new DBHelper(context);
		helper.open();
		ContentValues values=new ContentValues();
		values.put("d_user", theInfo.d_user);
		values.put("msg", theInfo.msg);
		values.put("msg_type", theInfo.msg_type);
		values.put("add_time", theInfo.add_time);
		values.put("is_sent", theInfo.is_sent);
		values.put("is_read", 0);
		values.put("net_type", app.GetNetType());
		int id=helper.AddNotification(values);
		helper.close();
		return id;
	}

	private void UpdateChatMsgState(int id,boolean bOk)
	{
		DBHelper helper = new DBHelper(context);
		helper.open();
		helper.UpdateNotificationState(id, bOk);
		helper.close();		
	}

    /**
     * Expects at least "user\tmessage". The message is saved locally first so its row id can be
     * appended to the packet: "bob\thi\t" with id 42 becomes "bob\thi\t42\t". The id becomes its
     * own field only when sBuf already ends with a tab. With fewer than two fields nothing is
     * saved or sent.
     */
    private void doSendChatInfo(String sBuf) 
    {
    	String sNames[]=sBuf.split("\t");
    	if (sNames.length>=2)
    	{
    		//记录发送的信息，取得该信息的id
    		SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		String sNow=sDateFormat.format(new Date());
    		//插入数据库
    		ddtChatInfo chatMsg=new ddtChatInfo();
    		chatMsg.d_user=sNames[0];
    		chatMsg.msg_type=1;
    		chatMsg.msg=sNames[1];
    		chatMsg.add_time=sNow;
    		chatMsg.is_sent=1;
    		chatMsg.is_read=0;
    		int id=InsertChatMsg(chatMsg);
    		//发送id到服务器
    		if (id>0)
    		{
    			String sSendBuf=String.format("%s%d\t", sBuf,id);
    			m_socketThread.SendPacket(SocThread.M_CHAT_INFO, sSendBuf);
    		}
    		else
    			Toast.makeText(context, "聊天消息保存失败！无法发送。", Toast.LENGTH_SHORT).show();
    	}

		
	}

	/**
	 * "open" and "open_company" start from 0 and set iNearObject to -100 until the first reply;
	 * "read" continues after the last received id. Other commands send 0. For example, "read"
	 * after id 57 sends "read\t58\t", and only "open_company" adds the city field.
	 */
	private void doGetNearObject(String sCmd,String sCity)
	{
		int i=0;
		if (sCmd.equals("open")||sCmd.equals("open_company"))
		{
			i=0;
			app.iNearObject=-100;
		}
		else if (sCmd.equals("read"))
		{
			i=m_iNearLastId+1;
		}
		String sBuf="";
		if (sCmd.equals("open_company"))
			sBuf=String.format("%s\t%d\t%s\t", sCmd,i,sCity);
		else
			sBuf=String.format("%s\t%d\t", sCmd,i);
		app.iNearCount=0;
		m_socketThread.SendPacket(SocThread.M_NEAR_OBJECT, sBuf);
	}
	/**
	 * "balance" sends the command with the user name. Any other command pages like the near-object
	 * listing, but "read" resends m_iNearLastId itself rather than the next id. Because both
	 * listings share m_iNearLastId, iNearObject and iNearCount, only one of them is tracked at a
	 * time.
	 */
	private void doGetAccount(String sCmd)
	{
		if (sCmd.equals("balance"))
		{
			m_socketThread.SendPacket(SocThread.M_ACCOUNT_LOG, sCmd+"\t"+app.sUserName+"\t");
		}
		else
		{
			int i=0;
			if (sCmd.equals("open"))
			{
				i=0;
				app.iNearObject=-100;
			}
			else if (sCmd.equals("read"))
			{
				i=m_iNearLastId;
			}
			String sBuf=String.format("%s\t%d\t", sCmd,i);
			app.iNearCount=0;
			m_socketThread.SendPacket(SocThread.M_ACCOUNT_LOG, sBuf);
		}
		
	}

	/**
	 * Sends seven address strings followed by longitude, latitude, altitude and accuracy, each
	 * formatted with %f, which gives six decimals.
	 */
	private void doSendLocation()
	{
		ddtLocation l=app.getLocation();
		String sBuf=String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s\t%f\t%f\t%f\t%f\t",l.sProvince,l.sCity,l.sDistrict,l.sTown,l.sVillage,l.sStreet
				,l.sStreetNo,l.dLongitude,l.dLatitude,l.dAltitude,l.dAccuracy);
		m_socketThread.SendPacket(SocThread.M_ADD_LOCATION, sBuf);		
	}
	/**
	 * Payload is just the flag: 1 from UI_EMPTY_VEC, 0 from UI_EMPTY_CANCEL.
	 */
	private void doSendEmptyVec(int iEmptyVec)
	{
		String sBuf=String.format("%d\t",iEmptyVec);
		m_socketThread.SendPacket(SocThread.M_EMPTY_VEC, sBuf);		
		
	}

	/**
	 * Goes through the synchronized dispatcher with flag 1, which reloads the send queue and
	 * starts a round if none is running.
	 */
	private void doSendMsg()
	{
		//同步
 		SyncSendMsgProc(1, app.GetNetType());
	}
	private void doReSendMsg()
	{
		MyLog.i(TAG, "收到重发消息...");
 		SyncSendMsgProc(3, app.GetNetType());
	}
	/**
	 * Only checks whether at least one pending row exists; the full reload and send round are left
	 * to doSendMsg.
	 */
	private void CheckHasSendMsg()
	{
		boolean bFind=false;
		DBHelper helper=new DBHelper(context);
		helper.open();
		
		//读取待发送的纪录
		Cursor cur=helper.GetSendMsg(app.GetNetType());
		if(cur.moveToNext())
		{
			bFind=true;
		}
		helper.close();
		if (bFind)
		{
			doSendMsg();
		}
	}
	/**
	 * Appends pending resend rows to m_ReSendMsgArray without clearing it and resets the index.
	 * When rows exist, StartReSendTimer(0) times the alarm from the age of the first row;
	 * otherwise the resend state is marked idle.
	 */
	private void CheckHasReSendMsg()
	{
		boolean bFind=false;
		DBHelper helper=new DBHelper(context);
		helper.open();
		//读取待发送的纪录
		Cursor cur=helper.GetReSendMsg(app.GetNetType());
		while(cur.moveToNext())
		{
			bFind=true;
			inputInfo info=new inputInfo();
			ddtFunction.ReadInputInfoFromDB(info, cur);
			m_ReSendMsgArray.add(info);
		}
		helper.close();
		m_iReSendIdx=0;
		if (bFind)
		{
			m_bReSendOver=false;
			StartReSendTimer(0);
		}
		else
			m_bReSendOver=true;
	}
	
	/**
	 * A single synchronized entry point, so reloading and sending never interleave on the two
	 * arrays. Flag 1 reloads the send queue, 2 sends the next item, 3 reloads the resend queue and
	 * 4 resends the next item; other values do nothing, and iNetType matters only to the reload
	 * cases.
	 */
	private synchronized void SyncSendMsgProc(int iFlag,int iNetType)
	{
		switch (iFlag)
		{
			case 1:
				ReFreshSendArray(iNetType);
				break;
			case 2:
				SendMsgStart();
				break;
			case 3:
				ReFreshReSendArray(iNetType);
				break;
			case 4:
				ReSendMsgStart();
				break;
		}
	}
	

	
	/**
	 * Created while the service is constructed, so ReSendRunnable runs on the main thread, the
	 * same thread as tHandler and the other handlers.
	 */
	Handler ReSendHandler = new Handler();
	  
    /**重发消息的定时任务
     */
    Runnable ReSendRunnable = new Runnable() 
    {  
        @Override  
        public void run() 
        {  
        	int iNetType=0;
        	// The value 0 passed here is never read, because ReSendMsgStart does not use the
        	// network type.
        	SyncSendMsgProc(4, iNetType);
        }  
    };
    
    Handler ReConnectHandler = new Handler();
    
    /**
     * Runs RECONNECT_TIMER after a "2" heart probe and disconnects only if nothing has set
     * m_bConnected since the probe.
     */
    Runnable ReConnectRunnable = new Runnable()
    {
        @Override  
        public void run()
        {
        	if (!m_bConnected)
        	{
        		MyLog.i(TAG, "主动重连服务器");
        		m_socketThread.DisConnectServer();
        	}
        	
        }
    };

	
	/**
	 * Runs when the RESEND_START command arrives. It clears the array, drops old pending rows from
	 * the database, reloads the resendable rows and posts the first resend at once.
	 */
	private void ReFreshReSendArray(int iNetType)
	{
		//重新装载发送数组
		m_ReSendMsgArray.clear();
		DBHelper helper=new DBHelper(context);
		helper.open();
		
		//先删除前天的待发，可重发消息
		helper.ClearOldWillSendMsg(iNetType);
		
		//读取待发送的纪录
		Cursor cur=helper.GetReSendMsg(iNetType);
		while(cur.moveToNext())
		{
			inputInfo info=new inputInfo();
			ddtFunction.ReadInputInfoFromDB(info, cur);
			m_ReSendMsgArray.add(info);
		}
		helper.close();
		m_iReSendIdx=0;
		if (m_iReSendIdx<m_ReSendMsgArray.size())
		{
			m_bReSendOver=false;
			// A 0 ms post queues the resend behind the current message instead of calling it
			// directly, so this synchronized call returns first.
			ReSendHandler.postDelayed(ReSendRunnable, 0);
		}
		else
			m_bReSendOver=true;
	}
	/**
	 * m_iReSendIdx must be below the array size. Each call sends one item, lowers its resend count
	 * in the database and in memory, and posts the next item 3000 ms later. After the last item it
	 * schedules another alarm only if that last item still has resends left.
	 */
	private void ReSendMsgStart()
	{
		inputInfo theInput=m_ReSendMsgArray.get(m_iReSendIdx);
		sendOneInputInfo(theInput);

        //更新此信息的重发次数。
		DBHelper helper=new DBHelper(context);
		helper.open();
		helper.MsgReSendOverDecReSend(theInput.id);
		theInput.iResend=theInput.iResend-1;
		m_ReSendMsgArray.set(m_iReSendIdx, theInput);
		helper.close();
		
		m_iReSendIdx++;
		if (m_iReSendIdx==m_ReSendMsgArray.size())
		{
			//此时，如果重发次数大于0，则启动重发倒计时；
			if (theInput.iResend>0)
			{
				StartReSendTimer(1);
			}
			else
				m_bReSendOver=true;
		}
		else
		{
			ReSendHandler.postDelayed(ReSendRunnable, SEND_TIMER);
		}
	}
	
	/**
	 * Reloads every pending send row for the network type and logs each row to the debug log. A
	 * new round starts only when the previous one has finished, so a reload during a round just
	 * refreshes the array the running chain reads.
	 */
	private void ReFreshSendArray(int iNetType)
	{
		app.ClearDebugLog();
		//重新装载发送数组
		m_SendMsgArray.clear();
		DBHelper helper=new DBHelper(context);
		helper.open();
		Cursor cur=helper.GetAllSendMsgHis(iNetType);
		while(cur.moveToNext())
		{
			inputInfo info=new inputInfo();
			ddtFunction.ReadInputInfoFromDB(info, cur);
			m_SendMsgArray.add(info);
			app.InsertDebugLog("刷新待发送信息："+info.sFromCity+"to "+info.sToCity+info.sGoodsName+info.sRemark);
		}
		helper.close();
		if (m_bSendOver)
		{
			app.InsertDebugLog("已发送完毕，开启发送定时器。");
			m_bSendOver=false;
			m_iSendIdx=0;
			FirstSendHandler.postDelayed(FirstSendRunnable, 0);
			
		}
	}
	/**
	 * Scans from m_iSendIdx for the first item flagged to send or marked done, sends it, updates
	 * its database row and posts the next scan 3000 ms later. When nothing is left the round ends,
	 * and the resend alarm is started if no resend round is active.
	 */
	private void SendMsgStart()
	{
		app.InsertDebugLog("查找待发送信息");
		boolean bFind=false;
		inputInfo theInput=null;
		for (int i=m_iSendIdx;i<m_SendMsgArray.size();i++)
		{
			theInput=m_SendMsgArray.get(i);
			if (theInput.iSend==1||theInput.iHasDone==1)
			{
				bFind=true;
				m_iSendIdx=i;
				break;
			}
		}
		if (bFind&&theInput!=null)
		{
			app.InsertDebugLog("找到待发送信息："+theInput.sFromCity+"to "+theInput.sToCity+theInput.sGoodsName+theInput.sRemark);
			sendOneInputInfo(theInput);
			app.InsertDebugLog("已发送...");
			//更新此信息的发送标志
			DBHelper helper=new DBHelper(context);
			helper.open();
			// A done item is sent once more, marked deleted and removed. Decrementing the index
			// first makes the ++ below land on the element that shifted into its slot: removing
			// index 2 sets the index to 1, and ++ returns it to 2, now the former third item.
			if (theInput.iHasDone==1)
			{
				helper.MakeDelFlagInputInfo(theInput.id);
				m_SendMsgArray.remove(m_iSendIdx);
				m_iSendIdx=m_iSendIdx-1;
			}
			else
			{
				helper.MsgSendOverClearFlag(theInput.id);
				theInput.iSend=0;
				m_SendMsgArray.set(m_iSendIdx, theInput);
			}
			helper.close();

			m_iSendIdx++;
			FirstSendHandler.postDelayed(FirstSendRunnable, SEND_TIMER);
		}
		else
		{
			app.InsertDebugLog("无待发送信息");
			m_bSendOver=true;
			MyLog.i(TAG, "首次发送完毕.");
			if (m_bReSendOver==true)
			{
				MyLog.i(TAG, "已准备开启重发...");
				m_bReSendOver=false;
				StartReSendTimer(1);
			}
		}
	}
	/**
	 * Main-thread handler that spaces SendMsgStart calls; only ReFreshSendArray and SendMsgStart
	 * post FirstSendRunnable to it.
	 */
	Handler FirstSendHandler = new Handler();
	  
    /**开启启动发送消息的定时器
     */
    Runnable FirstSendRunnable = new Runnable() 
    {  
        @Override  
        public void run() 
        {  
        	SyncSendMsgProc(2, 0);
        }  
    };
    
    /**
     * With iFlag 0, the delay comes from the first resend item's send time: anything older than
     * 300,000 ms resends at once, otherwise the remainder is used, so an item sent 120,000 ms ago
     * waits 180,000 ms. An empty array or an unparsable time schedules nothing. Any other iFlag
     * waits a fixed 300,000 ms.
     */
    private void StartReSendTimer(int iFlag)
    {
    	if (iFlag==0)
    	{
    		if (m_ReSendMsgArray.size()>0)
    		{
        		inputInfo info=m_ReSendMsgArray.get(0);
        		SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        		try
        		{
            		Date dSendTime=sDateFormat.parse(info.sSendTime);
            		Date dNow=new Date();
            		long l=dNow.getTime()-dSendTime.getTime();
            		if (l>RESEND_TIMER)
            		{
            			MyLog.i(TAG, "已立即开启重发定时器");
        				ddtFunction.startPollingService(this, 0, ddtService.class, ".ddtService", SocThread.RESEND_START);
            		}
            		else
            		{
            			int i=(int) (RESEND_TIMER-l);
            			MyLog.i(TAG, "已开启延迟重发定时器"+i);
        				ddtFunction.startPollingService(this, i, ddtService.class, ".ddtService", SocThread.RESEND_START);
            		}
        		}
        		catch(Exception e)
        		{
        			
        		}
    		}
    	}
    	else
    	{
			MyLog.i(TAG, "已开启重发..." + RESEND_TIMER);
			ddtFunction.startPollingService(this, RESEND_TIMER, ddtService.class, ".ddtService", SocThread.RESEND_START);
    	}
        
    }
    /**
     * Nothing is sent while iOnlineNum is 0, which doRecvLogin sets from the login reply and
     * clears on failure. The city field depends on the user type, a done item gets a suffix on its
     * remark, and the last field carries the row id so doSendRtn can find the row the server
     * answers about.
     */
    private void sendOneInputInfo(inputInfo input)
    {
    		ddtUserInfo userInfo=app.getUserInfo();
    		
    		if (userInfo.iOnlineNum==0)
    			return;
    		String sCity=userInfo.sUserCity;
    		if (userInfo.sUserType.equals("X"))
    		{
    			// Type "X" users send under that city code only when the item's iVirtualCity
    			// equals it; otherwise they keep their own city.
    			if(input.iVirtualCity==Integer.parseInt("80128"))
    				sCity="80128";
    		}
    		else if (userInfo.sUserType.equals("H")||userInfo.sUserType.equals("I"))
    		{
    			sCity="80128";
    		}
    		else if (userInfo.sUserType.equals("Z")||userInfo.sUserType.equals("L"))
    		{
    			sCity=userInfo.sUserCity;
    		}
    		String sNetType="1";
    		int iType=3;
    		String sNewRemark="";
    		if (input.iHasDone==1)
    			sNewRemark=input.sRemark+" 货已走";
    		else
    			sNewRemark=input.sRemark;
    		// The template mixes the user's city, prefix and default phone with the item's route
    		// and goods fields. The empty string arguments fill fixed slots, and sNetType is
    		// always "1".
    		String sBuf=String.format("%s\t%c\t%s\t%s\r\n\n%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t\t%s\t%s\t%s\t%s\t%s\t\t\t%s\t",sCity,iType,userInfo.sPrex,userInfo.sDefaultPhone
    				,input.sFromProv,input.sFromCity,input.sFromCity2,input.sToProv,input.sToCity,input.sToCity2,input.sGoodsName,input.sGoodsCount,sNewRemark,""
    				,input.sGoodsUnit,""
					,input.sTransFee
    				,sNetType
    				,input.id
					);
        	m_socketThread.SendPacket(SocThread.M_ADD_MESSAGE, sBuf);
    }

    /**
     * Keeps a rotating history of at most SEND_HIS_COUNT entries under send_N and sendTime_N, with
     * the newest index in send_idx. From the initial -1 the entries fill slots 0 to 9. Once slot 9
     * is in use, each entry moves down one slot and the new one is written to 9 with today's date.
     */
    private void saveSendHis(String sLines)
	{

		SharedPreferences preferences = getSharedPreferences(app.GetConfigFileName(), MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		int iCurrentIdx=preferences.getInt("send_idx", -1);
		if (iCurrentIdx>=SEND_HIS_COUNT-1)
		{
			//将最早的取消掉
			editor.remove("send_0");
			editor.remove("sendTime_0");
			for (int i=1;i<SEND_HIS_COUNT;i++)
			{
				editor.putString("send_"+(i-1), preferences.getString("send_"+i, ""));
				editor.putString("sendTime_"+(i-1), preferences.getString("sendTime_"+i, ""));
			}
		}
		else
			iCurrentIdx=iCurrentIdx+1;
		SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd");
		String sToday=sDateFormat.format(new Date());
		editor.putString("send_"+iCurrentIdx, sLines);
		editor.putString("sendTime_"+iCurrentIdx, sToday);
		editor.putInt("send_idx", iCurrentIdx);
		editor.commit();
	}
	
	   /**
	    * Registers m_broReceiver for "ddt.ui.command" and myNetReceiver for connectivity changes;
	    * onDestroy unregisters both.
	    */
	   private void registerBroadcastReceiver() 
	    {  
	            
	    	 //注册广播  
	             IntentFilter myIntentFilter = new IntentFilter();  
	             myIntentFilter.addAction("ddt.ui.command");  
	             //注册广播   
	             this.registerReceiver(m_broReceiver, myIntentFilter);  
	    	  IntentFilter mFilter = new IntentFilter();    
	           mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);   
	           registerReceiver(myNetReceiver, mFilter);
		}

	/**
	 * Its onReceive is empty, so in the code shown UI commands take effect only through
	 * onStartCommand.
	 */
	private BroadcastReceiver m_broReceiver = new BroadcastReceiver() 
	{
	         @Override  
	         public void onReceive(Context context, Intent intent) 
	         {  
	            
	         }  
	};
	
	

	/**
	 * Splits the control word on "|". The first part becomes the next login IP, and a non-empty
	 * second part replaces the control word, so "a|b|c" gives IP "a" and control word "b". An
	 * empty control word leaves sNextLoginIp unchanged, and that value may be null.
	 */
	private void DecodeControlCode(ddtUserInfo userInfo)
	{
		if (userInfo.sControlWord.length()==0)
		{
			return;
		}
		
    	String sNames[]=userInfo.sControlWord.split("\\|");
    	if (sNames.length>0)
    	{
    		//第一项为下次登录的IP
    		userInfo.sNextLoginIp=sNames[0];
        	if (sNames.length>1&&!sNames[1].equals(""))
        	{
        		//第二项原样保存
        		userInfo.sControlWord=sNames[1];
        	}
    	}
		
	}
	
	/**
	 * Result code 23 is a success. A success marks the login flag 2 in memory, in the thread and
	 * in the database, clears old read messages, then parses the reply. Any other code marks the
	 * flag 3 and zeroes iOnlineNum. Both paths end by storing the user info and broadcasting
	 * "login" so the UI can read iLoginReturn.
	 */
	private void doRecvLogin(int iCmd,String sBuf)
	{
		//处理初始信息
		ddtUserInfo userInfo=app.getUserInfo();
		userInfo.iLoginReturn=iCmd;
		if (iCmd==23)
		{
			//登录成功
			//更新数据库登录标志
			m_iLoginFlag=2;
			m_socketThread.m_iLoginFlag=m_iLoginFlag;
			DBHelper helper = new DBHelper(context);
			helper.open();
			helper.UpdateLoginFlag(m_iLoginFlag);
			helper.ClearReadMsg(app.GetNetType());
			MyLog.i(TAG, "删除昨天已读消息id，net_type=" + app.GetNetType());
			helper.close();
			app.iLoginFlag=m_iLoginFlag;
			// The -1 limit keeps trailing empty fields, so positions stay fixed. The reply needs
			// at least 26 fields with numbers at the checked positions. If that check fails the
			// method returns before setUserInfo and the "login" broadcast, although the success
			// flag has already been stored.
			String sNames[]=sBuf.split("\t",-1);
			if (sNames.length<26
					||!ddtFunction.isInteger(sNames[2])||!ddtFunction.isInteger(sNames[3])||!ddtFunction.isInteger(sNames[4])||!ddtFunction.isInteger(sNames[6])
					||!ddtFunction.isInteger(sNames[14])||!ddtFunction.isInteger(sNames[15])||!ddtFunction.isInteger(sNames[16])||!ddtFunction.isInteger(sNames[17])
					||!ddtFunction.isInteger(sNames[18])||!ddtFunction.isInteger(sNames[19])||!ddtFunction.isInteger(sNames[20])||!ddtFunction.isInteger(sNames[23])
					||!ddtFunction.isInteger(sNames[25]))
				    return;
			userInfo.sUserCity=sNames[0];
			userInfo.sDefaultPhone=sNames[1];
			userInfo.iVer=Integer.parseInt(sNames[2]);
			userInfo.iSendInterval=Integer.parseInt(sNames[3]);
			userInfo.iSendMax=Integer.parseInt(sNames[4]);
			userInfo.sControlWord=sNames[5];
			userInfo.iSendCount=Integer.parseInt(sNames[6]);
			userInfo.sBindSoft=sNames[7];
			userInfo.sArea=sNames[8];
			userInfo.sPrex=sNames[9];
			userInfo.sTitle=sNames[10];
			userInfo.sResend=sNames[11];
			userInfo.sWeb=sNames[12];
			userInfo.sUserType=sNames[13];
			userInfo.iOnlineNum=Integer.parseInt(sNames[14]);
			app.iOnlineNum=userInfo.iOnlineNum;
			
			userInfo.iClickMsgCount=Integer.parseInt(sNames[15]);
			userInfo.iClickMax=Integer.parseInt(sNames[16]);
			userInfo.iEmptyVec=Integer.parseInt(sNames[17]);
			userInfo.iNearClickMax=Integer.parseInt(sNames[18]);
			userInfo.iNearClickCount=Integer.parseInt(sNames[19]);
			userInfo.iLocInterval=Integer.parseInt(sNames[20]);
			// Field 21 overwrites the title already taken from field 10, and field 24 is never
			// read.
			userInfo.sTitle=sNames[21];
			userInfo.sServicePhone=sNames[22];
			userInfo.iUserGrade=Integer.parseInt(sNames[23]);
			userInfo.iTransRole=Integer.parseInt(sNames[25]);

			DecodeControlCode(userInfo);
			//更新下次登录IP到数据库
			if (userInfo.sNextLoginIp==null)
				userInfo.sNextLoginIp="";
			DBHelper helper_update = new DBHelper(context);
			helper_update.open();
	    	helper_update.UpdateNextLoginIp(userInfo.sNextLoginIp);
	    	helper_update.close();
			app.SaveUserInfo(userInfo);
			// This only affects the scan span used the next time startLocation finds the client
			// stopped.
			mInterval = userInfo.iLocInterval * 1000;
			
			//后台加载网页
			WebView web=new WebView(this);
			String sUrl="http://stats.example";
			web.loadUrl(sUrl);
    		
			//检查待发送的纪录
    		CheckHasSendMsg();
    		CheckHasReSendMsg();
			CommitTransLine();
		}
		else
		{
			//登录失败
			//更新数据库登录标志
			userInfo.iOnlineNum=0;
			m_iLoginFlag=3;
			m_socketThread.m_iLoginFlag=m_iLoginFlag;
			DBHelper helper = new DBHelper(context);
			helper.open();
			helper.UpdateLoginFlag(m_iLoginFlag);
			helper.close();
		}
		app.setUserInfo(userInfo);
		SendBroadcast("login");
	}
	
	private void CommitTransLine()
	{
		//取出全部转单，上传到服务器
		DBHelper helper = new DBHelper(context);
		helper.open();

		Cursor cur=helper.ReadAllTransLine(app.GetNetType());
		while(cur.moveToNext())
		{
			inputInfo info=new inputInfo();
			ddtFunction.ReadTransLineFromDB(info,cur);
			String sBuf=String.format("%s\t%d\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t",
					"add"
					,info.id
					,info.sFromProv
					,info.sFromCity
					,info.sFromCity2
					,info.sToProv
					,info.sToCity
					,info.sToCity2
					,info.sRemark
					);
			m_socketThread.SendPacket(SocThread.M_TRANS_LINE, sBuf);		

		}
		helper.close();

	}

	
	/**
	 * Stores the raw reply on the app object for the UI to read, then broadcasts the given kind,
	 * such as "she" or "uif".
	 */
	private void doRecvMsg(String sBuf,String sCmd)
	{
		app.setReturnMsg(sBuf);
		SendBroadcast(sCmd);
	}
	/**
	 * A reply has at least a message type, a user name and a numeric result. Positive results mean
	 * success for most types. Type 67 carries the local chat row id in a fourth field, and type 62
	 * carries the new head id as its result plus an optional user grade.
	 */
	private void doRecvOperResult(String sBuf)
	{
		String sNames[] = sBuf.split("\t");
		if (sNames.length >= 3)
        {
			int iMsgType=Integer.parseInt(sNames[0]);
			String sUserName=sNames[1];
			if (ddtFunction.isInteger(sNames[2]))
			{
				int i=Integer.parseInt(sNames[2]);
				if (iMsgType==SocThread.M_ADD_FRIEND)
				{//同意加好友
					if (i<=0)
					{
						Toast.makeText(context, "添加好友"+sUserName+"失败。", Toast.LENGTH_SHORT).show();
					}
					else
					{
						SendBroadcast("fdwd");
					}
				}
				else if (iMsgType==SocThread.N_ADD_FRIEND)
				{//拒绝加好友
					if (i==-3)
						Toast.makeText(context, "已超过最大好友数限制。", Toast.LENGTH_SHORT).show();
				}
				else if (iMsgType==69)
				{//删除好友
					if (i<=0)
					{
						Toast.makeText(context, "删除好友"+sUserName+"失败。", Toast.LENGTH_SHORT).show();
					}
				}
				else if (iMsgType==70)
				{
					
				}
				else if (iMsgType==67)
				{//发送聊天信息
					if (sNames.length>=4)
					{
						// This is the local row id that doSendChatInfo appended, so the matching
						// row is marked and the UI receives "chok\t<id>" or "chfa\t<id>".
						int id=Integer.parseInt(sNames[3]);
						if (i>0)
						{
							UpdateChatMsgState(id,true);
							SendBroadcast("chok\t"+String.valueOf(id));
						}
						else
						{
							UpdateChatMsgState(id,false);
							SendBroadcast("chfa\t"+String.valueOf(id));
						}
					}
				}
				else if (iMsgType==61)
				{//更新空车状态
					if (i>0)
					{
						// For this type the second field holds the requested state "1" or "0",
						// matching the payload sent by doSendEmptyVec.
						if (sNames[1].equals("1"))
						{
							app.iEmptyVec=1;
							SendBroadcast("sdr");
						}
						else if (sNames[1].equals("0"))
						{
							app.iEmptyVec=0;
							SendBroadcast("sdr");
						}
					}
					else
					{
						Toast.makeText(context, "更新失败，请稍后再试。", Toast.LENGTH_SHORT).show();
					}
				}
				else if (iMsgType==62)
				{//上传头像
					if (i>0)
					{
						Toast.makeText(context, "头像上传成功。", Toast.LENGTH_SHORT).show();
						DBHelper helper = new DBHelper(context);
						helper.open();
						// A positive result is stored as the new head id, together with the buffer
						// that was uploaded.
						helper.UpdateMyHeadImage(m_imgHeadBuf,app.sUserName,i);
						helper.close();
						
						if (sNames.length >= 4&&ddtFunction.isInteger(sNames[3]))
				        {
							int iUserGrade=Integer.parseInt(sNames[3]);
				    		ddtUserInfo userInfo=app.getUserInfo();
				    		if (userInfo.iOnlineNum>0)
				    		{
				    			userInfo.iUserGrade=iUserGrade;
				    			SendBroadcast("hduo");
				    		}
				        }
					}
					else
					{
						if (i==0)
							Toast.makeText(context, "头像已锁定，如需解锁请联系客服人员。", Toast.LENGTH_SHORT).show();
						else if (i==-1)
						{
							// -1 asks for the next chunk. This is the only place, after
							// doUploadImage, that continues an upload, and once every byte is sent
							// it produces the 'e' marker.
							SendImgData();
						}
						else if (i==-100)
						{
							Toast.makeText(context, "头像上传失败，请减小图像大小后重新上传。", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(context, "头像上传失败，请稍后再试。", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
        }
		
	}
	
	

	/**
	 * Fields are user, source text, server id and time; a non-numeric server id is stored as 0. A
	 * friend request and an acceptance are both logged as unsent, unread notification rows, and an
	 * acceptance also adds the friend row. Requests can raise a system notification when friend
	 * notices are on.
	 */
	private void doRecvAddFriend(String sBuf,int iMsgType)
	{
		String sNames[] = sBuf.split("\t");
		if (sNames.length >= 4)
        {
			DBHelper helper=new DBHelper(context);
			helper.open();

			int server_id=0;
			if(ddtFunction.isInteger(sNames[2]))
				server_id=Integer.valueOf(sNames[2]);

            if (iMsgType==SocThread.M_ADD_FRIEND||iMsgType==SocThread.N_ADD_FRIEND)
            {

        		ContentValues values=new ContentValues();
				values.put("d_user", sNames[0]);
				values.put("msg", sNames[1]);
				values.put("msg_type", iMsgType);
				values.put("is_sent", 0);
				values.put("is_read", 0);
				values.put("server_id", server_id);
				values.put("add_time", sNames[3]);
				values.put("net_type", app.GetNetType());
        		helper.AddNotification(values);
            }
			if (iMsgType == SocThread.N_ADD_FRIEND)
			{
				app.iFriendAdded=1;
				ContentValues fvalues = new ContentValues();
				fvalues.put("d_user", sNames[0]);
				fvalues.put("enable_flag", 1);
				fvalues.put("vec_no", "");
				fvalues.put("empty_vec", 0);
				fvalues.put("distance", "");
				fvalues.put("loc_time", "");
				fvalues.put("add_time", sNames[3]);
				fvalues.put("net_type", app.GetNetType());
				helper.AddFriend(fvalues);
			}
			helper.close();
			if (iMsgType == SocThread.M_ADD_FRIEND)
			{
				app.iFriendWillAdd=1;
				if (app.getFriendAddOnNotice()>0)
				{
					//添加通知
					String s = sNames[0] + "：" + ddtFunction.GetAddFriendSourceName(sNames[1]);
					CreateTitleNotification(s, "请求加好友", sNames[0], 2, 0);
				}
				SendBroadcast("fda");
			}
			else if (iMsgType == SocThread.N_ADD_FRIEND)
			{
				SendBroadcast("fdd");
			}
        }
	}
	
	public void CreateTitleNotification(String sTitle,String sMsg,String sUserName,int iNoticeType,int iNoticeId)
	{
		int iNoticeIdNew=iNoticeType;
		Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
        		|Intent. FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("NoticeType", iNoticeType);
        intent.putExtra("FromUser", sUserName);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notify=null;
		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentIntent(pendingIntent);
		builder.setContentTitle(sTitle);
		builder.setContentText(sMsg);
		builder.setSmallIcon(R.drawable.ic_launcher);
		notify=builder.getNotification();
		
		notify.flags=Notification.FLAG_AUTO_CANCEL|Notification.FLAG_ONLY_ALERT_ONCE|Notification.FLAG_SHOW_LIGHTS;
		if (iNoticeType==3)
		{
			iNoticeIdNew=iNoticeId+100;
			
			Uri uri = Uri.parse("android.resource://" +getPackageName() + "/" + R.raw.w); 
	        notify.sound = uri; 
		}
		else
			notify.defaults=Notification.DEFAULT_SOUND;
		
		
		NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nManager.notify(iNoticeIdNew, notify);	
	}
	
	
	/**
	 * Needs four fields and updates the friend named in field 0 with field 1 and iState: 1 from an
	 * incoming M_LOGIN, 0 from M_LOGOUT. It then broadcasts "fofl" with the user kept in
	 * sNoticeFromUser.
	 */
	private void doRecvOnOffLineMsg(String sBuf,int iState)
	{
		String sNames[] = sBuf.split("\t");
	    if (sNames.length>= 4)
        {
			DBHelper helper=new DBHelper(context);
			helper.open();
			helper.UpdateFriendOnlineState(sNames[0], sNames[1], iState);
			helper.close();
			app.sNoticeFromUser=sNames[0];
			SendBroadcast("fofl");
        }
	}
	/**
	 * Same layout as doRecvChatMsg, but the row is stored as sent and read and no notification is
	 * raised; the UI gets "chm\t<local id>".
	 */
	private void doRecvChatDeviceMsg(String sBuf)
	{
		String sNames[] = sBuf.split("\t");
	    if (sNames.length>= 4&&ddtFunction.isInteger(sNames[2]))
        {
			int server_id=Integer.valueOf(sNames[2]);
			int iRead=1;
			
			DBHelper helper=new DBHelper(context);
			helper.open();

    		ContentValues values=new ContentValues();
			values.put("d_user", sNames[0]);
			values.put("msg", sNames[1]);
			values.put("server_id", server_id);
			values.put("add_time", sNames[3]);
			values.put("msg_type", 1);
			values.put("is_sent", 1);
			values.put("is_read", iRead);
			values.put("net_type", app.GetNetType());
    		int id=helper.AddNotification(values);

			helper.close();
			SendBroadcast("chm\t"+String.valueOf(id));
        }

	}
	/**
	 * A message stays unread only when chat notices are on, so unread rows and system
	 * notifications always appear together. The local row id goes to the UI as "chm\t<id>".
	 */
	private void doRecvChatMsg(String sBuf)
	{
		String sNames[] = sBuf.split("\t");
	    if (sNames.length>= 4&&ddtFunction.isInteger(sNames[2]))
        {
			int server_id=Integer.valueOf(sNames[2]);
			int iRead=1;
			if (app.getChatMsgOnNotice()>0)
				iRead=0;
			DBHelper helper=new DBHelper(context);
			helper.open();

    		ContentValues values=new ContentValues();
			values.put("d_user", sNames[0]);
			values.put("msg", sNames[1]);
			values.put("server_id", server_id);
			values.put("add_time", sNames[3]);
			values.put("msg_type", 1);
			values.put("is_sent", 0);
			values.put("is_read", iRead);
			values.put("net_type", app.GetNetType());
    		int id=helper.AddNotification(values);

			helper.close();
            //创建系统通知
			if (iRead==0)
			{
				String s=sNames[0]+":"+sNames[1];
				CreateTitleNotification(s, sNames[1], sNames[0], 1,0);
			}
			SendBroadcast("chm\t"+String.valueOf(id));
        }
	}
	
	
	/**
	 * Needs at least 28 fields, and fields 1 and 8 are skipped. The message number doubles as the
	 * index in the app's message list, so a repeated number overwrites that slot.
	 */
	private void doRecvSearchMsg(String sBuf)
	{
        ddtMsgInfo Msg=new ddtMsgInfo();
    	String sNames[]=sBuf.split("\t",-1);
    	if (sNames.length>=28)
    	{
     		Msg.sCity=sNames[0];
    		Msg.sMessageNo=sNames[2];
    		Msg.iMessageType=Integer.parseInt(sNames[3]);
    		Msg.MessageIndex=Integer.parseInt(sNames[4]);
    		Msg.MessageIndexA=Integer.parseInt(sNames[5]);
    		Msg.MessageIndexB=Integer.parseInt(sNames[6]);
    		Msg.sMessage=sNames[7];
    		Msg.sAddTime=sNames[9].trim();
    		Msg.sServerNo=sNames[10].trim();
    		Msg.sFromProv=sNames[11];
    		Msg.sFromCity=sNames[12];
    		Msg.sFromCity2=sNames[13];
    		Msg.sToProv=sNames[14];
    		Msg.sToCity=sNames[15];
    		Msg.sToCity2=sNames[16];
        	Msg.sGoodsName=sNames[17].trim();
        	Msg.sGoodsCount=sNames[18].trim();
    		Msg.sGoodsType=sNames[19].trim();
    		Msg.sGoodsClass=sNames[20];
    		Msg.sVecType=sNames[21];
        	Msg.sVecMount=sNames[22];
        	Msg.sVecLen=sNames[23];
        	Msg.sVipCode=sNames[24];
        	Msg.sMsgOper=sNames[25].toLowerCase();
        	Msg.sTransFee=sNames[26];
        	Msg.sMessageId=sNames[27];
        	int index=Integer.parseInt(Msg.sMessageNo);
        	app.SetMsgList(index, Msg);
        }
	}
	
	/**
	 * Friend download runs in two phases: summary replies end with "end", which asks for details
	 * starting at the number of rows received so far. Detail rows "d" go into a temporary table,
	 * and "no data" or "eof" finish with "fdlend". The vehicle type comes from field 14 when the
	 * vehicle number is empty and from field 8 otherwise.
	 */
	private void doRecvFriendList(String sBuf)
	{
    	String sNames[]=sBuf.split("\t",-1);
    	if (sNames.length>=1)
    	{
    		if (sNames[0].equals("no data"))
    		{
    			SendBroadcast("fdlend");
    		}
    		else if (sNames[0].equals("end"))
    		{
    			//开始获取好友详细信息
    			m_socketThread.SendPacket(SocThread.M_GET_FRIEND, "read\t"+String.valueOf(m_iFriendDowned)+"\t");
    		}
    		else if (sNames[0].equals("eof"))
    		{
    			SendBroadcast("fdlend");
    		}
    		else if (sNames[0].equals("d")&&sNames.length>=15&&ddtFunction.isInteger(sNames[2])&&ddtFunction.isInteger(sNames[4])
    				&&ddtFunction.isInteger(sNames[7])&&ddtFunction.isInteger(sNames[11])&&ddtFunction.isInteger(sNames[12]))
    		{
    			String sVecType="";
    			if (sNames[3].equals(""))
    				sVecType=sNames[14];
    			else
    				sVecType=sNames[8];
    			m_iFriendDowned++;
    			
    			
        		ContentValues values=new ContentValues();
				values.put("d_user", sNames[1].toLowerCase());
				values.put("enable_flag", Integer.parseInt(sNames[2]));
				values.put("vec_no", sNames[3]);
				values.put("empty_vec", Integer.parseInt(sNames[4]));
				values.put("distance", sNames[5]);
				values.put("loc_time", sNames[6]);
				values.put("server_head_id", Integer.parseInt(sNames[7]));
				values.put("vec_type", sVecType);
				values.put("vec_len", sNames[9]);
				values.put("vec_load", sNames[10]);
				values.put("pc_online", Integer.parseInt(sNames[11]));
				values.put("mobile_online", Integer.parseInt(sNames[12]));
				values.put("remark", sNames[13]);
				values.put("net_type", app.GetNetType());
				DBHelper helper=new DBHelper(context);
				helper.open();
				helper.AddFriend2Tmp(values);
				helper.close();
    		}
        }
	}
	
	/**
	 * Deletes the friend by lower-cased name and broadcasts "fdd". The reply needs four fields and
	 * a numeric third field.
	 */
	private void doRecvDelFriend(String sBuf)
	{
		String sNames[] = sBuf.split("\t");
	    if (sNames.length>= 4&&ddtFunction.isInteger(sNames[2]))
        {
			int server_id=Integer.valueOf(sNames[2]);
			
			DBHelper helper=new DBHelper(context);
			helper.open();
			helper.DelFriend(sNames[0].toLowerCase());
			helper.close();
			SendBroadcast("fdd");
        }
	}
	/**
	 * iNearObject tells the UI the listing state: -100 while a request is pending, -1 for no data,
	 * n after "count n", -2 after "eof" and -3 after "end". Each valid "d" row is appended through
	 * AddNearObject.
	 */
	private void doRecvNearObject(String sBuf)
	{
		String sNames[]=sBuf.split("\t",-1);
    	if (sNames.length>=1)
    	{
    		if (sNames[0].equals("no data"))
    		{
    			app.iNearObject=-1;
    			SendBroadcast("neo");
    		}
    		else if (sNames[0].equals("count"))
    		{
    			if (sNames.length>=2&&ddtFunction.isInteger(sNames[1]))
    			{
    				int i=Integer.parseInt(sNames[1]);
    				app.iNearObject=i;
    				app.iNearCount=i;
        			SendBroadcast("neo");
    			}
    		}
    		else if (sNames[0].equals("eof"))
    		{
    			//下载结束
    			app.iNearObject=-2;
    			SendBroadcast("neo");
    		}
    		else if (sNames[0].equals("end"))
    		{
    			app.iNearObject=-3;
    			SendBroadcast("neo");
    		}
    		else if (sNames[0].equals("d")&&sNames.length>=15&&ddtFunction.isInteger(sNames[1])&&ddtFunction.isInteger(sNames[6])&&ddtFunction.isInteger(sNames[8])
    				&&ddtFunction.isInteger(sNames[13])&&ddtFunction.isInteger(sNames[14]))
    		{
    			// Saved for paging, so a later "read" request asks for the next id after this one.
    			m_iNearLastId=Integer.parseInt(sNames[1]);
    			ddtNearObject nearObject=new ddtNearObject();
    			nearObject.id=m_iNearLastId;
    			nearObject.sUserName=sNames[2].toLowerCase();
    			nearObject.sCustName=sNames[3];
    			try
    			{
        			// A distance that does not parse keeps the object's default value; the other
        			// numeric fields were checked above.
        			nearObject.dDistance=Double.parseDouble(sNames[4]);
    			}
    			catch(Exception e)
    			{
    				
    			}
    			nearObject.sLocTime=sNames[5];
    			nearObject.iEmptyVec=Integer.parseInt(sNames[6]);
    			nearObject.sVecNo=sNames[7];
    			nearObject.iServerHeadId=Integer.parseInt(sNames[8]);
    			nearObject.sVecType=sNames[9];
    			nearObject.sVecLen=sNames[10];
    			nearObject.sVecLoad=sNames[11];
    			nearObject.sCompanyName=sNames[12];
    			nearObject.iUserId=Integer.parseInt(sNames[13]);
    			nearObject.iDown=0;
    			nearObject.iClickValue=Integer.parseInt(sNames[14]);
    			app.AddNearObject(nearObject);
    		}
    	}		
	}
	/**
	 * Uses the same iNearObject codes as the near-object listing, except that "eof" changes
	 * nothing. A "balance" reply stores the amount and broadcasts "paybal".
	 */
	private void doRecvAccountLog(String sBuf)
	{
		String sNames[]=sBuf.split("\t",-1);
    	if (sNames.length>=1)
    	{
    		if (sNames[0].equals("no data"))
    		{
    			app.iNearObject=-1;
    			SendBroadcast("neo");
    		}
    		else if (sNames[0].equals("count"))
    		{
    			if (sNames.length>=2&&ddtFunction.isInteger(sNames[1]))
    			{
    				int i=Integer.parseInt(sNames[1]);
    				app.iNearObject=i;
    				app.iNearCount=i;
        			SendBroadcast("neo");
    			}
    		}
    		else if (sNames[0].equals("eof"))
    		{
    			//下载结束
    		}
    		else if (sNames[0].equals("end"))
    		{
    			app.iNearObject=-3;
    			SendBroadcast("neo");
    		}
    		else if (sNames[0].equals("d"))
    		{
    			if (sNames.length>=7&&ddtFunction.isInteger(sNames[1])&&ddtFunction.isInteger(sNames[4])
    					&&ddtFunction.isInteger(sNames[5])&&ddtFunction.isInteger(sNames[6]))
    			{
	    			m_iNearLastId=Integer.parseInt(sNames[1]);
	    			ddtNearObject nearObject=new ddtNearObject();
	    			nearObject.id=m_iNearLastId;
	    			nearObject.sLocTime=sNames[2];
	    			nearObject.sTradeId=sNames[3];
	    			nearObject.iMsgId=Integer.parseInt(sNames[4]);
	    			nearObject.iTradeFlag=Integer.parseInt(sNames[5]);
	    			nearObject.iChargeFee=Integer.parseInt(sNames[6]);
	    			app.AddNearObject(nearObject);
    			}
    		}
    		else if (sNames[0].equals("balance"))
    		{
    			if (ddtFunction.isInteger(sNames[1]))
    			{
    				app.iBalance=Integer.parseInt(sNames[1]);
					SendBroadcast("paybal");
    			}
    		}
    	}		
	}

	
	
	/**
	 * A reply is "code\trow id", where the row id comes from sendOneInputInfo. Failure stores -5
	 * for code -100 and -1 otherwise. Success with code 1 stores 10 and raises today's send count;
	 * any other success code stores 0. For example, ok "1\t42" marks row 42 with 10, and iSendId
	 * then tells the UI which row changed.
	 */
	private void doSendRtn(boolean bOk,String sBuf)
	{
		ddtUserInfo userInfo=app.getUserInfo();
		String sNames[] = sBuf.split("\t");
		if (sNames.length >= 2
		&&ddtFunction.isInteger(sNames[0])&&ddtFunction.isInteger(sNames[1]))
        {
			int i=Integer.parseInt(sNames[0]);
			int id=Integer.parseInt(sNames[1]);
			int iSendState=0;
			String sNote;
			if (bOk==false)
			{
    			if (i==-100)
    			{
    				iSendState=-5;
    				sNote=String.format("您最多发布%d条，如需继续发布消息请联系客服人员。", userInfo.iSendMax);
    				Toast.makeText(context, sNote, Toast.LENGTH_SHORT).show();
    			}
    			else
    			{
    				iSendState=-1;
    				sNote=String.format("发布失败。");
    				Toast.makeText(context, sNote, Toast.LENGTH_SHORT).show();
    			}
			}
			else
			{
				//成功
				if (i==1)
				{
					iSendState=10;
					userInfo.iSendCount+=1;
					sNote=String.format("发布成功，今天已发布%d条",userInfo.iSendCount);
					Toast.makeText(context, sNote, Toast.LENGTH_SHORT).show();
					
					//刷新已发布数
					app.setUserInfo(userInfo);
				}
			}
        	DBHelper helper = new DBHelper(context);
        	helper.open();
        	helper.UpdateMsgSendState(id, iSendState);
        	helper.close();
        	app.iSendId=id;
        	MyLog.e(TAG, "发送反馈广播...");
        	SendBroadcast("sed");
        }

	}
	/**
	 * Stores a finished download according to the source code from the 's' header. "m" updates the
	 * user's own image only when the name matches, "n" fills the near object at the source index
	 * and caches the image, "f" updates a friend, and "u" caches (source id 0) or updates a friend
	 * (1). The buffer is then cleared, so stray chunks are dropped.
	 */
	private void RecvOneHeadImageOver()
	{
		if (m_imgHeadSource.equals("m")&&m_imgHeadName.equals(app.sUserName))
		{
			if (m_imgDowned>0)
			{
				DBHelper helper = new DBHelper(context);
				helper.open();
				helper.UpdateMyHeadImage(m_imgHeadBuf,m_imgHeadName,m_imgHeadId);
				helper.close();
				SendBroadcast("mhdi");
			}
		}
		else if (m_imgHeadSource.equals("n"))
		{
			//附近的人
			ddtNearObject nearObject=app.GetNearObjectNode(m_imgHeadSourceId);
			if (m_imgDowned>0)
			{
				nearObject.imgHead=new byte[m_imgDowned];
				System.arraycopy(m_imgHeadBuf, 0, nearObject.imgHead, 0, m_imgDowned);
				try
				{
					DBHelper helper = new DBHelper(context);
					helper.open();
					helper.AddImage2Cache(m_imgHeadBuf,m_imgHeadName,m_imgHeadId,app.GetNetType());
					helper.close();
				}
				catch(Exception e)
				{
					
				}
				
			}
			nearObject.iDown=1;
			app.SetNearObjectNode(m_imgHeadSourceId,nearObject);
			SendBroadcast("hdi");
		}
		else if (m_imgHeadSource.equals("f"))
		{
			//好友
			if (m_imgDowned>0)
			{
				DBHelper helper = new DBHelper(context);
				helper.open();
				helper.UpdateFriendHeadImage(m_imgHeadBuf,m_imgHeadName,m_imgHeadId);
				helper.close();
				
			}
			SendBroadcast("fhdi");
		}
		else if (m_imgHeadSource.equals("u"))
		{
			if (m_imgDowned>0)
			{
				DBHelper helper = new DBHelper(context);
				helper.open();
				if (m_imgHeadSourceId==0)
					helper.AddImage2Cache(m_imgHeadBuf,m_imgHeadName,m_imgHeadId,app.GetNetType());
				else if (m_imgHeadSourceId==1)
					helper.UpdateFriendHeadImage(m_imgHeadBuf,m_imgHeadName,m_imgHeadId);
				helper.close();
				
			}
			SendBroadcast("ohdi");
		}
		m_imgHeadBuf=null;
	}
	/**
	 * An 's' header, decoded as GB2312, gives name, size, id, source and source id. 'i' chunks
	 * append data, and a 'g' chunk appends and finishes. For example, a 9000-byte image sent as
	 * 7000 then 2000 bytes grows the buffer 0, 7000, 9000. Exceptions are swallowed.
	 */
	private void doRecvHeadImage(byte[] cBuf,int iLen)
	{
		try
		{
			if (cBuf[0]=='s')
			{
				byte[] buf = new byte[100];
				System.arraycopy(cBuf, 0, buf, 0, iLen);
				String s=new String(buf,"gb2312");
				String sNames[]=s.split("\t");
				if (sNames.length >= 5)
	            {
					m_imgHeadName=sNames[1].toLowerCase();
					int iSize=Integer.parseInt(sNames[2]);
					m_imgHeadId=Integer.parseInt(sNames[3]);
					m_imgHeadSource=sNames[4];
					m_imgHeadSourceId=Integer.parseInt(sNames[5]);
					m_imgDowned=0;
					m_imgHeadSize=iSize;
					// With size 0 no buffer is allocated, and the limit check below rejects any
					// non-empty chunk; an empty 'g' still finishes with 0 bytes.
					if (iSize>0)
						m_imgHeadBuf=new byte[0];
				}
				
			}
			else if (cBuf[0]=='i'||cBuf[0]=='g')
			{
				int iChunk=iLen-1;
				// Chunks are dropped when no download is open, when the length is out of range, or
				// when they would pass the announced size.
				if (m_imgHeadBuf==null||iChunk<0||iLen>cBuf.length||iChunk>m_imgHeadSize-m_imgDowned)
					return;
				if (m_imgDowned+iChunk>m_imgHeadBuf.length)
					m_imgHeadBuf=Arrays.copyOf(m_imgHeadBuf, m_imgDowned+iChunk);
				System.arraycopy(cBuf, 1, m_imgHeadBuf, m_imgDowned, iChunk);
				m_imgDowned+=iChunk;
				if (cBuf[0]=='g')
				{
					//全部下载完毕了
					RecvOneHeadImageOver();
				}
			}
				
		}
		catch(Exception e)
		{
			
		}
	}
	/**
	 * Reply fields match the requested names by position. If the reply has fewer fields, the
	 * request is cleared and nothing is broadcast. Non-numeric entries are skipped. iHeadId ends
	 * as the last parsed id, or -1 when none parsed.
	 */
	private void doRecvHeadId(String sBuf)
	{
		String sUser[]=m_sGetUserHeadId.split("\t");
		String sNames[]=sBuf.split("\t");
		
		if (sUser.length>sNames.length)
			m_sGetUserHeadId="";
		else
		{
			int iHeadId=-1;
			DBHelper helper = new DBHelper(context);
			helper.open();
			for (int i=0;i<sUser.length;i++)
			{
				if (ddtFunction.isInteger(sNames[i]))
				{
					iHeadId=Integer.parseInt(sNames[i]);
					if (sUser[i].equals(app.sUserName))
					{
						//更新自己
						helper.UpdateMyServerHeadId(iHeadId, sUser[i]);
					}
					else
					{
						helper.UpdateServerHeadId(iHeadId, sUser[i]);
						
					}
				}
			}
			helper.close();
			app.iHeadId=iHeadId;
			SendBroadcast("hdid");
		}
	}
	
	/**
	 * Expects "server version\tupdate now\tmessage". The server version is compared with the
	 * installed versionCode, which stays 0 if the lookup fails; for example, server 15 against
	 * installed 12 stores the message and broadcasts "appn".
	 */
	private void doRecvAppVer(String sBuf)
	{
		String sNames[]=sBuf.split("\t");
		if (sNames.length >= 3
		&&ddtFunction.isInteger(sNames[0])&&ddtFunction.isInteger(sNames[1]))
        {
			int iUpdateNow=Integer.valueOf(sNames[1]);
			
   			//发送更新广播
    		int iAppVer=0;
    		try 
    		{
    			PackageManager pm = context.getPackageManager();
    			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
    			iAppVer = packageInfo.versionCode;
			}
			catch (Exception e)
			{
				
    		}
			int iVer=Integer.parseInt(sNames[0]);
			MyLog.i(TAG, "ver is "+iVer);
    		if (iVer>iAppVer)
    		{
    			app.sUpdateMsg=sNames[2];
    			app.iUpdateNow=iUpdateNow;
        		//发送广播，说明需要更新
        		SendBroadcast("appn");
    		}
    		else
    		{
        		//发送广播，说明已经是最新了
        		SendBroadcast("appnn");
    		}
        }
	}

	/**
	 * Passes the raw reply to the UI through sEditMyInfoRtn and broadcasts "editmi".
	 */
	private void doRecvEditMyInfo(String sBuf)
	{
		MyLog.i(TAG, "接收到读取用户资料命令...");
		app.sEditMyInfoRtn=sBuf;
		SendBroadcast("editmi");
	}

	/**
	 * Updates the line's new count and returns how many of its messages are already read;
	 * doRecvTransLine subtracts this to get the unread number.
	 */
	private int UpdateTransLineNewCount(int id,int iNewCount)
	{
		DBHelper helper=new DBHelper(context);
		helper.open();
		helper.UpdateTransLineNewCount(id, iNewCount);
		int i=helper.GetHasReadMsgCount(id);
		helper.close();
		return i;
	}

	private void UpdateTransLineCount(int id,int iCount)
	{
		DBHelper helper=new DBHelper(context);
		helper.open();
		helper.UpdateTransLineCount(id, iCount);
		helper.close();
	}
	/**
	 * Always returns an object; when no row matches, its fields keep the inputInfo defaults.
	 */
	private inputInfo GetTransLineInfo(int id)
	{
		inputInfo info=new inputInfo();
		DBHelper helper=new DBHelper(context);
		helper.open();
		Cursor cur=helper.ReadTransLine(id, app.GetNetType());
		if(cur.moveToNext())
		{
			ddtFunction.ReadTransLineFromDB(info,cur);
		}
		helper.close();
		return info;
	}

	/**
	 * "add", "del", "count", "eof" and "end" pass the raw reply to the UI. "newcount n id" acts
	 * only when n differs from the stored count, and may notify the unread part: new 8 with 5 read
	 * shows 3. "d" rows have the search-row layout shifted one field right, so 29 fields are
	 * needed.
	 */
	private void doRecvTransLine(String sBuf)
	{
		String sNames[]=sBuf.split("\t");
		if (sNames.length >= 1)
        {
			if (sNames[0].equals("add"))
			{
				//转单添加成功
				app.sEditTransLineRtn=sBuf;
				SendBroadcast("edittransline");
			}
			else if (sNames[0].equals("del"))
			{
				//转单删除成功
				app.sEditTransLineRtn=sBuf;
				SendBroadcast("edittransline");
			}
			else if (sNames[0].equals("newcount"))
			{
				//新货源数
				if (sNames.length >= 3&&ddtFunction.isInteger(sNames[1])&&ddtFunction.isInteger(sNames[2]))
				{
					int iNewCount=Integer.parseInt(sNames[1]);
					int id=Integer.parseInt(sNames[2]);
					inputInfo info=GetTransLineInfo(id);
					if (info!=null)
					{
						if (iNewCount!=info.iNewCount)
						{
							//更新新货源数
							int iReadCount=UpdateTransLineNewCount(id,iNewCount);
							
							//刷新UI
							app.sEditTransLineRtn="newcount\t"+id+"\t"+iNewCount+"\t";
							SendBroadcast("edittransline");
							
							//如果设置为提醒，则通知新货源
							if (app.iTransLineNoticeOn>0)
							{
								String sTitle=ddtFunction.MakeCitysStaff2(info.sFromProv, info.sFromCity, info.sFromCity2, "全国");
								sTitle=sTitle+"→"+ddtFunction.MakeCitysStaff2(info.sToProv, info.sToCity, info.sToCity2, "全国")+"，有新货源";
								int i=iNewCount-iReadCount;
								if (i>0)
								{
									String sMsg="新货源 "+Integer.toString(i)+"条";
									CreateTitleNotification(sTitle, sMsg, sTitle, 3, id);
								}
							}
						}
					}
				}				
			}
			else if (sNames[0].equals("count"))
			{
				//线路转单总量
				if (sNames.length >= 3&&ddtFunction.isInteger(sNames[1])&&ddtFunction.isInteger(sNames[2]))
				{
					int iCount=Integer.parseInt(sNames[1]);
					int id=Integer.parseInt(sNames[2]);
					
					UpdateTransLineCount(id,iCount);
					
					//刷新UI
					app.sEditTransLineRtn=sBuf;
					SendBroadcast("edittransline");
				}
			}
			else if (sNames[0].equals("eof"))
			{
				//下载结束
				app.sEditTransLineRtn=sBuf;
				SendBroadcast("edittransline");
			}
			else if (sNames[0].equals("end"))
			{
				//下载结束
				app.sEditTransLineRtn=sBuf;
				SendBroadcast("edittransline");
			}
			else if (sNames[0].equals("d"))
			{
				ddtMsgInfo Msg=new ddtMsgInfo();
		    	if (sNames.length>=29)
		    	{
		     		Msg.sCity=sNames[1];
		    		Msg.sMessageNo=sNames[3];
		    		Msg.iMessageType=Integer.parseInt(sNames[4]);
		    		Msg.MessageIndex=Integer.parseInt(sNames[5]);
		    		Msg.MessageIndexA=Integer.parseInt(sNames[6]);
		    		Msg.MessageIndexB=Integer.parseInt(sNames[7]);
		    		Msg.sMessage=sNames[8];
		    		Msg.sAddTime=sNames[10].trim();
		    		Msg.sServerNo=sNames[11].trim();
		    		Msg.sFromProv=sNames[12];
		    		Msg.sFromCity=sNames[13];
		    		Msg.sFromCity2=sNames[14];
		    		Msg.sToProv=sNames[15];
		    		Msg.sToCity=sNames[16];
		    		Msg.sToCity2=sNames[17];
		        	Msg.sGoodsName=sNames[18].trim();
		        	Msg.sGoodsCount=sNames[19].trim();
		    		Msg.sGoodsType=sNames[20].trim();
		    		Msg.sGoodsClass=sNames[21];
		    		Msg.sVecType=sNames[22];
		        	Msg.sVecMount=sNames[23];
		        	Msg.sVecLen=sNames[24];
		        	Msg.sVipCode=sNames[25];
		        	Msg.sMsgOper=sNames[26].toLowerCase();
		        	Msg.sTransFee=sNames[27];
		        	Msg.sMessageId=sNames[28];
		        	int index=Integer.parseInt(Msg.sMessageNo);
		        	app.SetMsgList(index, Msg);
		    	}
			}
        }
	}
	
	/**
	 * Lets the app exit its client, then stops this service by its action within this package;
	 * onDestroy then unregisters the receivers and closes the thread.
	 */
	private void doRecvKickOut()
	{
		MyApp application = (MyApp) getApplicationContext();
		application.exitClient();
		
		Intent intent = new Intent(".ddtService").setPackage(getPackageName());
		stopService(intent);
	}

	/**
	 * Copies the stored address to the thread first. Flag 0 stops the service. Flags 1 and 2
	 * either wake the thread to connect, when the connection state is 0 or 3, or send sBuf
	 * directly when already connected, skipping an empty sBuf. Flag 3 does nothing, and onCreate
	 * passes "" so only the connect step happens.
	 */
	private void loginServer(String sBuf)
    {  
		//服务连接类型：0=终止服务，1=开始服务；2=已登录
        //启动并登录socket服务
		m_socketThread.ip=m_sServerIp;
		m_socketThread.port=m_iServerPort;
    	if (m_iLoginFlag==0)
    	{
    		//服务没有被正确关闭，再次关闭之。
    		 MyLog.i(TAG, "服务没有被正确关闭，再次关闭之。");
    		 Intent intent = new Intent(".ddtService").setPackage(getPackageName());
    		 stopService(intent);
    	}
    	else if (m_iLoginFlag==1||m_iLoginFlag==2)
    	{
    		MyLog.i(TAG, "服务刚创建，flag="+m_socketThread.m_ConnectFlag);
    		//服务刚创建
    		if (m_socketThread.m_ConnectFlag==0||m_socketThread.m_ConnectFlag==3)
    		{
    			m_socketThread.m_ConnectFlag=1;
    			m_socketThread.WakeUpThread();
    		}
   			else if (m_socketThread.m_ConnectFlag==2 )
   			{
   				//发送连接数据包
   				if (!sBuf.equals(""))
   					m_socketThread.SendPacket(SocThread.M_LOGIN, sBuf);
   			}
   			
    	}
    }
	 
	/**
	 * Binding is not supported; the service is driven only by start intents.
	 */
	@Override
    public IBinder onBind(Intent intent)
    {
    	return null;
    }  
    
    
	/**
	 * Order matters: the arrays, app and context must exist before receivers or the thread can
	 * call back. tHandler is given to SocThread so replies arrive on this main thread. An
	 * exception is only logged and leaves the service partly set up.
	 */
	@Override
    public void onCreate()
    {
		
		MyLog.i(TAG, "service is create. ");
    	super.onCreate();
		// Seeding this with the creation time makes the first alarm heart wait about 290 s.
		m_iLastSendTime = System.currentTimeMillis();
    	try
    	{
    		m_SendMsgArray= new ArrayList<inputInfo>(SEND_HIS_COUNT);
    		m_ReSendMsgArray= new ArrayList<inputInfo>(SEND_HIS_COUNT);
    		app=(MyApp) getApplicationContext();
    		context=this;
    		m_socketThread = new SocThread(tHandler);
    		registerBroadcastReceiver();

    		mLocationClient = new LocationClient(app);      //声明LocationClient类
    		myListener = new MyLocationListener();
            mLocationClient.registerLocationListener( myListener );    //注册监听函数

            
    		// 启动发送线程
			if (!m_socketThread.m_isRun)
				m_socketThread.start();
			
			//取出登录信息，自动登录
			GetLoginInfo();
			if (m_iLoginFlag==2)
			{
				MyLog.i(TAG, "111111111111111111111111");
				//创建socket
				loginServer("");
			}

    	}
    	catch(Exception e)
    	{
    		MyLog.i(TAG, "create exception. ");
    	}
    	
    		
    }

	/**
	 * A null intent, as from a system restart, runs no command and returns 0, which is
	 * START_STICKY_COMPATIBILITY; otherwise the superclass result is returned.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		int i=0;
		if (intent!=null)
		{
			HandleCommand(intent);
			i=super.onStartCommand(intent, flags, startId);
		}
		return i;
	}	
    
    
    /**
     * Receives every worker message on the main thread. Text replies arrive in obj. Head image
     * bytes come in obj with their length in arg1, and the login result code comes in arg1.
     */
    private Handler tHandler=new Handler()
    {
    	@Override
		public void handleMessage(Message msg)
    	{
    		if (msg.what!=SocThread.M_PACKET_POSTED&&msg.what!=SocThread.TM_NOT_CONNECTED&&msg.what!=SocThread.TM_CONNECTED)
    			m_bConnected = true;
    		
    		String sBuf;
    		switch (msg.what)
    		{
    		case SocThread.TM_LOGIN:
    			sBuf=(String) msg.obj;
    			doRecvLogin(msg.arg1,sBuf);
    			break;
    		case SocThread.TM_CONNECTED:
    			// Only the first connection builds a payload, from the stored name, the decrypted
    			// password and the SIM serial; later connections resend the same one.
    			if (m_sLoginBuf==null)
    			{
                	TelephonyManager telMan = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                	//取出sim卡号
            		String sSimNumber=telMan.getSimSerialNumber();
    				try {
    					AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", m_sUserPass);
    				} catch (Exception e1) {
    				}
        			m_sLoginBuf=ddtFunction.MakeLoginBuf(m_sUserName,m_sUserPass,sSimNumber);
    			}
				m_socketThread.SendPacket(SocThread.M_LOGIN, m_sLoginBuf);
    			break;
    		case SocThread.M_KICK_OUT:
    			doRecvKickOut();
    			break;
    		case SocThread.M_ADD_FRIEND:
    			sBuf=(String) msg.obj;
    			doRecvAddFriend(sBuf,SocThread.M_ADD_FRIEND);
    			break;
    		case SocThread.N_ADD_FRIEND:
    			sBuf=(String) msg.obj;
    			doRecvAddFriend(sBuf,SocThread.N_ADD_FRIEND);
    			break;
    		// An incoming M_LOGIN is handled as a friend coming online; the user's own login reply
    		// arrives as TM_LOGIN.
    		case SocThread.M_LOGIN:
    			sBuf=(String) msg.obj;
    			doRecvOnOffLineMsg(sBuf,1);
    			break;
    		case SocThread.M_LOGOUT:
    			sBuf=(String) msg.obj;
    			doRecvOnOffLineMsg(sBuf,0);
    			break;
    		case SocThread.N_CITY_SEARCH:
    			sBuf=(String) msg.obj;
    			doRecvSearchMsg(sBuf);
    			break;
    		case SocThread.M_OPER_RESULT:
    			sBuf=(String) msg.obj;
    			doRecvOperResult(sBuf);
    			break;
    		case SocThread.M_GET_HEAD_ID:
    			sBuf=(String) msg.obj;
    			doRecvHeadId(sBuf);
    			break;
    		case SocThread.M_GET_HEAD_PIC:
       			byte[] cBuf=(byte[]) msg.obj;
       			int iLen=msg.arg1;
    			doRecvHeadImage(cBuf,iLen);
    			break;
    		case SocThread.M_DEL_FRIEND:
    			sBuf=(String) msg.obj;
    			doRecvDelFriend(sBuf);
    			break;
    		case SocThread.M_GET_FRIEND:
    			sBuf=(String) msg.obj;
    			doRecvFriendList(sBuf);
    			break;
    		case SocThread.M_CHAT_INFO:
    			sBuf=(String) msg.obj;
    			doRecvChatMsg(sBuf);
    			break;
    		case SocThread.M_CHAT_DEVICE:
    			sBuf=(String) msg.obj;
    			doRecvChatDeviceMsg(sBuf);
    			break;
    		case SocThread.M_NEAR_OBJECT:
    			sBuf=(String) msg.obj;
    			doRecvNearObject(sBuf);
    			break;
    		case SocThread.N_ADD_OK:
    			sBuf=(String) msg.obj;
    			doSendRtn(true,sBuf);
    			break;
    		case SocThread.N_ADD_ERROR:
    			sBuf=(String) msg.obj;
    			doSendRtn(false,sBuf);
    			break;
    		case SocThread.M_APP_VER:
    			sBuf=(String) msg.obj;
    			doRecvAppVer(sBuf);
    			break;
    		case SocThread.M_EDIT_MYINFO:
    			sBuf=(String) msg.obj;
    			doRecvEditMyInfo(sBuf);
    			break;
    			
    		case SocThread.M_TRANS_LINE:
    			sBuf=(String) msg.obj;
    			doRecvTransLine(sBuf);
    			break;
    			
    		case SocThread.N_SEARCH_END:
    			sBuf=(String) msg.obj;
    			doRecvMsg(sBuf,"she");
    			break;
    		case SocThread.N_SEARCH_COUNT:
    			sBuf=(String) msg.obj;
    			doRecvMsg(sBuf,"sht");
    			break;
    		case SocThread.M_USER_INFO:
    			sBuf=(String) msg.obj;
    			doRecvMsg(sBuf,"uif");
    			break;
    		case SocThread.M_PAY_INFO:
    			sBuf=(String) msg.obj;
    			doRecvMsg(sBuf,"payinfo");
    			break;
    			
    		case SocThread.M_PACKET_POSTED:
    			m_iLastSendTime = System.currentTimeMillis();
    			break;
    			
    		case SocThread.M_ACCOUNT_LOG:
    		{
    			sBuf=(String) msg.obj;
    			doRecvAccountLog(sBuf);
    			break;
    		}
    		
    		case SocThread.TM_NOT_CONNECTED:
    			SendBroadcast("ntc");
    			break;
    		}
    	}
    };
	/**
	 * Unregisters both receivers, stops location updates, and interrupts and closes the socket
	 * thread if it is running.
	 */
	@Override
    public void onDestroy()
    {
    	if (myNetReceiver != null)
    	{
            unregisterReceiver(myNetReceiver);  
    	}
    	if (m_broReceiver != null)
    	{
            unregisterReceiver(m_broReceiver);
    	}
		stopLocation();
		if(m_socketThread.m_isRun)
		{
			MyLog.i(TAG, "关闭线程！！！"); 
			m_socketThread.interrupt();
			m_socketThread.close();
		}
		MyLog.i(TAG, "service is destroy. ");
    	super.onDestroy();
    }
	
    /**
     * Skipped when the stored location_enable is 0. Options, including the scan span from
     * mInterval, are set only while the client is stopped, and it uses the "gcj02" coordinate
     * type.
     */
    public void startLocation()
    { 	
    	if (app.iLocEnable==0)
    		return;
    	if (mLocationClient!=null)
   	{
    	{
    		if (!mLocationClient.isStarted())
    		{
    			LocationClientOption option = new LocationClientOption();
    	    	option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
    	    	option.setCoorType("gcj02");//设置坐标类型
    	    	option.setScanSpan(mInterval);
    	   		option.setIsNeedAddress(true);
    	   		option.setProdName("ddtClient");
    	   		mLocationClient.setLocOption(option);
    		}
    	if (!mLocationClient.isStarted())
    		{
    			mLocationClient.start();
    			MyLog.i(TAG, "开始定位");
    		}
    	}	    
   	}
    }
    
    /**
     * Resets the last fix time so a later start is not taken for a recent fix.
     */
    public void stopLocation()
    {
       	if (mLocationClient != null && mLocationClient.isStarted()) {
      		mLocationClient.stop();
      		m_iLastLocationTime = 0;
         	MyLog.i(TAG, "停止定位");
      	}
    }
    
    /**
     * 实现定位回调监听
     */
    public class MyLocationListener implements BDLocationListener 
    {
        @Override
        public void onReceiveLocation(BDLocation location) 
        {
         	// Each fix copies province, city, district and coordinates. It is stored and sent only
         	// when the province is non-null, so fixes without an address are not uploaded.
         	MyLog.i(TAG, "定位in,span="+mLocationClient.getLocOption().getScanSpan());
            if (location != null)
			{
            	m_iLastLocationTime = System.currentTimeMillis();
            	//保存
        		ddtLocation l=new ddtLocation();
        		l.sProvince=location.getProvince();
        		l.sCity=location.getCity();
        		l.sDistrict=location.getDistrict();
        		l.dLatitude=location.getLatitude();
        		l.dLongitude=location.getLongitude();
        		l.dAltitude=location.getAltitude();
        		if (l.sProvince!=null)
        		{
            		app.setLocation(l);
            		doSendLocation();
        		}
            }
        } 
     }
	
    
    
    
    
	/**
	 * All service-to-UI events share one action, with the kind in the "bmt" extra; some kinds
	 * carry an id after a tab, such as "chm\t17".
	 */
	private void SendBroadcast(String sMsgType)
	{
		Intent broIntent = new Intent();
		broIntent.setAction("ddt.service.command");
		if (sMsgType != null)
			broIntent.putExtra("bmt", sMsgType);
		this.sendBroadcast(broIntent);
	}


	/**
	 * Reads the stored login row. An empty password skips decryption, and a failed decryption
	 * blanks it. The port is 5160 plus the network type, so type 2 gives 5162. With no row, the
	 * previous values are kept, and the login flag is still copied to the thread.
	 */
	private void GetLoginInfo()
	{
		DBHelper helper = new DBHelper(context);
		helper.open();
		Cursor cur = helper.GetLoginUserInfo(-1);
		if (cur.moveToNext())
		{
			//登录信息不为空，可以登录
			m_sUserName = cur.getString(cur.getColumnIndex("user_name"));
			m_sUserPass = cur.getString(cur.getColumnIndex("user_pass"));
			if (!m_sUserPass.equals(""))
			{
    			try
    			{
        			m_sUserPass = AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", m_sUserPass);
    			}
    			catch (Exception s)
    			{
    				m_sUserPass="";
    			}
			}
			m_iLoginFlag = cur.getInt(cur.getColumnIndex("login_flag"));
			m_sServerIp = cur.getString(cur.getColumnIndex("connect_ip"));
			m_iNetType = cur.getInt(cur.getColumnIndex("net_type"));
			app.iLocEnable=cur.getInt(cur.getColumnIndex("location_enable"));
			app.iTransLineNoticeOn=cur.getInt(cur.getColumnIndex("trans_notice"));
			app.sUserName=m_sUserName;
			app.iLoginFlag=m_iLoginFlag;
			m_iServerPort = 5160 + m_iNetType;
		}
		helper.close();
		m_socketThread.m_iLoginFlag=m_iLoginFlag;
	}
}
