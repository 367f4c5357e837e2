/*
 * Plain record for a nearby user and vehicle, with distance, online flags and head image. The
 * Strings start as null; ddtFunction.CheckNull turns a null sLocTime and the four vehicle strings
 * into empty strings.
 */
package com.example.testsocket;

public class ddtNearObject
{
  public int iUserId;
  public String sUserName;
  public double dDistance;
  public String sLocTime;
  public byte[] imgHead;
  public int iTradeFlag;
  public int iEnableFlag;
  public String sVecNo;
  public String sVecType;
  public String sVecLen;
  public String sVecLoad;
  public String sTradeId;
  public String sCustName;
  public String sCompanyName;
  public int iEmptyVec;
  public int iDown;  
  public int iMobileOnline; 
  public int iPcOnline; 
  public int iHeadId;
  public int iChargeFee;
  public int id;
  public int is_read;
  public int iMsgId;
  public int iServerHeadId;
  public int iClickValue;
}
