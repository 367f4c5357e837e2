/*
 * Runs a background TCP client that connects to ip:port, rebuilds frames from the server's byte
 * stream and posts each decoded message to the Handler given to the constructor. Control is driven
 * by m_ConnectFlag: another thread sets it to 1 and calls WakeUpThread, run() then calls conn(),
 * which sets 2 on success or 3 on failure, and close() sets 4 to end the loop. Received bytes flow
 * from run() to UnFrameData to UnPack and then to Handler messages. SendPacket and SendBinPacket
 * each build an outgoing header on a fresh thread and write it to the shared output stream while
 * holding that stream's lock.
 */
package com.example.testsocket;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Random;

public class SocThread extends Thread {
	public Socket client = null;
	private BufferedInputStream in;
	private BufferedOutputStream out;
	private Handler inHandler;
	public int  m_ConnectFlag=0;  // 0 ,未连接 ，1 正在连接 2 已经连接 3 需要重连 4 thread 未运行
	public String ip; // 服务器地址
	public int port=5160; // 端口
	public boolean m_isRun=false;
	public int  m_iLoginFlag;  //0 非登陆状态（未读取用户密码信息) 1 未登录(已经读取用户密码信息)  2,已经登录
	public int  m_iDebug=0; // 大于0时输出调试日志
	private int timeout=5000;
	/**
	 * Holds bytes across reads until a whole frame is present; m_iBufLen is the count of valid
	 * bytes at its front, and only the reader thread touches either one, through UnFrameData.
	 */
	private byte[] m_buf = new byte[NET_RECV_MAX];  // 收到的数据缓冲区
	private int m_iBufLen=0;
	/**
	 * Counts one-second idle passes in run() while logged in but not connected; reaching 30
	 * triggers a reconnect, and ReConnectServer and DisConnectServer set it to 30 to force that on
	 * the next pass.
	 */
	private int m_iSleepCount=0;
	
	final static int MESSAGE_TYPE_COUNT=25; // 消息广播类型个数
	public static final String SER_BRO = "ddt.service.command"; // 发送到service的广播
	static final String UI_BRO = "ddt.ui.command";    // 发送到ui 的消息
	// 以下类型转发各个ui界面
	static final String BRO_LOGIN = "login";		   // 登陆信息 0:id,1:process,2:password,24:mad_det
	public static final String BRO_MSG_TYPE = "bmt";       // 广播消息类型
	static final String BRO_SEARCH_COUNT = "sht";   // 找到同名称公司个数
	static final String BRO_FRIEND_LIST_END = "fdlend"; // 好友列表传送完毕
	static final String BRO_FRIEND_DEL = "fdd";       // 删除好友信息
	static final String BRO_FRIEND_ADD = "fda";       // 增加好友信息, 6 :id , 7:type , 8:source         7,8 不转发
	static final String BRO_FRIEND_OFFLINE = "fofl"; // 好友下线信息
	static final String BRO_NOT_CONNECT = "ntc";  // 无网络连接信息  
	static final String BRO_SEARCH_END = "she";  // 搜索结束信号
	static final String BRO_CHAT_MSG = "chm";      // 好友发来短信息       msg
	static final String BRO_SEND_RTN = "sdr";
	static final String BRO_FRIEND_HEAD_IMG = "fhdi";           // 好友头像 0:信息类型，1：id,  2 :type,  3:size,  4:data,   7:result;   type!=0  size==null
	static final String BRO_FRIEND_HEAD_IMG_ZERO = "fhdiz";    // 好友头像 0:信息类型，1：id,  2 :type,  3:tsize   type==0
	static final String BRO_MY_HEAD_IMG = "mhdi";                      // 我的头像 0:信息类型，1：type,  2 :size,   3:data  ,4:result
	static final String BRO_OTHER_HEAD_IMG = "ohdi";                  //其他用户头像 0:信息类型，1：type,  2 :size,   3:data  ,4:result   
	static final String BRO_USER_INFO = "uif";               // 用户自己信息
	static final String BRO_CHAT_SEND_OK = "chok";               // 短信息发送成功
	static final String BRO_CHAT_SEND_FAIL = "chfa";               // 短信息发送失败
	static final String BRO_HEAD_ID = "hdid";               // 头像情况
	static final String BRO_HEAD_IMG = "hdi";           // 头像 0:信息类型，1：id,  2 :type,  3:size,  4:data
	static final String BRO_HEAD_UPDATE_OK = "hduo";  // 头像更新成功,   数目少不存硬盘
	static final String BRO_FRIEND_LIST = "fdl"; // 好友信息
	static final String BRO_FRIEND_WILL_ADD = "fdwd"; // 请求加为好友确认信息
	static final String BRO_NEAR_OBJECT = "neo";     // 附近对象信息
	static final String BRO_SEND_END = "sed"; // 发送结束
	static final String BRO_EDIT_TRANS_LINE = "edittransline"; // 编辑车路信息
	static final String BRO_SEND_OVER = "sov"; // 发送结束
	static final String BRO_EDIT_MY_INFO = "editmi"; // 编辑个人信息
	static final String BRO_APP_NEW_MUST_UPDATE = "appnmu";   // 有新版本使用，必须升级
	static final String BRO_APP_NEW_VERSION = "appn";   // 有新版本使用，否则不升级 0:"1"有新版本, "0"无新版本
	static final String BRO_APP_NO_NEW = "appnn";   // 无新版本
	public static final String BRO_PAY_INFO = "payinfo";
	public static final String BRO_PAY_BALANCE = "paybal";
	
	// 以下用来给服务器

	static final int  M_PACKET_POSTED = 1008;   // 发送数据包
	static final int  M_HEART = 1;    // 心跳包
	static final int  M_KICK_OUT = 3;    // 踢出
	static final int  M_LOGOUT = 4;     // 已经终止
	static final int  M_LOGIN = 21;     // 已经登录
	static final int  M_ADD_MESSAGE=33; // 发送短消息
	static final int  M_CITY_READ=34; // 读取城市列表
	static final int  M_CITY_SEARCH=37; // 查找城市列表
	static final int  M_SEARCH_READ=44; // 搜索列表
	static final int  M_NEAR_OBJECT=47; // 附近对象信息
	static final int  M_SEARCH_MSG=54; // 添加地点
	static final int  M_MSG_RETURN=55; // 得到服务器返回地点信息
	static final int  M_APP_VER=52; // 客户版本
	static final int  M_CHAT_DEVICE=56; // 即时聊天客户设备
	static final int  M_CHAT_INFO=67; // 即时聊天信息
	static final int  M_EDIT_MYINFO=8; // 编辑个人信息
	static final int  M_TRANS_LINE=9; // 编辑车路信息
	static final int    M_OFFLINE_MSG=60;  // 离线信息个数
	static final int  M_EMPTY_VEC=61;  // 清空地段列表
	static final int  M_HEAD_PIC=62;  // 请求头像信息列表
	static final int  M_GET_HEAD_PIC=63;  // 获取头像按钮对应函数
	static final int  M_GET_FRIEND=68;
	static final int  M_DEL_FRIEND=69;
	static final int  M_ADD_FRIEND=65;
	static final int  M_ADD_LOCATION=70;
	static final int  M_USER_INFO=64;
	static final int  M_OPER_RESULT=59;
	static final int  M_PUB_VEC=78;
	static final int  M_GET_HEAD_ID=77;  // 请求头像id列表
	static final int  M_ACCOUNT_LOG=81;  // 进入时录入手机号和发信息网站，并记录加密后的手机号
	public static final int  M_PAY_INFO=82;

	// 以下为和service的通讯代码
	static final int  TM_CONNECTED = 1005;   // 已经连接
	static final int  TM_NOT_CONNECTED = 1006;    // 网络不通信
	static final int  TM_LOGIN = 1007;   // 登陆包的返回 
	// 以下为和ui的通讯代码
	static final int  NOTIFICATION_CHAT = 1;   // 聊天信息
	static final int  UI_START_LOC = 1006;   // 开始查询位置
	static final int  UI_STOP_LOC = 1007;   // 停止查询位置
	static final int  MY_LOGOUT = 2;   // 注销
	static final int  NOTICE_CHAT_MSG=1;   // 有聊天信息提示
	static final int  NOTICE_ADD_FRIEND=2;  // 提示加用户为好友
	static final int  NOTICE_TRANS_LINE=3;  // 有上传起始站数据
	static final int    RE_LOGIN = 5005; 
	static final int    RE_CONNECT = 5006;    
	static final int  UI_EMPTY_VEC=1001;   // 清空城市名称下拉列表
	static final int  UI_EMPTY_CANCEL=1002;   // 清空取消
	static final int  UI_SEND_MSG=1003;   // 发送取消
	static final int  UI_LOCATION=1004;   // 位置信息
	
	static final int  N_LOGIN_EXP=19;   // login before  expiration date
	static final int  N_LOGIN_SN=20;   // login before  reserve name equal system 
	static final int  N_LOGIN_OK=23;   // login back ok  
	static final int  N_LOGIN_ERROR=22;   // login back error  
	
	static final int  N_ADD_OK=51;    // 加入网站成功返回信息
	
	static final int  N_CITY_READ=35;  // 城市列表返回信息
	static final int  N_CITY_SEARCH=39;  // 查找城市列表返回信息
	static final int  N_SEARCH_END=40;  // 查找结束
	static final int  N_SEARCH_COUNT=43;  // 搜索人数
	static final int  N_ADD_FRIEND=66;  // 加好友确认信息
	static final int  N_ADD_ERROR=57;  // 加用户为好友失败
	
	static final int  SOURCE_SEARCH_COMPANY=1;  // 在公司查找去向
	static final int  SOURCE_SEARCH_VEC=2;  // 在地段村名称库查找去向
	
	
	private String TAG="===Client===thread";
	static final int F_LZW=14;
	static final int F_NOT_LZW=15;
	static final int  DEVICE_AREA_DEPT_NO=1;    // 用户部门类型
	static final String  USER_TYPE="1";
	static final int  DEBUG_ON=5000;
	static final int  DEBUG_OFF=5001;
	static final int BUFFERSIZE = 1400;
    /**
     * Largest body UnPack accepts after its six-byte header, and also the size of each body copy
     * buffer.
     */
    static final int MAX_PACKAGE_SIZE = 8192;
    static final String HG_CITY="80128";  // 函馆架空车场短名称
    static final String APP_CITY_CODE="40127";  // 函馆市
    static final String ALL_CITY="80127";  // 函馆市
    /**
     * Capacity of m_buf; a read that would push the buffered total past this discards everything
     * buffered.
     */
    final static int NET_RECV_MAX=51200;
    final static int RESEND_START=1010;
  
	/**
	 * Every status and decoded message goes to this Handler, so the thread of its Looper is where
	 * all results are handled.
	 */
	public SocThread(Handler handlerin) {
		inHandler = handlerin;
	}

	/**
	 * Opens a new socket with the timeout and always posts exactly one message: TM_CONNECTED once
	 * both streams are open, otherwise TM_NOT_CONNECTED with m_ConnectFlag set to 3. The flag
	 * becomes 2 before the streams are obtained, so a failure there still reaches a catch that
	 * resets it to 3.
	 */
	private void conn() {
		int iCmd=TM_NOT_CONNECTED;
		Message msg = inHandler.obtainMessage();
		try {
			MyLog.i(TAG,"开始连接..." + ip + "端口" + port);
			client = new Socket();
			client.connect(new InetSocketAddress(ip, port), timeout);
			MyLog.i(TAG,"连接成功");
			iCmd = TM_CONNECTED;
			m_ConnectFlag=2;
			in = new BufferedInputStream(client.getInputStream());
			out = new BufferedOutputStream(client.getOutputStream());
			
			MyLog.i(TAG,"输入输出流获取成功");
			msg.what = iCmd;
    		inHandler.sendMessage(msg);
		} catch (UnknownHostException e) {
			MyLog.i(TAG,"连接错误UnknownHostException 重新获取");
			e.printStackTrace();
			MyLog.i(TAG,"连接失败");
			msg.what = iCmd;
    		inHandler.sendMessage(msg);
    		m_ConnectFlag=3;
		} catch (IOException e) {
			MyLog.i(TAG,"连接服务器io错误");
			e.printStackTrace();
			msg.what = iCmd;
    		inHandler.sendMessage(msg);
    		m_ConnectFlag=3;
		}catch (Exception e) {
			MyLog.i(TAG,"连接服务器错误Exception"+e.getMessage());
			e.printStackTrace();
			MyLog.i(TAG,"连接失败");
			msg.what = iCmd;
    		inHandler.sendMessage(msg);
    		m_ConnectFlag=3;
		}
	}
	
	/**
	 * Only while logged in (m_iLoginFlag 2): a counter of 30 makes the next idle pass in run()
	 * close and reconnect at once instead of waiting out the one-second passes; it does nothing
	 * while the reader is blocked in read with flag 2.
	 */
	public void ReConnectServer() {
		//登陆时的重连接
		if(m_iLoginFlag==2)
		{
		m_iSleepCount=30;
		}
	}
	
	/**
	 * Closing the live socket makes the blocked read in run() end or throw, which moves the flag
	 * to 3, and the counter at 30 then makes run() reconnect on its next pass if still logged in.
	 */
	public void DisConnectServer() {
		//登陆时的重连接
		try{
		m_iSleepCount=30;
		if(m_ConnectFlag==2)
			client.close();	
		}catch(Exception ee){
		}
	}
	
	/**
	 * Releases a thread parked in pause(); set m_ConnectFlag first (1 to connect, 4 to stop),
	 * because pause() skips waiting when it already sees those values.
	 */
	public synchronized void WakeUpThread() {
		notifyAll();
	}
	
	/**
	 * Blocks the reader thread on this object's monitor until WakeUpThread; an interrupt just
	 * returns so run() re-checks isInterrupted and the flags.
	 */
	public synchronized void pause(){
		try{
			MyLog.i(TAG,"阻塞线程。");
			// 唤醒可能已先于等待到达(连接标志已置 1 或 4),此时不再等待
			if (m_ConnectFlag != 1 && m_ConnectFlag != 4)
				wait();	
		}
		catch(InterruptedException ie){
		}
	}	
	
	/**
	 * Loops until interrupted or m_ConnectFlag becomes 4, acting on the flag each pass: 0 parks, 1
	 * connects, 2 reads until the stream ends, and 3 either retries after 30 one-second sleeps
	 * when logged in or parks when m_iLoginFlag is 1. Any exception in a pass sets the flag to 3
	 * unless it is closing.
	 */
	public void run() {
		// Scratch space for one read; each chunk is copied into m_buf so a frame can span several
		// reads.
		byte[] buf=new byte[2800];
		int len;		
		m_isRun=true;
		while(!this.isInterrupted()) {
			try {
				// 4 为关闭状态
				if(m_ConnectFlag==4) break;
				// 0 为挂起状态等到ui线程的唤醒
				if(m_ConnectFlag==0) pause();	
				// 1  为连接状态
				if(m_ConnectFlag==1) {
					// 记录睡眠时间清零 连接
					m_iSleepCount=0;
					conn();
				}
			
				// 已经连接状态，等待读取服务器信息
				if(m_ConnectFlag==2){
					// 记录连接睡眠时间
					m_iSleepCount=0;
					// read blocks until data arrives and returns -1 at end of stream, ending this
					// loop; if the socket is closed from another thread it throws instead, and the
					// outer catch sets the flag.
					while((len = in.read(buf)) > 0) {
							if(m_iDebug>0) MyLog.i(TAG,"read ="+ len);
					    	UnFrameData(buf,len);
					}
					MyLog.i(TAG,"read < 0 ...............................");
					try{
						// 读取失败设置标志为需要重连
						client.close();
					}catch(Exception ee){
					}
					// 已关闭(4)时不再重连
					if (m_ConnectFlag!=4) m_ConnectFlag=3;
				}
				else
				{
					// 登陆状态为需要重连的情况
					if ( m_iLoginFlag==2){
						// 无信息到达情况
						if (m_iSleepCount>=30) {
							// 记录量清零
							m_iSleepCount=0;
							try {
								// 关闭连接
								client.close();
							}catch(Exception ee){
							}
							// conn() replaces client with a new socket and sets the flag to 2 or
							// 3, so the next pass either starts reading or keeps counting toward
							// another retry.
							conn();	// 重连接
						}
						else {
							m_iSleepCount++;
							Thread.sleep(1000);
						}
					}
					else {
						if((m_iLoginFlag==1)) {
							// 挂起线程等候重登陆
							pause();
						}
					}
				}
			}
			catch(Exception e) {
				MyLog.i(TAG,"数据接收错误"+ e.getMessage());
				if (m_ConnectFlag!=4) m_ConnectFlag=3;
			}
		}
		m_isRun=false;
	}
	
	//新数据进入包
	private void UnFrameData(byte[] buf, int iRead) {
		// 剩余缓存区是否足够存放数据
		if (m_iBufLen + iRead> NET_RECV_MAX){
			
			MyLog.i(TAG,"数据缓冲区溢出");
			
			// Dropping the whole buffer along with this chunk loses any partly received frame;
			// parsing resumes with the next read.
			m_iBufLen =0;
			
		}
		else
		{
			// 把数据缓冲中加入新接收数据
			System.arraycopy(buf, 0 , m_buf, m_iBufLen, iRead);
			m_iBufLen=m_iBufLen+iRead;
			
			if (m_iBufLen>=6) {
				// A frame starts with the bytes 4 and 6, a flag byte at index 2 and a
				// little-endian unsigned length at indexes 3 and 4 that counts the whole frame
				// including its five header bytes; for example 0x2C then 0x01 gives 44 + (1<<8) =
				// 300.
				int iFrameLen=Byte2Int(m_buf[3])+(Byte2Int(m_buf[4])<<8);	
				// Handles every complete frame at the front of the buffer; an incomplete one stays
				// buffered until later reads bring the rest.
				while ((m_buf[0]==4)&&(m_buf[1]==6)&&( iFrameLen<=m_iBufLen)){	
						// 包长度小于包头长度，丢弃缓冲区数据
						if (iFrameLen<5) {
							MyLog.i(TAG,"数据包长度错误");
							m_iBufLen=0;
							break;
						}
						// 解析数据包
						if (m_buf[2]==F_LZW) {   // 解压缩数据处理
							// Frames flagged F_LZW carry a compressed body after the five header
							// bytes; the decompressed bytes are passed to UnPack as a packet
							// sequence of their own.
							byte[] lzw_buf=new byte[iFrameLen-5];
							System.arraycopy(m_buf, 5, lzw_buf, 0, iFrameLen-5);
							byte[] uncomp_buf;
							uncomp_buf=ZLibUtils.decompress(lzw_buf);
							int len_o=uncomp_buf.length;
							UnPack(uncomp_buf,len_o);
						}
						else {   // 原始未解压缩数据处理
							// Passing exactly iFrameLen makes UnPack stop after this frame, since
							// its own length field reads the same bytes 3 and 4.
							UnPack(m_buf,iFrameLen);
						}
			
						// 删除已经处理的数据
						if (iFrameLen<m_iBufLen) {
							// Moves leftover bytes to the front, e.g. 700 buffered with a 300-byte
							// frame leaves 400 starting at index 0, then reads the next frame's
							// length from them.
							m_iBufLen=m_iBufLen-iFrameLen;
							System.arraycopy(m_buf, iFrameLen, m_buf, 0, m_iBufLen);
							if (m_iBufLen>=5) {
								if((m_buf[0]==4)&&(m_buf[1]==6)){
								   iFrameLen=Byte2Int(m_buf[3])+(Byte2Int(m_buf[4])<<8);
								}
							}
							else break;
						}
						else 
						{m_iBufLen=0;
						 // The buffer held exactly one frame, so it is now empty.
						 break;}		
				}
			}
		}	
		
		
	}
	
	/**
	 * Splits a buffer into packets whose length at bytes 3 and 4 includes a six-byte header with
	 * the command at index 5, posting one message per packet. M_GET_HEAD_PIC bodies go as raw
	 * bytes with the body length in arg1; the four login replies go as TM_LOGIN with the command
	 * in arg1; any other command becomes the message's what. Text bodies are decoded as GB2312.
	 */
	private void UnPack(byte[] buf,int iLen) {
		int iCmd;
		byte[] inBuf=new byte[MAX_PACKAGE_SIZE];
		String sBuf = null;
		if (iLen<7) return;
		// 数据包长度
		int iFrameLen=Byte2Int(buf[3])+(Byte2Int(buf[4])<<8);                              
		while (iFrameLen<=iLen ) {      
			// Rejects lengths too short for the header or whose body would overflow inBuf; e.g. a
			// length of 8200 gives an 8194-byte body, above MAX_PACKAGE_SIZE.
			if ((iFrameLen<6)||(iFrameLen-6>MAX_PACKAGE_SIZE)) {
				MyLog.i(TAG,"数据包长度错误");
				break;
			}
			iCmd=Byte2Int(buf[5]);               // 数据包消息
			System.arraycopy(buf, 6, inBuf, 0, iFrameLen-6);                 // 将数据包剩余字节存入 BUF
            
			if (iCmd==M_GET_HEAD_PIC) {      // 全部头像流
                Message msg = inHandler.obtainMessage();
                msg.what = iCmd;
                msg.obj = inBuf;
                msg.arg1=iFrameLen-6;
                inHandler.sendMessage(msg);
                // A fresh array is needed because the posted one now belongs to the message and is
                // read later on the Handler's thread; reusing it would overwrite that data.
                inBuf=new byte[MAX_PACKAGE_SIZE];
			}
			else {// 将字节转化为字符串
				try {
	            	// If decoding fails, sBuf keeps the text of the previous packet, or null for
	            	// the first one.
	            	sBuf = new String(inBuf, 0, iFrameLen-6, "gb2312");
	            } catch (Exception e) {
	            } 
	            if (((iCmd==N_LOGIN_OK)||(iCmd==N_LOGIN_EXP)||(iCmd==N_LOGIN_SN)||(iCmd==N_LOGIN_ERROR))) {
	                  Message msg = inHandler.obtainMessage();
	                  msg.what = TM_LOGIN;
	                  msg.arg1 = iCmd;
	                  msg.obj = sBuf;                                              
	                  inHandler.sendMessage(msg);
	            }
	            else {
	                Message msg = inHandler.obtainMessage();
	                msg.what = iCmd;
	                msg.obj = sBuf;
	                inHandler.sendMessage(msg);
	            }
			}
            iLen=iLen-iFrameLen;
            if (iLen<6) break;
            // Moves the rest to the front of the caller's array and reads the next packet's length
            // there.
            System.arraycopy(buf, iFrameLen, buf, 0, iLen);
            iFrameLen=Byte2Int(buf[3])+(Byte2Int(buf[4])<<8);           
		}	
	}
	
	/**
	 * Posts M_PACKET_POSTED, then encodes and writes on a new thread and returns 0 at once, so
	 * write failures are only logged and packets from separate calls may reach the socket in any
	 * order.
	 */
	public int SendPacket(final int iCmd,final String sBuf)  {
		Message msg = inHandler.obtainMessage();
		msg.what = M_PACKET_POSTED;          
		inHandler.sendMessage(msg);

		Thread sendPacketThread = new Thread(new Runnable() {
	        public void run() {                  	
	        	int i;
	        	byte[] bHead1 = { 20, 6, 1 };
		        // Header is three fixed bytes, then 34 bytes whose first 32 are random values from
		        // 1 to 30, with the command at a position chosen by byte 7 and the body length
		        // little-endian in bytes 32 and 33.
		        byte[] bHead2=new byte[34];
				
				// 前32字节填充随机数
				Random rand=new Random();
		        for (i=0;i<=31;i=i+1){
		        	int b=rand.nextInt(30) + 1;
		          bHead2[i]=(byte) b;
		        }

				// 命令字位置由第7字节决定
          		if (bHead2[7]==7) {bHead2[8]=(byte) iCmd;}
          				else  
          			{
          					// As byte 7 is 1 to 30, masking with 31 keeps the index in that range,
          					// e.g. byte 7 = 12 puts the command at index 12; the value 7 goes to
          					// index 8 so the selector at index 7 is not overwritten.
          					bHead2[bHead2[7]&31]=(byte) iCmd;
          			}		
			    byte[] cBuf;
			    try {
	            	// A null sBuf throws here, and the packet is dropped after logging.
	            	cBuf = sBuf.getBytes("gb2312");                 
					// 数据逐字节异或
					for (i=0; i<=cBuf.length-1; i++) {
						cBuf[i]^=62;
    				}    
					// Casting to short means the two length bytes hold bodies up to 32767 bytes.
					short iLen =(short) cBuf.length;
	            	bHead2[32]=(byte) (iLen&255);
	            	bHead2[33]=(byte) ((iLen>>8)&255);
	            } catch (Exception e) {
	            	MyLog.i(TAG,  "发送数据包2Exception"+ e.getMessage());
	            	
	            	return;
	            }
				try {
					// Locking on out keeps the three writes of one packet together when several
					// sender threads run at once; out is null until conn() succeeds, and the
					// exception that follows is only logged.
					synchronized (out) {
  			         out.write(bHead1);
  			         out.write(bHead2);
  			         out.write(cBuf);
  			         out.flush();
					}
				} catch (Exception e) {
				    MyLog.i(TAG, "发送数据包1Exception"+ e.getMessage());
	            }
	        }
	    });
      sendPacketThread.start();
	  return 0;
	}
	
	// 二进制数据发送
	
	public int SendBinPacket(final int iCmd,final byte[] cBuf)  {
		// Same framing as SendPacket but with a raw byte body; the XOR is applied to cBuf in
		// place, so the caller's array is changed after the call.
		Message msg = inHandler.obtainMessage();
		msg.what = M_PACKET_POSTED;          
		inHandler.sendMessage(msg);
		
		Thread sendPacketThread = new Thread(new Runnable() {
	        public void run() {                  	
	        	int i;
	        	byte[] bHead1 = { 20, 6, 1 };
		        byte[] bHead2=new byte[34];
				
				// 前32字节填充随机数
				Random rand=new Random();
		        for (i=0;i<=31;i=i+1){
		        	int b=rand.nextInt(30) + 1;
		          bHead2[i]=(byte) b;
		        }

				// 命令字位置由第7字节决定
          		if (bHead2[7]==7) {bHead2[8]=(byte) iCmd;}
          				else  
          			{
          					bHead2[bHead2[7]&31]=(byte) iCmd;
          			}		
			    try {
					// 数据逐字节异或
					for (i=0; i<=cBuf.length-1; i++) {
						cBuf[i]^=62;
    				}    
					short iLen =(short) cBuf.length;
	            	bHead2[32]=(byte) (iLen&255);
	            	bHead2[33]=(byte) ((iLen>>8)&255);
	            } catch (Exception e) {
	            	MyLog.i(TAG,  "发送数据包4Exception"+ e.getMessage());
	            	
	            	return;
	            }
				try {
					synchronized (out) {
  			         out.write(bHead1);
  			         out.write(bHead2);
  			         out.write(cBuf);
  			         out.flush();
					}
				} catch (Exception e) {
				    MyLog.i(TAG, "发送数据包3Exception"+ e.getMessage());
				    e.printStackTrace();
	            }
	        }
	    });
      sendPacketThread.start();
      return 0;
	}
	/**
	 * Gives a byte's unsigned value, 0 to 255, e.g. -1 becomes 255, as the length and command
	 * fields need.
	 */
	private int Byte2Int(byte b) {
		int iRet=b;
		if (iRet<0) iRet=iRet+256;
		return iRet;
	}
	
	/**
	 * Sets flag 4 first so run() exits on its next check and pause() will not wait, wakes a parked
	 * thread, then closes the streams and socket, which also ends a blocking read.
	 */
	public void close(){		   
		m_ConnectFlag=4;
		WakeUpThread();
		try
		{
			if(client != null) {
				in.close();
				out.close();
				MyLog.i(TAG,"close client");
				client.close();
			}
		} catch (Exception e) {			
			MyLog.i(TAG,"close err");
			e.printStackTrace();
		}
	}
}
