/*
 * Plain holder for one message record: route (from/to province, city, sub-city), goods, vehicle,
 * fee, phone and text fields, plus three index ints. It has no constructor, so every String starts
 * as null and every int as 0.
 */
package com.example.testsocket;

public class ddtMsgInfo{
  public String sCity;
  public String sAddTime;
  public String sMessageNo;
  public String sMessageId;
  public int iMessageType;
  public String sGoodsClass;
  public String sGoodsType;
  public String sGoodsName;
  public String sGoodsCount;
  public String sVecType;
  public String sVecLen;
  public String sVecMount;
  public String sFromProv;
  public String sFromCity;
  public String sFromCity2;
  public String sToProv;
  public String sToCity;
  public String sToCity2;
  public String sTransFee;
  public String sPhone;
  public String sMessage;
  public String sVipCode;
  public String sMsgOper;
  
  public String sServerNo;
  
  public int MessageIndexA;
  public int MessageIndexB;
  public int MessageIndex;
};
