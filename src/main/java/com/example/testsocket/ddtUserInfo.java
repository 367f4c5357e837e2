/*
 * Plain holder for the login result and account settings: return code, next login address,
 * intervals, send limits and counters, contact numbers and control word. No constructor sets
 * values, so the Strings start as null and the ints as 0.
 */
package com.example.testsocket;

public class ddtUserInfo{
  public int iLoginReturn;

  public String sNextLoginIp;
  public int iLocInterval;
  public String sArea;
  public String sWeb;
  public String sDefaultPhone;
  public String sServicePhone;
  public int iUserGrade;
  public int iClickMax;
  public int iVer;
  public int iTransRole;
  public String sTitle;
  public String sPrex;
  public int iSendInterval;
  public int iSendMax;
  public int iSendCount;
  public int iOnlineNum;
  public int iEmptyVec;
  public String sResend;
  public String sBindSoft;

  public int iClickMsgCount;
  public int iNearClickCount;
  public int iNearClickMax;

  public String sUserCity;
  public String sUserType;

  public String sControlWord;
}
