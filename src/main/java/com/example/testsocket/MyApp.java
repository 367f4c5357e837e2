/*
 * Keeps process-wide state that the app's activities share through this Application object. That
 * state covers login and user fields, notification switches, message, trip and nearby lists,
 * location and a debug log. A few values persist in the private preferences file "ddtc": the net
 * type, province and city, trip role and user type. Activities register themselves in a static
 * list so exitClient can finish them all. onCreate reads the login flag from DBHelper, starts the
 * service with RE_LOGIN when the flag is 2, loads user info and registers the IWXAPI instance. It
 * also offers formatting helpers for distances and elapsed times.
 */
package com.example.testsocket;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The app global Data.
 * 
 */
public class MyApp extends Application {
	
	public long			iAppCreateTime		= 0;		// Application create time ,(+) ms since 1970,now = System.currentTimeMillis()
	public String 		sUserName 			= ""; 		// User name,input by edit
	public int			iOnlineNum			= 0; 		// User's online code,non-0 ok,0 not login
	public int 			iHeadId 			= -1; 		// Head icon id,0-?
	public int 			iBalance 			= 0; 		// User's balance,0-?
	public int 			iNearObject			= -100; 	// -100 no notice,->0index on NearObject page
	public int 			iNearCount 			= 0; 		// Nearby user count
	public int 			iEmptyVec 			= 0; 		// Vec empty flag,0-ok,1-waiting empty
	public int 			iLastActivity 		= 0; 		// Last Activity ID
	public int 			iCurrentActivity 	= 0; 		// Current Activity ID
	public int 			iFriendWillAdd 		= 0; 		// ->MainFriend idx,added friend online name waiting being add into FriendList
	public int 			iFriendAdded 		= 0; 		// ->iFriendWillAdd Recv Server add resp,0-no resp,1-add sucess,2-to0,3-to1,4-not exist
	public String 		sNoticeFromUser 	= ""; 		// Notice Box on main page
	public String 		sUpdateMsg 			= ""; 		// Version Name & Update Msg,will show it until result page,if empty run in normal,"version msg" include "="
	public int 			iUpdateNow 			= 0; 		// Updating func1 on flag
	public int 			iLocEnable 			= 1; 		// GPS or Network on set timer
	public int 			iLoginFlag			= 0; 		//登录信息:0-空,1-注册中(未激活),2-短信激活(未激活),3-app激活(未激活),4-已激活,5-取回短信激活码(未激活)
	public int 			iSendId 			= 0;		//Send Windows Msg Win max ID
	public String 		sEditMyInfoRtn 		= "";
	public String 		sEditTransLineRtn 	= "";
	public int 			iTransLineNoticeOn 	= 1; 		// 是否接收搭乘订单,1-接收,0-不接收
	public int 			iNetState 			= 0; 		// -1-无网,0-未连接,1-连接中,2-已连接
	public inputInfo 	m_CurrentTransLine;
	public int 			iAutoOpenEditMyInfo 	= 0; 	// MainPage初始启动时,完善个人信息页面的提示标志, 0-由User决定, 1-Service不发送注册信息
	public IWXAPI		wxApi;								//微信SDK
	public final static String APP_ID = "YOUR_WECHAT_APP_ID";
			
	private String 		m_sReturn 			= ""; 		// Activity start parent result,jump show msg
	private int 		m_iNewMsg 			= 0; 		// pUser->wMsgCount, 新N条
	private int 		m_iChatMsgOnNotice 	= 1; 		// 通知栏显示聊天消息 0-不显示,1-显示
	private int 		m_iFriendAddOnNotice= 1; 		// 通知栏显示添加好友消息 0-不显示,1-显示
	private int 		m_iTransLineOnNotice = 1; 		// 通知栏显示搭乘信息 0-不显示,1-显示
	private String 		m_sChatUser 		= ""; 		// 当前会话用户
	private int 		iNetType 			= -1; 		// -1-未初始化,0-正式,1-测试
			
    /**
     * Stays null until ClearDebugLog creates it, so InsertDebugLog drops entries made before that
     * call.
     */
    private ArrayList<String> m_debugLog = null; 
    /**
     * Built by CreateMsgList with null slots so SetMsgList can write by index; ClearMsgList sets
     * it back to null.
     */
    private ArrayList<ddtMsgInfo> m_msgList = null; 
    /**
     * Filled in onCreate from ReadUserInfo; getUserGradeName dereferences it without a null check.
     */
    private ddtUserInfo m_ddtUserInfo = null; // 用户信息
    private inputInfo m_inputInfo = new inputInfo(); // 搭乘信息
    /**
     * Null until CreateInputList, which creates it empty.
     */
    private ArrayList<inputInfo> m_inputList = null;
    private ddtLocation m_ddtLocation = new ddtLocation(); // 位置
    /**
     * Replaced on each CreateNearObject call; the other near-object methods assume it exists.
     */
    private ArrayList<ddtNearObject> m_nearList = null; //附近的人、车
    
	/**
	 * Static so exitClient can reach it without an instance.
	 */
	private static List<Activity> activityList = new ArrayList<Activity>();
	
	public String GetConfigFileName()
	{
		// A negative value means not yet loaded: the first call reads "NetType" from "ddtc"
		// (default 0) and caches it, shared with GetNetType.
		if( iNetType < 0 )
		{
			SharedPreferences preferences = getSharedPreferences("ddtc", Context.MODE_PRIVATE);
			iNetType = preferences.getInt("NetType", 0);
		}
		
		// Returns "ddtc" for type 0 and "ddtd" for any other type, while the type itself is always
		// read from "ddtc".
		return (iNetType==0) ? "ddtc" : "ddtd";
	}
			
	public int GetNetType()
	{
		if( iNetType < 0 )
		{
			SharedPreferences preferences = getSharedPreferences("ddtc", Context.MODE_PRIVATE);
			iNetType = preferences.getInt("NetType", 0);
		}
		
		return iNetType;
	}
	
	/**
	 * Changes only the cached value; nothing is written to preferences, so the next process
	 * reloads the stored type.
	 */
	public void SetNetType(int iType)
	{
		iNetType = iType;
	}
	
	public void addActivity(Activity activity)
	{
		// Null is ignored; the same activity may be added twice, and removeActivity then removes
		// one occurrence per call.
		if (activity != null)
			activityList.add(activity);
	}
	     
	public void removeActivity(Activity activity)
	{
		if (activity != null)
			activityList.remove(activity);
	}
	     
	/**
	 * Finishes every registered activity but leaves the list itself unchanged.
	 */
	public static void exitClient()
	{
		for (int i = 0; i < activityList.size(); i++)
		{
			if (null != activityList.get(i))
				activityList.get(i).finish();
		}
	}
			
	/**
	 * Treats dis as kilometres: below 1 it prints rounded metres, e.g. 0.3456 gives "346米";
	 * negative input gives "". From 1 up it prints two decimals, e.g. 12.3456 gives "12.35公里".
	 */
	public String FormatDistance(double dis)
	{
		String sBuf = "";

		if (dis < 0.) return sBuf;

		if (dis < 1.) sBuf	= String.valueOf(Math.round(dis*1e3)) + "米";
		else
		{
			BigDecimal bd;
			// new BigDecimal(double) takes the exact binary value, so a decimal that looks
			// halfway, such as 2.345, can round down.
			bd	= new BigDecimal(dis);
			bd	= bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			sBuf= bd.toString() + "公里";
		}
		
		return sBuf;
	}
	
	@SuppressWarnings("deprecation")
	public String FormatTime(String sTime)
	{
		// sTime must not be null; an empty or unparseable string yields "".
		if (sTime.length() == 0)
			return "";
		
		Date theDate=null, today_date=null;
		String sEnd = "小时前";
		SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		try 
		{
			theDate = sDateFormat.parse(sTime);
			today_date = new Date();
		} 
		catch (Exception e) 
		{
			return "";
		}
		
	    GregorianCalendar  cal1 = new  GregorianCalendar(); 
	    GregorianCalendar  cal2 = new  GregorianCalendar(); 
	    cal1.setTime(theDate);	// 开始时间
	    cal2.setTime(today_date); // 当前日时分秒
	    
	    // The value here is in hours despite its name.
	    double dayCount = (cal2.getTimeInMillis() - cal1.getTimeInMillis() )/(3600*1000.);
	    
	    // Under one hour it switches to minutes and above 24 to days; exactly 24 stays hours. E.g.
	    // 90 minutes gives 1.5 h and rounds to "2小时前", and 30 h gives 1.25 days, "1天前". A future
	    // time gives a negative minute count.
	    if( dayCount< 1. )
	    {
	    	dayCount *= 60.;
	    	sEnd = "分钟前";
	    }
	    else if( dayCount > 24. )
	    {
	    	dayCount/= 24.;
	    	sEnd = "天前";
	    }
	    
	    BigDecimal bd;
		bd	= new BigDecimal(dayCount);
		bd	= bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		
		return bd.toString() + sEnd;
	}
	
	// 位置
	public void setLocation(ddtLocation location)
	{
		// Keeps the caller's object itself and persists province and city only when the province
		// is non-empty.
		m_ddtLocation = location;
		
		if( !m_ddtLocation.sProvince.equals("") )
		{
			SharedPreferences preferences = getSharedPreferences("ddtc", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("loc_province", m_ddtLocation.sProvince);
			editor.putString("loc_city", m_ddtLocation.sCity);
			editor.commit();
		}
	}
			
	public ddtLocation getLocation()
	{
		// When the in-memory province is empty, it refills the current object from the stored
		// values, which may also be "".
		if(m_ddtLocation.sProvince.equals(""))
		{
			SharedPreferences preferences = getSharedPreferences("ddtc", Context.MODE_PRIVATE);
			m_ddtLocation.sProvince = preferences.getString("loc_province", "");
			m_ddtLocation.sCity = preferences.getString("loc_city", "");
		}
		
		return m_ddtLocation;
	}
			
	public void setChatMsgOnNotice(int iFlag)
	{
		m_iChatMsgOnNotice = iFlag;
	}
			
	public int getChatMsgOnNotice()
	{
		return m_iChatMsgOnNotice;
	}
	
	public void setFriendAddOnNotice(int iFlag)
	{
		m_iFriendAddOnNotice = iFlag;
	}
			
	public int getFriendAddOnNotice()
	{
		return m_iFriendAddOnNotice;
	}
	
	public void setTransLineOnNotice(int iFlag)
	{
		m_iTransLineOnNotice = iFlag;
	}
			
	public int getTransLineOnNotice()
	{
		return m_iTransLineOnNotice;
	}
	
	public inputInfo GetInputInfo()
	{
		return m_inputInfo;
	}
	
	public void SetInputInfo(inputInfo theInput)
	{
		m_inputInfo = theInput;
	}
	
	public String getReturnMsg()
	{
		return m_sReturn;
	}
	
	public void setReturnMsg(String sReturn)
	{
		m_sReturn = sReturn;
	}
	
	/**
	 * Pre-fills iSize nulls so SetMsgList can use any index 0..iSize-1; other indexes throw
	 * IndexOutOfBoundsException.
	 */
	public void CreateMsgList(int iSize)
	{
		m_msgList = new ArrayList<ddtMsgInfo>(iSize);
		for(int i=0;i<iSize;i++)
			m_msgList.add(null);
	}
	
	public void SetMsgList(int index, ddtMsgInfo ddtMsg)
	{
		m_msgList.set(index, ddtMsg);
	}
	
	public ArrayList<ddtMsgInfo> GetMsgList()
	{
		return m_msgList;
	}
	
	public void ClearMsgList()
	{
		m_msgList = null;
	}
	
	public void CreateInputList(int iSize)
	{
		m_inputList = new ArrayList<inputInfo>(iSize);
	}
	
	public ArrayList<inputInfo> GetInputList()
	{
		return m_inputList;
	}
	
	// 用户级别
	public String getUserGradeName()
	{
		String sGradeName = "";
		
		// Only grade 0 has a name; every other grade returns "".
		if( m_ddtUserInfo.iUserGrade == 0 )
		{
			sGradeName = "未填写";
		}
		
		return sGradeName;
	}
	
	public ddtUserInfo getUserInfo()
	{
		return m_ddtUserInfo;
	}
	
	public void setUserInfo(ddtUserInfo userInfo)
	{
		m_ddtUserInfo = userInfo;
	}
	
	// 附近的人、车
	public ArrayList<ddtNearObject> CreateNearObject(int iSize)
	{
		// Returns the new list so the caller can also fill it directly.
		m_nearList = new ArrayList<ddtNearObject>(iSize);
		
		return m_nearList;
	}

	public void AddNearObject(ddtNearObject nearObject)
	{
		// Appends only when id is at least the current size, e.g. with size 3 an id of 2 is
		// dropped and an id of 3 is appended.
		if(nearObject.id >= m_nearList.size() )
			m_nearList.add(nearObject);
	}
	
	public ddtNearObject GetNearObjectNode(int index)
	{
		return m_nearList.get(index);
	}
	
	public void SetNearObjectNode(int index, ddtNearObject nearObject)
	{
		m_nearList.set(index, nearObject);
	}
	
	// 调试
	public void ClearDebugLog()
	{
		// Creates the log lazily; it must run before InsertDebugLog records anything.
		if( m_debugLog == null )
			m_debugLog = new ArrayList<String>(30);
		
		m_debugLog.clear();
	}
	public void InsertDebugLog(String sLog)
	{
		if( m_debugLog != null )
			m_debugLog.add(sLog);
	}
	
	public ArrayList<String> GetDebugLog()
	{
		return m_debugLog;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Recorded before any other work, as the base time for the process.
		iAppCreateTime = System.currentTimeMillis();
		
		//读取当前用户信息
		DBHelper db = new DBHelper(getApplicationContext());
		// The login flag is read from the database, not from preferences, and the helper is closed
		// straight after.
		db.open();
		int iLoginFlag = db.GetLoginFlag();
		db.close();
		
		if( iLoginFlag == 2 )	//短信激活(未激活)
		{
			// An implicit action limited to this package, carrying SocThread.RE_LOGIN as the
			// "iCmd" extra.
			Intent intentService = new Intent(".ddtService").setPackage(getPackageName());
			intentService.putExtra("iCmd", SocThread.RE_LOGIN);
			startService(intentService);
		}
		
		// Must run before any getUserInfo or getUserGradeName caller uses the user info.
		m_ddtUserInfo = ReadUserInfo();
		
		wxApi = WXAPIFactory.createWXAPI(this, APP_ID);
		//将应用注册到微信
		wxApi.registerApp(APP_ID);
	}
	
	// 初始化用户信息
	private void initUserInfo(ddtUserInfo info)
	{
		// Zeroes every counter so only the fields read from preferences differ from defaults.
		info.iOnlineNum = 0;
		info.iTransRole = 0;
		info.iUserGrade	= 0;
		info.iClickMax= 0;
		info.iClickMsgCount= 0;
		info.iEmptyVec= 0;
		info.iLocInterval= 0;
		info.iLoginReturn= 0;
		info.iNearClickCount=0;
		info.iNearClickMax=0;
		info.iSendCount= 0;
		info.iSendInterval= 0;
		info.sUserType= "";
	}
	
	public ddtUserInfo ReadUserInfo()
	{
		ddtUserInfo info = new ddtUserInfo();
		initUserInfo(info);
		
		SharedPreferences preferences = getSharedPreferences("ddtc", Context.MODE_PRIVATE);
		// Only role and user type come from storage; iOnlineNum stays 0 after reading.
		info.iTransRole 	= preferences.getInt("TransRole", 0); // 0-乘客,1-司机,其他-乘客
		info.sUserType 		= preferences.getString("UserType", "");
		
		return info;
	}
	
	public void SaveUserInfo(ddtUserInfo info)
	{
		// Saves only for a logged-in user (iOnlineNum > 0); commit writes synchronously.
		if( info.iOnlineNum > 0 )
		{
			SharedPreferences preferences = getSharedPreferences("ddtc", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("TransRole", info.iTransRole);
			editor.putString("UserType", info.sUserType);
			editor.commit();
		}
	}
					
}
