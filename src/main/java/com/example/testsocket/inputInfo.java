/*
 * Plain record for one transport route or goods posting. ddtFunction.ReadTransLineFromDB and
 * ReadInputInfoFromDB fill it from database rows, and SelectLocationCity fills its origin fields.
 * The constructor sets every String field to empty and the numeric and boolean fields to 0 or
 * false, so a fresh instance has no null Strings.
 */
package com.example.testsocket;

import java.util.ArrayList;

public class inputInfo{
  public String sFromProv;
  public String sFromCity;
  public String sFromCity2;
  public String sToProv;
  public String sToCity;
  public String sToCity2;
  public String sGoodsName;
  public String sGoodsCount;
  public String sGoodsUnit;
  public String sTransFee;
  public String sRemark;
 
  public String sSendTime;
  public String sSendState;
  public int iGoodsUnit;
  public int iEditMode;
  public int iSendCount;
  public int iSendState;
  public int id;
  public boolean bChecked;

  public int iSend;
  public int iResend;
  public int iHasDone;
  public int isDelete;
  public int iVirtualCity;

  public int iNewCount;

  /**
   * The capacity of 10 only sizes the backing array; the list starts empty and grows past 10 as
   * needed.
   */
  public ArrayList<Integer> HasReadId = new ArrayList<Integer>(10);

  public inputInfo(){
	sFromProv = "";
    sFromCity = "";
    sFromCity2= "";
    sToProv  = "";
    sToCity  = "";
    sToCity2 = "";
    sGoodsName = "";
    sGoodsCount = "";
    sGoodsUnit  = "";
    sTransFee = "";
    sRemark = "";
  
    sSendTime = "";
    sSendState = "";
    iGoodsUnit = 0;
    iEditMode = 0;
    iSendCount = 0;
    id = 0;
    bChecked = false;
    iSendState = 0;
    iSend = 0;
    iResend = 0;
    iHasDone = 0;
    isDelete = 0;
    iVirtualCity = 0;
  }
};
