/*
 * Plain holder pairing a maximum message id with a chat message count.
 */
package com.example.testsocket;

public class ddtChatKeyInfoAboutTheUser {
	public int maxId;
	public int chatMsgCount;
}
