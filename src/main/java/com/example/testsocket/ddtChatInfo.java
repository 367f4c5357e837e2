/*
 * Plain holder for one chat entry: time, user, text, read/send flags, head image and unread count.
 */
package com.example.testsocket;

public class ddtChatInfo {
	public String  add_time;
	public String  d_user;
	public String  msg;
	public int is_read;
	public int    sent_state;
	public int   msg_type;
	public int    is_sent;
	public byte[] imgHead;
	public int  unRead_count;
}
