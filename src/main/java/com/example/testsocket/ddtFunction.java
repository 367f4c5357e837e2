/*
 * Static helpers shared across the app: building the tab-separated login string, copying cursor
 * columns into inputInfo, scheduling and cancelling alarm-driven service intents, and reading head
 * images from the local database. It also formats place names and chat times, and loads, saves and
 * whitens bitmaps. The alarm pair must use the same class, action and request code so that
 * stopPollingService rebuilds the heartbeat PendingIntent that startPollingService registered. The
 * two head-image readers open a DBHelper, read one row, swallow any Throwable and close the helper
 * in finally.
 */
package com.example.testsocket;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ddtFunction {

	static final int SEND_FAILED     = -1;
	static final int SEND_WAIT       = 1;
	static final int SEND_OUT        = 5;
	static final int SEND_MAX_LIMIT  = -5;
	static final int SEND_SUCCESS    = 10;

	static final int LOGIN_START     = 1;
	static final int LOGIN_OK        = 2;
	static final int LOGIN_FAILED    = 3;
	public static String  MakeLoginBuf(String sUser,String sPass,String sSimNumber){
		
		// Fields are joined by tabs with a trailing tab; user "u1", pass "p" and sim "s1" give
		// "u1\tp\ts1\tA\t216\t", where A and 216 are fixed fields.
		String sBuf = String.format("%s\t%s\t%s\tA\t216\t", sUser,sPass,sSimNumber);
		return sBuf;
	}
	
	/**
	 * Copies the route columns plus id, new_msg_count and remark from the cursor's current row;
	 * the cursor must already be positioned on a row, and the query must include every named
	 * column.
	 */
	public static void ReadTransLineFromDB(inputInfo info,Cursor cur){
		info.sFromProv = cur.getString(cur.getColumnIndex("from_province"));
		info.sFromCity = cur.getString(cur.getColumnIndex("from_city"));
		info.sFromCity2= cur.getString(cur.getColumnIndex("from_city2"));
		info.sToProv  = cur.getString(cur.getColumnIndex("to_province"));
		info.sToCity  = cur.getString(cur.getColumnIndex("to_city"));
		info.sToCity2 = cur.getString(cur.getColumnIndex("to_city2"));
		info.id = cur.getInt(cur.getColumnIndex("id"));
		info.iNewCount = cur.getInt(cur.getColumnIndex("new_msg_count"));   
		info.sRemark = cur.getString(cur.getColumnIndex("remark"));   
	}
	
	/**
	 * Fills the same route fields as ReadTransLineFromDB, plus goods, fee, send-time and state
	 * columns; the batch_id column is stored into iVirtualCity.
	 */
	public static void ReadInputInfoFromDB(inputInfo info,Cursor cur){
		info.sFromProv = cur.getString(cur.getColumnIndex("from_province"));
		info.sFromCity = cur.getString(cur.getColumnIndex("from_city"));
		info.sFromCity2= cur.getString(cur.getColumnIndex("from_city2"));
		info.sToProv  = cur.getString(cur.getColumnIndex("to_province"));
		info.sToCity  = cur.getString(cur.getColumnIndex("to_city"));
		info.sToCity2 = cur.getString(cur.getColumnIndex("to_city2"));
		info.sGoodsName= cur.getString(cur.getColumnIndex("goods_name"));   
		info.sGoodsCount= cur.getString(cur.getColumnIndex("goods_count"));     
		info.sRemark = cur.getString(cur.getColumnIndex("remark"));   
		info.sGoodsUnit = cur.getString(cur.getColumnIndex("goods_unit"));     
		info.sTransFee = cur.getString(cur.getColumnIndex("trans_fee"));     
		info.sSendTime = cur.getString(cur.getColumnIndex("send_time"));     
		info.iSendCount = cur.getInt(cur.getColumnIndex("send_count"));     
		info.iSendState = cur.getInt(cur.getColumnIndex("send_state"));     
		info.id = cur.getInt(cur.getColumnIndex("id"));   	
		info.iSend = cur.getInt(cur.getColumnIndex("send"));   	
		info.iResend = cur.getInt(cur.getColumnIndex("resend"));   	
		info.iHasDone = cur.getInt(cur.getColumnIndex("has_done"));   
		info.isDelete = cur.getInt(cur.getColumnIndex("is_delete"));   
		info.iVirtualCity = cur.getInt(cur.getColumnIndex("batch_id"));		
	}
	
	
	public static void startPollingService(Context context, int millisSeconds, Class<?> cls, String action,int iCmd) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		intent.putExtra("iCmd", iCmd);
		// Using iCmd as the request code gives the heartbeat and resend alarms separate
		// PendingIntents, so FLAG_UPDATE_CURRENT only refreshes the extras of the one with the
		// same command.
		PendingIntent pendingIntent = PendingIntent.getService(context, iCmd,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The elapsed-realtime clock counts from boot, including sleep, so wall-clock changes do
		// not move the schedule, and the WAKEUP type wakes the device to deliver it.
		long triggerAtTime = SystemClock.elapsedRealtime();
		// M_HEART repeats every millisSeconds starting now, RESEND_START fires once after millisSeconds,
		// any other value schedules nothing.
		if(iCmd == SocThread.M_HEART){
		    manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime,
				millisSeconds, pendingIntent);
		}else if(iCmd == SocThread.RESEND_START){
			// For example, millisSeconds 30000 fires once, 30 s after this call.
			triggerAtTime = triggerAtTime + millisSeconds;
			manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime,
					   pendingIntent);
		}
	}

	public static void stopPollingService(Context context, Class<?> cls,
			String action) {
		// Only the M_HEART alarm is cancelled; a pending RESEND_START alarm still fires.
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// Extras take no part in PendingIntent matching; the class, action and request code are
		// what must agree with startPollingService.
		intent.putExtra("iCmd", SocThread.M_HEART);
		// request code must match the one used when the repeating alarm was started
		PendingIntent pendingIntent = PendingIntent.getService(context, SocThread.M_HEART,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		manager.cancel(pendingIntent);
	}
	
    /**
     * Returns null when the package lookup throws, since the exception is swallowed.
     */
    public static PackageInfo getAppPackInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
		}
		return pi;
	}	
    
	/**
	 * Joins the non-empty parts with dots, so ("P","C","") gives "P.C"; sDefault is returned when
	 * sProv is null or all three parts are empty. sCity and sCity2 must be non-null whenever sProv
	 * is.
	 */
	public static String MakeCitysStaff(String sProv,String sCity,String sCity2,String sDefault){
		String sTxt = "";
		if (sProv != null) {
			if(sProv.length() > 0 ){
				sTxt = sProv;
			};
			if(sCity.length() > 0 ){
				sTxt += "."+sCity;
			}
			if(sCity2.length() > 0 ){
				sTxt += "."+sCity2;
			}
			
			if(sTxt.length() == 0)sTxt = sDefault;
		}else{
			sTxt = sDefault;
		}
		return sTxt;
	}

	/**
	 * Returns the most specific non-empty part: sCity2, else sCity, else sProv, else sDefault;
	 * ("P","C","") gives "C". A null sProv returns sDefault without looking at the cities.
	 */
	public static String MakeCitysStaff2(String sProv,String sCity,String sCity2,String sDefault){
		String sTxt = sDefault;
		if (sProv != null) {
			if (sCity2.length() > 0) {
				sTxt = sCity2;
			} else {
				if (sCity.length() > 0) {
					sTxt = sCity;
				} else {
					if (sProv.length() > 0)
						sTxt = sProv;
				}
			}
		}
		return sTxt;
	}	
	
	public static String GetAddFriendSourceName(String sSource){
		String sRet = "";
		// Non-numeric or empty input returns an empty string, and a numeric code other than the
		// four listed also leaves sRet empty.
		if(isInteger(sSource) == false)return "";
		int iSource = Integer.valueOf(sSource);
		if(iSource == 0){
			sRet = "请求加为好友，来自：账号查找";
		}else if(iSource == 78){
			sRet = "请求加为好友，来自：共享车辆";
		}else if(iSource == 47){
			sRet = "请求加为好友，来自：附近的人";
		}else if(iSource == 37){
			sRet = "请求加为好友，来自：物流信息搜索";
		}
		return sRet;
	}
	
	/**
	 * Replaces null with an empty string in place for sLocTime and the four vehicle strings; other
	 * fields are left as they are.
	 */
	public static void CheckNull(ddtNearObject nearobj){
		 if(nearobj.sLocTime == null)nearobj.sLocTime = "";
		 if(nearobj.sVecNo == null)nearobj.sVecNo = "";
		 if(nearobj.sVecLen == null)nearobj.sVecLen = "";
		 if(nearobj.sVecLoad == null)nearobj.sVecLoad = "";
		 if(nearobj.sVecType == null)nearobj.sVecType = "";
	}
	
	/**
	 * Takes the first province-list entry that occurs as a substring of loc.sProvince, then the
	 * first city of that province that occurs inside loc.sCity. Unmatched parts stay empty, and
	 * sFromCity2 is always cleared.
	 */
	public static void SelectLocationCity(ddtLocation loc,inputInfo ii){
		ChinaCity cCity = new ChinaCity();
		ArrayList<String> strList = new ArrayList<String>();
		cCity.CreateCity1(strList);
		String sProv = "";
		String sCity = "";
		for(int i = 0;i < strList.size();i++){
			if(loc.sProvince.indexOf(strList.get(i))>=0 ){
				sProv = strList.get(i);
				// strList is refilled with that province's cities, chosen by its position i; the
				// outer break right after keeps the loop from going on over the city list.
				strList.clear();
				cCity.CreateCity2(strList, i);
				for(int j = 0;j < strList.size();j++){
					if(loc.sCity.indexOf(strList.get(j))>=0){
						sCity = strList.get(j);
						break;
					}
				}
				break;
			}
		}
		
		ii.sFromProv = sProv;
		ii.sFromCity = sCity;
		ii.sFromCity2 = "";
	}
	
	/**
	 * Reads the first matching friend row and returns its blob only when head_id is positive;
	 * otherwise, or after any Throwable before the read, the result is null.
	 */
	public static byte[] ReadFriendLocalHeadImg(Context context,String sUserName){
		DBHelper dbHelper = new DBHelper(context);
        byte[] buff = null;
        try {
			dbHelper.open();
			Cursor cur = dbHelper.GetFriend(sUserName);
			if (cur.moveToNext()) {
               int iHeadId = cur.getInt(cur.getColumnIndex("head_id"));
               if(iHeadId > 0){
					buff = cur.getBlob(cur.getColumnIndex("head_img"));
				}
			}
			cur.close();
        } catch (Throwable t) {
		}finally{
			dbHelper.close();
		}			
		return buff;	
	}
	
	/**
	 * Works like ReadFriendLocalHeadImg, but the row comes from GetLoginUserInfo(-1) instead of a
	 * lookup by sUserName.
	 */
	public static byte[] ReadMyLocalHeadImg(Context context,String sUserName){
		DBHelper dbHelper = new DBHelper(context);
        byte[] buff = null;
        try {
			dbHelper.open();
			Cursor cur = dbHelper.GetLoginUserInfo(-1);
			if (cur.moveToNext()) {
               int iHeadId = cur.getInt(cur.getColumnIndex("head_id"));
               if(iHeadId > 0){
					buff = cur.getBlob(cur.getColumnIndex("head_img"));
				}
			}
			cur.close();
        } catch (Throwable t) {
		}finally{
			dbHelper.close();
		}			
		return buff;	
	}	
	
	public static boolean hasSdcard(){  
        String state = Environment.getExternalStorageState();  
        if(state.equals(Environment.MEDIA_MOUNTED)){  
            return true;  
        }else{  
            return false;  
        }  
    }  
	
	
	/**
	 * Accepts an optional leading '-' followed by digits: "-12" and "7" give true, while "" and
	 * "1a" give false. A lone "-" also gives false, because the loop skips its only character and
	 * bRet is never set.
	 */
	public static boolean isInteger(String str) {
		boolean bRet = false;
		for (int i = 0; i < str.length(); i++) {
			if(i==0&&str.charAt(i)=='-')continue;
			if (!Character.isDigit(str.charAt(i))){
				bRet = false;break;
			}
			bRet = true;
		}
		if(str.length()==0)bRet=false;
		return bRet;
	}		
	
	/**
	 * Expects sTime to start "yyyy-MM-dd HH:mm", at least 16 characters. Yesterday returns the
	 * fixed word unpadded, today returns " HH:mm ", another day this year returns " MM-dd ", and
	 * anything older returns the full " yyyy-MM-dd ". Yesterday is tested first.
	 */
	public static String FormatChatTime(String sTime){
		
		String sYear = sTime.substring(0, 4);
		String sMonth= sTime.substring(5, 7);
		String sDay  = sTime.substring(8, 10);
		
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String sToday= sDateFormat.format(new java.util.Date());
		
		final Calendar cal = Calendar.getInstance();
		// Calendar.add rolls the month and year as needed, so on the first of a month yesterday is
		// the last day of the previous month.
		cal.add( Calendar.DAY_OF_MONTH, -1);
		SimpleDateFormat dft = new SimpleDateFormat( "yyyy-MM-dd");
		String beginDate = dft.format( cal.getTime());
		
		String sRtn = "";
		if(sTime.substring(0, 10).equals(beginDate)){
		     return "昨天";
		}else if(sTime.substring(0, 10).equals(sToday.substring(0, 10))){
			sRtn = sTime.substring(11, 16);
		}else if(sTime.substring(0, 4).equals(sToday.substring(0, 4))){
			sRtn = sTime.substring(5,10);
		}else{
			sRtn = sTime.substring(0,10);
		}
		
		return " "+sRtn+" ";
	}
	
	/**
	 * Decodes twice: the first pass with inJustDecodeBounds only fills outWidth and outHeight, and
	 * the second decodes with an integer sample size so the result fits roughly 480x800. A
	 * 2000x1000 image gives be = (int)(2000/480) = 4, while square images and ones within bounds
	 * keep be = 1.
	 */
	public static android.graphics.Bitmap getimage(String srcPath) {

		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;

		int be = 1;
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;

		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}
	
	 public static void saveBitmap(android.graphics.Bitmap bitmap, String sPath) {
		    // An existing file is deleted first, then the bitmap is written as JPEG at quality
		    // 100; exceptions are printed and not rethrown.
		    File f = new File(sPath);
		    if (f.exists()) {
		        f.delete();
		    }
		    try {
		        FileOutputStream out = new FileOutputStream(f);
		        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		        out.flush();
		        out.close();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
	 
	 /**
	  * Builds a new opaque ARGB_8888 bitmap by blending each pixel with white according to its
	  * alpha, leaving the input bitmap unchanged. Pixels are read row by row, so index n equals
	  * i*w + j, the row-major order createBitmap expects.
	  */
	 public static android.graphics.Bitmap changeColor(android.graphics.Bitmap bitmap) {
	        if (bitmap == null) {
	            return null;
	        }
	        int w = bitmap.getWidth();
	        int h = bitmap.getHeight();

	        int[] colorArray = new int[w * h];
	        //记录新编码的图片像素点的数组
	        int n = 0;
	        for (int i = 0; i < h; i++) {
	            for (int j = 0; j < w; j++) {
	                //获取到原图中指定位置的像素点
	                int color = bitmap.getPixel(j, i);
	                //逐个的编码处理像素点的颜色值
	                color = getMixtureWhite(color);
	                //存入新的颜色数组中
	                colorArray[n++] = color;
	            }
	        }
	        //根据新的颜色数组，生成对应的bitmap
	        return  android.graphics.Bitmap.createBitmap(colorArray, w, h, Bitmap.Config.ARGB_8888);
	    }

	    /**
	     * 给指定颜色办理掺杂白色的操作
	     *
	     * @param color 原来的颜色值
	     * @return 不带透明度的新颜色值
	     */
	    private static int getMixtureWhite(int color) {
	        //获取到透明度
	        int alpha = Color.alpha(color);
	        //获取到红色成分
	        int red = Color.red(color);
	        //获取到绿色成分
	        int green = Color.green(color);
	        //获取到蓝色成分
	        int blue = Color.blue(color);
	        //把新的红绿蓝通过指定透明度重新编码到新的图片，注意这个是没有透明度的颜色值
	        //拼装出新的颜色
	        return Color.rgb(getSingleMixtureWhite(red, alpha),
	                getSingleMixtureWhite(green, alpha),
	                getSingleMixtureWhite(blue, alpha));
	    }

	    /**
	     * 根据透明度处理掺杂白色之后的某种颜色
	     *
	     * p=p*a/255+255-a  其中p为求值的颜色分量，a为透明度
	     *
	     * @param p 某个颜色的值
	     * @param a alpha，透明度值
	     * @return 返回处理之后的颜色值
	     */
	    private static int getSingleMixtureWhite(int p, int a) {
	        // For example, p = 200 and a = 128 give 25600/255 = 100 by integer division, plus 127,
	        // so 227; a fully transparent pixel (a = 0) becomes 255.
	        int result = p * a / 255 + 255 - a;
	        if (result > 255) {
	            return 255;
	        }
	        return result;
	    }	 


}
