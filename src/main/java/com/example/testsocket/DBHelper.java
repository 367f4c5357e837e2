/*
 * Creates, migrates and queries the app's local SQLite database, which holds chat and notification
 * messages, the friend list with its staging copy, the login account, a head-image cache, send
 * history and batches, transport lines and their read marks. open() stores a writable handle in
 * the shared db field, and the data methods run on that handle. GetNotification and query fetch
 * their own handle, and del opens one if the field is still null. Most rows carry a net_type, and
 * reads and deletes filter on it, so one database can hold one account per network. Methods that
 * return a Cursor leave closing it to the caller.
 */
package com.example.testsocket;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper  {
    /**
     * File name handed to SQLiteOpenHelper; the database is created under this name in the app's
     * database directory.
     */
    private static final String DB_NAME="ddt.db";
    /**
     * Only t_msg is reached through this constant, by AddNotification, GetNotification, query and
     * del.
     */
    private static final String TBL_NAME="t_msg";

    /**
     * The autoincrement id is what AddNotification returns, what GetTheUsersChatMsg pages on and
     * what AgreeAddFriend compares. sent_state is later set to 1 or -1 by UpdateNotificationState,
     * and msg_type separates chat rows (1) from rows of type 65.
     */
    private static final String CREATE_MSG_TBL="CREATE TABLE   t_msg(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id INTEGER,"+
            "d_user TEXT," +
            "msg TEXT, msg_type INTEGER, add_time TEXT," +
            "is_sent INTEGER DEFAULT 0," +
            "is_read INTEGER DEFAULT 0," +
            "is_agree INTEGER DEFAULT 0," +
            "sent_state INTEGER DEFAULT 0," +
            "server_id INTEGER DEFAULT 0," +
            "net_type INTEGER) ";

    /**
     * Rows are looked up by d_user, not by id. enable_flag 1 rows are listed by GetNormalFriends
     * and IsFriend, and 0 rows by GetDeletedFriends. head_id is the image stored here,
     * server_head_id the one reported by the server, and GetFriendsNewHeadImg compares them.
     */
    private static final String CREATE_FRIEND_TBL="CREATE TABLE  t_friend(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id INTEGER," +
            "d_user TEXT, " +
            "enable_flag INTEGER DEFAULT 0, " +
            "remark TEXT, " +
            "add_time TEXT, " +
            "vec_no TEXT, " +
            "vec_type TEXT, " +
            "vec_len TEXT, " +
            "vec_load TEXT, " +
            "empty_vec INTEGER, " +
            "distance TEXT, " +
            "loc_time TEXT, " +
            "head_img BLOB, " +
            "pc_online INTEGER DEFAULT 0, " +
            "mobile_online INTEGER DEFAULT 0, " +
            "head_id INTEGER DEFAULT 0, " +
            "server_head_id INTEGER DEFAULT 0," +
            "net_type INTEGER)";

    /**
     * Same friend columns as t_friend, but d_user is the primary key and net_type is not part of
     * it. A second insert of the same d_user is rejected, even for another net_type, and
     * SyncLocalFriendTable's per-user subqueries rely on that uniqueness.
     */
    private static final String CREATE_TMP_FRIEND_TBL="CREATE TABLE  t_friend_tmp(" +
            "user_id INTEGER, " +
            "d_user TEXT PRIMARY KEY, " +
            "enable_flag INTEGER DEFAULT 0, " +
            "remark TEXT, " +
            "add_time TEXT, " +
            "vec_no TEXT, " +
            "vec_type TEXT, " +
            "vec_len TEXT, " +
            "vec_load TEXT, " +
            "empty_vec INTEGER, " +
            "distance TEXT, " +
            "loc_time TEXT, " +
            "head_img BLOB," +
            "pc_online INTEGER DEFAULT 0, " +
            "mobile_online INTEGER DEFAULT 0, " +
            "head_id INTEGER DEFAULT 0, " +
            "server_head_id INTEGER DEFAULT 0,net_type INTEGER)";

    /**
     * A nonzero login_flag marks the active account, and most of the update methods below target
     * rows with login_flag<>0. The three notice flags and location_enable default to 1.
     */
    private static final String CREATE_USER_TBL="CREATE TABLE t_user  (user_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_name TEXT," +
            "user_pass TEXT," +
            "head_img BLOB, " +
            "head_id INTEGER DEFAULT 0, " +
            "server_head_id INTEGER DEFAULT 0, " +
            "login_flag INTEGER, " +
            "connect_ip TEXT, " +
            "location_enable INTEGER DEFAULT 1, " +
            " login_ip TEXT, " +
            "net_type INTEGER, " +
            "trans_notice INTEGER DEFAULT 1, " +
            "chat_notice INTEGER DEFAULT 1, "+
            "trans_voice INTEGER DEFAULT 1 ) ";

    /**
     * Holds one cached head image per user_name; AddImage2Cache updates an existing row rather
     * than adding a second one.
     */
    private static final String CREATE_IMG_CACHE_TBL="CREATE TABLE t_img_cache(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id INTEGER," +
            "user_name TEXT, " +
            "head_img BLOB," +
            "head_id INTEGER DEFAULT 0," +
            "create_time TEXT," +
            "net_type INTEGER )";

    /**
     * create_time is filled by SQLite with local time when the row is inserted. GetMsgBatch
     * returns it under the name send_time.
     */
    private static final String CREATE_SEND_GROUP_TBL="CREATE TABLE  t_send_batch(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id INTEGER, " +
            "user_name TEXT, "+
            " msg TEXT, " +
            "create_time TIMESTAMP default (datetime('now', 'localtime'))," +
            "net_type INTEGER)";

    /**
     * send_time defaults to local insert time and is refreshed by UpdateMsgSendState. It drives
     * the two-hour cutoff in ClearOldWillSendMsg and the seven-day cutoff in DelOldSendMsg. Rows
     * with is_delete=1 are history: GetMsgHis shows them and the send and resend queries skip
     * them.
     */
    private static final String CREATE_SEND_MSG_TBL="CREATE TABLE   t_send_his(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id INTEGER," +
            "from_province TEXT,from_city TEXT, from_city2 TEXT, to_province TEXT, to_city TEXT, to_city2 TEXT, " +
            "goods_name TEXT," +
            "goods_count TEXT, remark TEXT, goods_unit TEXT, trans_fee TEXT, " +
            "send_state INTEGER DEFAULT 0," +
            "send_count INTEGER DEFAULT 0, resend INTEGER DEFAULT 0, has_done INTEGER DEFAULT 0," +
            "send INTEGER DEFAULT 0, is_delete INTEGER DEFAULT 0," +
            "send_time TIMESTAMP default (datetime('now', 'localtime')), " +
            "batch_id INTEGER, " +
            "net_type INTEGER) ";

    /**
     * server_id starts at -1 and is replaced through UpdateTransLineServerId.
     */
    private static final String CREATE_TRANS_LINE_TBL="CREATE TABLE   t_trans_line(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id INTEGER," +
            "from_province TEXT,from_city TEXT, from_city2 TEXT, to_province TEXT, to_city TEXT, to_city2 TEXT, " +
            "vec_load TEXT," +
            "vec_len TEXT, vec_type TEXT, remark TEXT, trans_fee TEXT, server_id INTEGER DEFAULT -1," +
             "msg_count INTEGER DEFAULT 0,new_msg_count INTEGER DEFAULT 0,create_time TIMESTAMP default (datetime('now', 'localtime')), " +
            "net_type INTEGER) ";

    /**
     * Each row records one msg_id read within one line_id. create_time lets ClearReadMsg drop
     * marks made before today.
     */
    private static final String CREATE_LINE_MSG_READ_TBL="CREATE TABLE   t_line_msg_read(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id INTEGER," +
            "remark TEXT, " +
            "line_id INTEGER, msg_id INTEGER, create_time TIMESTAMP default (datetime('now', 'localtime')), net_type INTEGER) ";


    /**
     * Set by open() and used by nearly every method; until then calls on it throw
     * NullPointerException.
     */
    private SQLiteDatabase db=null;

    public int  m_user_id=0;

    /**
     * Version 9 is the schema onCreate builds and the target of onUpgrade's steps; raising it
     * needs a matching step in onUpgrade.
     */
    DBHelper(Context context) {
        super(context,DB_NAME,null,9);
    }

    /**
     * Runs only for a database that does not exist yet, and builds the full current schema
     * directly without going through the upgrade steps.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATE_MSG_TBL);
        db.execSQL(CREATE_FRIEND_TBL);
        db.execSQL(CREATE_TMP_FRIEND_TBL);
        db.execSQL(CREATE_USER_TBL);
        db.execSQL(CREATE_IMG_CACHE_TBL);
        db.execSQL(CREATE_SEND_GROUP_TBL);
        db.execSQL(CREATE_SEND_MSG_TBL);
        db.execSQL(CREATE_TRANS_LINE_TBL);
        db.execSQL(CREATE_LINE_MSG_READ_TBL);

        // These indexes back the common filters: cache lookups by user_name, friend lookups by
        // d_user, message filters on msg_type, and read-mark deletes by net_type and line_id.
        db.execSQL("CREATE INDEX img_cache_user_idx ON t_img_cache(user_name)");
        db.execSQL("CREATE INDEX friend_user_idx ON t_friend(d_user)");
        db.execSQL("CREATE INDEX msg_type_idx ON t_msg(msg_type)");
        db.execSQL("CREATE INDEX t_line_msg_read_idx0 ON t_line_msg_read(net_type)");
        db.execSQL("CREATE INDEX t_line_msg_read_idx1 ON t_line_msg_read(line_id)");
    }
    /**
     * Must run before the data methods. getWritableDatabase also triggers onCreate or onUpgrade
     * when the file is new or older than version 9.
     */
    public  void open()
    {
        db=this.getWritableDatabase();
    }

    /**
     * Closes only the handle stored by open(); if open() was never called there is nothing to
     * close.
     */
    @Override
    public void close()
    {
        if(db!=null)
            db.close();
    }

    /**
     * The steps are cumulative, so a very old database passes through several of them. From 2, it
     * adds the online columns and net_type, creates the send tables, recreates the line tables and
     * sets the version-9 values. From 4, only the last three steps run. From 6, only the <8 and <9
     * blocks run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Columns are added with a default and then set explicitly so existing friend rows read 0,
        // not null.
        if(oldVersion==2)
        {
            String sSQL;
            sSQL="alter table t_friend add pc_online INTEGER DEFAULT 0 ";
            db.execSQL(sSQL);
            sSQL="alter table t_friend add mobile_online INTEGER DEFAULT 0 ";
            db.execSQL(sSQL);
            sSQL="alter table t_friend_tmp add pc_online INTEGER DEFAULT 0 ";
            db.execSQL(sSQL);
            sSQL="alter table t_friend_tmp add mobile_online INTEGER DEFAULT 0 ";
            db.execSQL(sSQL);
            sSQL="update t_friend set pc_online=0,mobile_online=0";
            db.execSQL(sSQL);
            sSQL="update t_friend_tmp set pc_online=0,mobile_online=0";
            db.execSQL(sSQL);
            AddNetTypeColumn(db);
        }
        else if(oldVersion==3)
        {
            AddNetTypeColumn(db);
        }

        // The send tables first appear in version 5, so databases at 5 to 8 already have them and
        // must skip this.
        if(oldVersion<5)
        {
            db.execSQL(CREATE_SEND_GROUP_TBL);
            db.execSQL(CREATE_SEND_MSG_TBL);
        }

        // Dropping and recreating discards every stored line and read mark. The following ALTERs
        // fail if the column already exists, so this block must run at most once per database,
        // which the version check ensures.
        if(oldVersion<8){
            db.execSQL("DROP TABLE IF EXISTS t_trans_line;");
            db.execSQL("DROP TABLE IF EXISTS t_line_msg_read;");

            db.execSQL(CREATE_TRANS_LINE_TBL);
            db.execSQL(CREATE_LINE_MSG_READ_TBL);
            db.execSQL("CREATE INDEX t_line_msg_read_idx0 ON t_line_msg_read(net_type)");
            db.execSQL("CREATE INDEX t_line_msg_read_idx1 ON t_line_msg_read(line_id)");

            String sSQL;
            sSQL="alter table t_user add trans_notice INTEGER DEFAULT 1 ";
            db.execSQL(sSQL);
            sSQL="alter table t_user add chat_notice INTEGER DEFAULT 1 ";
            db.execSQL(sSQL);
            sSQL="alter table t_user add trans_voice INTEGER DEFAULT 1 ";
            db.execSQL(sSQL);
            sSQL="update t_user set trans_notice=1,chat_notice=1,trans_voice=1";
            db.execSQL(sSQL);
        }

        // Writes one fixed value into every existing row of both tables; rows created later get
        // their own values from NewTransLine and InsertInputInfo.
        if(oldVersion<9){
            db.execSQL("update t_trans_line set remark='80127'");
            db.execSQL("update t_send_his set batch_id=80127");
        }
    }

    /**
     * Adds net_type to five tables plus the login columns on t_user. Existing rows are then set to
     * net_type 0, so all data from before this step belongs to network 0.
     */
    private void AddNetTypeColumn(SQLiteDatabase db)
    {
        String sSQL;
        sSQL="alter table t_friend add net_type INTEGER ";
        db.execSQL(sSQL);
        sSQL="alter table t_friend_tmp add net_type INTEGER ";
        db.execSQL(sSQL);
        sSQL="alter table t_msg add net_type INTEGER ";
        db.execSQL(sSQL);
        sSQL="alter table t_user add net_type INTEGER ";
        db.execSQL(sSQL);
        sSQL="alter table t_img_cache add net_type INTEGER ";
        db.execSQL(sSQL);
        sSQL="alter table t_user add login_flag INTEGER ";
        db.execSQL(sSQL);
        sSQL="alter table t_user add connect_ip TEXT ";
        db.execSQL(sSQL);
        sSQL="alter table t_user add location_enable INTEGER DEFAULT 1";
        db.execSQL(sSQL);
        sSQL="alter table t_user add login_ip TEXT ";
        db.execSQL(sSQL);
        sSQL="update t_friend set net_type=0";
        db.execSQL(sSQL);
        sSQL="update t_friend_tmp set net_type=0";
        db.execSQL(sSQL);
        sSQL="update t_msg set net_type=0";
        db.execSQL(sSQL);
        sSQL="update t_user set net_type=0";
        db.execSQL(sSQL);
        sSQL="update t_img_cache set net_type=0";
        db.execSQL(sSQL);
        sSQL="update t_user set location_enable=1";
        db.execSQL(sSQL);
        db.execSQL("CREATE INDEX net_type_idx ON t_msg(net_type)");
    }

    /**
     * Runs any statement text on the shared handle with no bound arguments.
     */
    public void ExecuteSQL(String sSQL)
    {
        db.execSQL(sSQL);
    }

    /**
     * Removes every read mark for one network.
     */
    public void DelAllHasReadMsg(int iNetType)
    {
        String sSQL = "delete from t_line_msg_read where net_type=?";
        Object[] args = {iNetType};
        db.execSQL(sSQL,args);
    }

    /**
     * Removes the read marks of one transport line, for example after that line is deleted.
     */
    public void DelTheLineHasReadMsg(int id)
    {
        String sSQL = "delete from t_line_msg_read where line_id=?";
        Object[] args = {id};
        db.execSQL(sSQL,args);
    }

    /**
     * 'start of day' turns now into local midnight today. A mark created yesterday at 23:59 is
     * deleted, and one created today at 00:01 is kept. The text comparison works because
     * datetime() produces fixed-width YYYY-MM-DD HH:MM:SS strings.
     */
    public void ClearReadMsg(int iNetType)
    {
        String sSQL = "delete from t_line_msg_read where " +
                "create_time<datetime('now','localtime','start of day') and net_type=?";
        Object[] args = {iNetType};
        db.execSQL(sSQL,args);
    }

    /**
     * create_time is left to its column default, so ClearReadMsg can age the mark.
     */
    public void AddHasReadMsgId(int iLineId,int iMsgId,int iNetType)
    {
        String sSQL = "insert into t_line_msg_read (line_id,msg_id,net_type) values (?,?,?)";
        Object[] args = {iLineId,iMsgId, iNetType};
        db.execSQL(sSQL,args);
    }

    /**
     * Returns every read mark of the line; the caller owns the cursor.
     */
    public Cursor GetHasReadMsg(int id)
    {
        String sSQL = "select * from t_line_msg_read where line_id="+id;
        Cursor c = db.rawQuery(sSQL,null);
        return c;
    }
    /**
     * count(*) yields exactly one row, so the 0 fallback is reached only if the cursor is empty.
     */
    public int GetHasReadMsgCount(int id)
    {
        String sSQL = "select count(*) from t_line_msg_read where line_id=? ";
        String[] args={Integer.toString(id)};
        Cursor cur = db.rawQuery(sSQL,args);
        int iCount = cur.moveToNext() ? cur.getInt(0) : 0;
        cur.close();
        return iCount;
    }

    /**
     * Stores the total message count shown for a line; the value is written as given.
     */
    public void UpdateTransLineCount(int id,int iNewCount)
    {
        String sSQL = "update t_trans_line set msg_count=? where id=? ";
        Object[] args = {iNewCount, id};
        db.execSQL(sSQL,args);
    }

    /**
     * Stores the new-message count separately from msg_count.
     */
    public void UpdateTransLineNewCount(int id,int iNewCount)
    {
        String sSQL = "update t_trans_line set new_msg_count=? where id=? ";
        Object[] args = {iNewCount, id};
        db.execSQL(sSQL,args);
    }

    /**
     * Returns -1 when a line with the same six place fields already exists in this network;
     * otherwise returns the new row's id. The equality test never matches NULL columns, so lines
     * with a null place field are never treated as duplicates.
     */
    public int NewTransLine(inputInfo msgInfo,int iNetType)
    {
        int i;
        String sSQL = "select id from t_trans_line where from_province=? and from_city=? and from_city2=?  " +
                "and to_province=? and to_city=? and to_city2=? and net_type=? ";
        String[] args = {msgInfo.sFromProv,msgInfo.sFromCity,msgInfo.sFromCity2,
                msgInfo.sToProv,msgInfo.sToCity,msgInfo.sToCity2,Integer.toString(iNetType)};

        Cursor cur = db.rawQuery(sSQL,args);
        if(cur.moveToNext())
        {
            return -1;
        }
        else
        {
            sSQL = "insert into t_trans_line (from_province,from_city,from_city2,to_province,to_city,to_city2,remark,net_type) values (?,?,?,?,?,?,?,?)";
            Object[] args2 = {msgInfo.sFromProv, msgInfo.sFromCity, msgInfo.sFromCity2, msgInfo.sToProv,
                    msgInfo.sToCity, msgInfo.sToCity2, msgInfo.sRemark, iNetType };
            db.execSQL(sSQL,args2);

            // The select has one row per table row, each holding the same last-inserted id. The
            // insert above guarantees at least one row, so moveToFirst reads that id; 0 remains
            // only if the query returns nothing.
            sSQL = "select last_insert_rowid() from t_trans_line ";
            cur = db.rawQuery(sSQL,null);

            i =0;
            if(cur.moveToFirst())
            {
                i= cur.getInt(0);
            }

            return i;
        }
    }
    /**
     * Deletes every line of one network; their read marks in t_line_msg_read are not touched here.
     */
    public void DelAllTransLine(int iNetType)
    {
        String sSQL = "delete from t_trans_line where net_type=?";
        Object[] args = {iNetType};
        db.execSQL(sSQL,args);
    }

    /**
     * Deletes a single line by local id, regardless of network.
     */
    public void DelTransLine(int id)
    {
        String sSQL = "delete from t_trans_line where id=? ";
        Object[] args = {id};
        db.execSQL(sSQL,args);
    }

    /**
     * Links a local line id to the id the server assigned; until then server_id holds its default
     * of -1.
     */
    public void UpdateTransLineServerId(int iServerId,int id)
    {
        String sSQL = "update t_trans_line set server_id=? where id=? ";
        Object[] args = {iServerId, id};
        db.execSQL(sSQL,args);
    }

    /**
     * Returns all lines of one network in storage order; the caller owns the cursor.
     */
    public Cursor ReadAllTransLine(int iNetType)
    {
        String sSQL = "select * from t_trans_line where net_type=" + iNetType;
        Cursor c = db.rawQuery(sSQL,null);
        return c;
    }

    /**
     * Both id and network must match, so an id from another network yields an empty cursor.
     */
    public Cursor ReadTransLine(int id,int iNetType)
    {
        String sSQL = "select * from t_trans_line where id = " + id +" and net_type=" + iNetType;
        Cursor c = db.rawQuery(sSQL,null);
        return c;
    }

    /**
     * Marks a send-history row as done; none of this class's queries filter on has_done.
     */
    public void InputInfoIsDone(int id)
    {
        String sSQL= "update t_send_his set has_done=1 where id=? ";
        Object[] args = {id};
        db.execSQL(sSQL,args);
    }

    /**
     * Moves a row into history: is_delete=1 makes GetMsgHis show it, and clearing send and resend
     * keeps GetSendMsg and GetReSendMsg from picking it up.
     */
    public void MakeDelFlagInputInfo(int id)
    {
        String sSQL= "update t_send_his set is_delete=1,send=0,resend=0 where id=? ";
        Object[] args = {id};
        db.execSQL(sSQL,args);
    }

    /**
     * iVirtualCity is stored in batch_id. The new id is read back with last_insert_rowid on the
     * same handle, as in NewTransLine.
     */
    public int InsertInputInfo(inputInfo msgInfo,int iNetType)
    {
        String sSQL ="insert into t_send_his "+
                "(from_province,from_city,from_city2,to_province,to_city,to_city2,goods_name,goods_count,goods_unit,trans_fee,remark,batch_id,net_type) "+
                "values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        Object[] args = {msgInfo.sFromProv,msgInfo.sFromCity,msgInfo.sFromCity2,
                msgInfo.sToProv,msgInfo.sToCity,msgInfo.sToCity2,msgInfo.sGoodsName,
                msgInfo.sGoodsCount,msgInfo.sGoodsUnit,msgInfo.sTransFee,msgInfo.sRemark,msgInfo.iVirtualCity, iNetType };
        db.execSQL(sSQL,args);
        sSQL = "select last_insert_rowid() from t_send_his";
        Cursor cur = db.rawQuery(sSQL,null);
        int id = 0;
        if(cur.moveToFirst())
            id = cur.getInt(0);

        return id;
    }

    /**
     * Returns one send-history row only when both id and network match.
     */
    public Cursor GetInputInfo(int id,int iNetType){
        String sSQL = "select * from t_send_his where id = " + id +" and net_type=" + iNetType;
        Cursor c = db.rawQuery(sSQL,null);
        return c;
    }
    /**
     * Only a row matching both msg.id and the network is changed, and its send_count restarts at
     * 0.
     */
    public void UpdateInputInfo(inputInfo msgInfo,int iNetType)
    {
        String sSQL ="update t_send_his set from_province=?,from_city=?,from_city2=?,to_province=?,to_city=?,to_city2=?,"+
                "goods_name=?,goods_count=?,goods_unit=?,trans_fee=?,remark=?,batch_id=?,send_count=0 where id=? and net_type=?";
        Object[] args = {msgInfo.sFromProv,msgInfo.sFromCity,msgInfo.sFromCity2,
                msgInfo.sToProv,msgInfo.sToCity,msgInfo.sToCity2,msgInfo.sGoodsName,
                msgInfo.sGoodsCount,msgInfo.sGoodsUnit,msgInfo.sTransFee,msgInfo.sRemark, msgInfo.iVirtualCity, msgInfo.id, iNetType };
        db.execSQL(sSQL,args);
    }

    /**
     * Lists every row of the network that is not in history, whatever its send flags.
     */
    public Cursor GetAllSendMsgHis(int iNetType)
    {
        String sSQL = "select * from t_send_his where is_delete=0 and net_type=" + iNetType;
        Cursor c = db.rawQuery(sSQL,null);
        return c;
    }

    /**
     * send=1 queues the row for GetSendMsg, and iResend becomes the number of repeats GetReSendMsg
     * will offer.
     */
    public void SetMsgSendFlag(int id,int iResend){
        String sSQL = "update t_send_his set send=1,resend=? where id=? ";
        Object[] args = {iResend,id};
        db.execSQL(sSQL,args);
    }
    /**
     * Clears only the send flag; resend keeps its count.
     */
    public void MsgSendOverClearFlag(int id)
    {
        String sSQL = "update t_send_his set send=0 where id=? ";
        Object[] args = {id};
        db.execSQL(sSQL,args);
    }
    /**
     * Copies the resend count from one arbitrary row that has resend>0 to row id; without ORDER BY
     * the donor row is unspecified. Example: if row 7 has resend 3, row id gets 3. If no row has
     * resend>0, nothing changes.
     */
    public void AddNewReSendMsg(int id) {
        String sSQL = "select resend from t_send_his where resend>0 limit 1";
        Cursor cur = db.rawQuery(sSQL,null);
        if(cur.moveToNext())
        {
            int i =cur.getInt(cur.getColumnIndex("resend"));
            sSQL = "update t_send_his set resend=? where id=? ";
            Object[] args = {i,id};
            db.execSQL(sSQL,args);
        }
    }
    /**
     * Zeroes the pending repeats of rows whose send_time is more than two hours old. At 14:00 a
     * row stamped 11:30 is cleared, while one stamped 12:30 keeps its count.
     */
    public void ClearOldWillSendMsg(int iNetType){
        String sSQL = "update t_send_his set resend=0 where send_time<datetime('now','localtime','-2 hour') and net_type=? ";
        Object[] args = {iNetType};
        db.execSQL(sSQL,args);
    }
    /**
     * Newest first, and only rows that still have repeats left and are not in history.
     */
    public Cursor GetReSendMsg(int iNetType)
    {
        String sSQL = "select * from t_send_his where  " +
                " net_type=" + iNetType +
                " and resend>0 and is_delete=0 order by send_time desc ";
        Cursor c = db.rawQuery(sSQL,null);
        return c;
    }
    /**
     * Decrements without a floor; GetReSendMsg stops offering the row once it reaches 0.
     */
    public void MsgReSendOverDecReSend(int id){
        String sSQL = "update t_send_his set resend=resend-1 where id=? ";
        Object[] args = {id};
        db.execSQL(sSQL,args);
    }
    /**
     * Rows queued by SetMsgSendFlag, newest first.
     */
    public Cursor GetSendMsg(int iNetType)
    {
        String sSQL = "select * from t_send_his where  " +
                " net_type=" + iNetType +
                " and send>0 and is_delete=0 order by send_time desc ";
        Cursor c = db.rawQuery(sSQL,null);
        return c;
    }

    /**
     * Every call restamps send_time, which also resets the two-hour and seven-day cutoffs. State
     * 10 additionally increments send_count in a second statement, so that count reflects how
     * often the row reached state 10.
     */
    public void UpdateMsgSendState(int id,int iSendState)
    {
        String sSQL = "update t_send_his set send_state=?,send_time=datetime('now', 'localtime') where id=?";
        Object[] args = {iSendState,id};
        db.execSQL(sSQL,args);
        if(iSendState==10)
        {
            sSQL = "update t_send_his set send_count=send_count+1 where id=?";
            Object[] args1 = {id};
            db.execSQL(sSQL,args1);
        }
    }

    /**
     * The cutoff is local midnight seven days before today, so rows stamped earlier are deleted
     * whether pending or in history, for this network only.
     */
    public void DelOldSendMsg(int iNetType)
    {
        String sSQL = "delete from t_send_his " +
                "where send_time<datetime('now','localtime','start of day','-7 day') " +
                " and net_type=" + iNetType;
        db.execSQL(sSQL);
    }

    /**
     * History rows only, newest first.
     */
    public Cursor GetMsgHis(int iNetType)
    {
        String sSQL = "select * from t_send_his where is_delete=1 and net_type=" + iNetType + " order by send_time desc";
        Cursor c = db.rawQuery(sSQL,null);
        return c;
    }

    /**
     * Clears all batches and all history rows across every network; pending rows with is_delete=0
     * stay.
     */
    public void ClearHis(){
        db.execSQL("delete from t_send_batch");
        db.execSQL("delete from t_send_his where is_delete=1");
    }

    /**
     * create_time is aliased to send_time so callers can read batches and send history under one
     * column name.
     */
    public  Cursor GetMsgBatch(int iNetType)
    {
        String sSQL = "select id,msg,create_time send_time from t_send_batch where net_type="
                + iNetType + " order by id desc";

        Cursor c = db.rawQuery(sSQL,null);

        return c;
    }

    /**
     * UpdateLoginUserInfo runs first because it may insert the row the next update targets.
     * Afterwards only rows with this user name keep a login flag, so the login_flag<>0 methods
     * below address this account.
     */
    public void LoginStart(int iLoginFlag,String sConnectIp,String sUserName,String sPass,int iNetType)
   {

      UpdateLoginUserInfo(sUserName, sPass, iNetType);

      String sSQL="update t_user set login_flag=?,connect_ip=? where user_name=?";
      Object[] args = {iLoginFlag, sConnectIp, sUserName};
      db.execSQL(sSQL,args);
       db.execSQL("update t_user set login_flag=0 where user_name<>?", new Object[]{sUserName});
   }

    /**
     * Applies to every row that currently has a nonzero login flag.
     */
    public void UpdateNextLoginIp(String sIp)
    {
        String sSQL="update t_user set login_ip=? where login_flag<>0";
        Object[] args = {sIp};
        db.execSQL(sSQL,args);
    }

    /**
     * Returns the flag of the first logged-in row, or 0 when none is flagged.
     */
    public int GetLoginFlag()
    {
        int i =0;
        String sSQL="select login_flag from t_user where login_flag<>0";
        Cursor cur = db.rawQuery(sSQL, null);
        if(cur.moveToNext())
        {
            i = cur.getInt(cur.getColumnIndex("login_flag"));
        }
        return i;
    }

    /**
     * Passing 0 clears the flag, after which the login_flag<>0 updates and GetLoginFlag no longer
     * find the account.
     */
    public void UpdateLoginFlag(int iLoginFlag)
    {
        String sSQL="update t_user set login_flag=? where login_flag<>0";
        Object[] args = {iLoginFlag};
        db.execSQL(sSQL,args);
    }

    /**
     * Writes location_enable on the logged-in row or rows only.
     */
    public void UpdateLocationEnable(int iLocationFlag)
    {
        String sSQL="update t_user set location_enable=? where login_flag<>0";
        Object[] args = {iLocationFlag};
        db.execSQL(sSQL,args);
    }

    /**
     * Writes trans_notice on the logged-in row or rows; chat_notice and trans_voice are left as
     * they are.
     */
    public void UpdateTransNoticeFlag(int iNotice)
    {
        String sSQL="update t_user set trans_notice=? where login_flag<>0";
        Object[] args = {iNotice};
        db.execSQL(sSQL,args);
    }

    /**
     * A negative network selects the logged-in user; 0 or more selects by network, whatever the
     * login flag.
     */
    public Cursor GetLoginUserInfo(int iNetType)
    {
        String sSQL="select * from t_user where login_flag<>0";
        if(iNetType>=0)
        {
            sSQL="select * from t_user where net_type="+iNetType;
        }
        Cursor c = db.rawQuery(sSQL,null);
        return c;
    }

    /**
     * Chooses by the user's net_type: 1 gives "ddtd", and 0, any other value or an unknown user
     * gives "ddtc".
     */
    public String GetLoginUserConfigFileName(String sUser)
    {
        String sFileName="ddtc";
        String sSQL;
        sSQL="select net_type from t_user where user_name=?";
        Cursor cur = db.rawQuery(sSQL, new String[]{String.valueOf(sUser)});
        if(cur.moveToNext())
        {
            int i= cur.getInt(cur.getColumnIndex("net_type"));
            if(i==0)
            {
                sFileName = "ddtc";
            }
            else if(i==1)
            {
                sFileName = "ddtd";
            }
        }

        return sFileName;
    }

    /**
     * An existing entry is replaced only by a strictly higher head id: with 3 cached, 5 replaces
     * it and 3 is ignored. net_type is written only when the row is first inserted.
     */
    public void AddImage2Cache(byte[] headImg,String sUserName,int iHeadId, int iNetType)
    {
        String sSQL;
        sSQL="select * from t_img_cache where user_name=?";
        Cursor cur = db.rawQuery(sSQL,new String[]{String.valueOf(sUserName)});
        if(cur.moveToNext())
        {
            int id= cur.getInt(cur.getColumnIndex("head_id"));
            if(iHeadId>id)
            {
                sSQL = "update t_img_cache set head_img=?,head_id=? where user_name=?";
                Object[] args = {headImg,iHeadId,sUserName};
                db.execSQL(sSQL,args);
            }
        }
        else
        {
            sSQL="insert into t_img_cache (user_name,head_img,head_id,net_type) values (?,?,?,?)";
            Object[] args = {sUserName,headImg,iHeadId,iNetType};
            db.execSQL(sSQL,args);
        }

        cur.close();
    }
    /**
     * Returns the image only when the requested id is positive and equals the cached id; asking
     * for 0 or a stale id gives null.
     */
    public byte[] GetImageFromCache(String sUserName,int iHeadId)
    {
        byte[] buf=null;
        String sSQL;
        sSQL="select * from t_img_cache where user_name=?";
        Cursor cur = db.rawQuery(sSQL,new String[]{String.valueOf(sUserName)});
        if(cur.moveToNext())
        {
            int id= cur.getInt(cur.getColumnIndex("head_id"));
            if(iHeadId>0&&iHeadId==id)
            {
                buf=cur.getBlob(cur.getColumnIndex("head_img"));
            }
        }
        cur.close();
        return buf;
    }

    /**
     * For a known user in this network, only the password is refreshed, and that update matches
     * the name in every network. An unknown user first wipes this network's messages, friends,
     * staging rows, image cache, users, batches and send history, then gets a fresh row. Transport
     * lines and read marks survive that wipe.
     */
    public void UpdateLoginUserInfo(String sUser,String sPass,int iNetType)
    {
        String sSQL;
        sSQL="select * from t_user where user_name=? and net_type="+iNetType;
        Cursor cur = db.rawQuery(sSQL,new String[]{String.valueOf(sUser)});
        if(cur.moveToNext())
        {
            String sUserPass= cur.getString(cur.getColumnIndex("user_pass"));
            if(!sUserPass.equals(sPass))
            {
                sSQL="update t_user set user_pass=? where user_name=?";
                db.execSQL(sSQL,new Object[]{sPass,sUser});
            }
        }
        else
        {
            db.execSQL("delete from t_msg where net_type="+iNetType);
            db.execSQL("delete from t_friend  where net_type="+iNetType);
            db.execSQL("delete from t_friend_tmp where net_type="+iNetType);
            db.execSQL("delete from t_img_cache where net_type="+iNetType);
            db.execSQL("delete from t_user where net_type="+iNetType);
            db.execSQL("delete from t_send_batch where net_type="+iNetType);
            db.execSQL("delete from t_send_his where net_type="+iNetType);
            sSQL="insert into t_user (user_name,user_pass,net_type) values (?,?,?)";
            Object[] args = {sUser,sPass,iNetType};
            db.execSQL(sSQL,args);

        }
    }

    /**
     * An id of 0 replaces only the image. A positive id also records it as both the local and
     * server head id. A negative id changes nothing.
     */
    public void  UpdateMyHeadImage(byte[] headImg,String sUserName,int iHeadId)
    {
       if(iHeadId==0)
       {
           String sqlstr = "update t_user set head_img=? where user_name=?";
           Object[] args = {headImg,sUserName};
           db.execSQL(sqlstr,args);
       }
        else if(iHeadId>0)
       {
           String sqlstr = "update t_user set head_img=?,head_id=?,server_head_id=? where user_name=?";
           Object[] args = {headImg,iHeadId,iHeadId,sUserName};
           db.execSQL(sqlstr,args);

       }
    }

    /**
     * Makes the local and server head ids equal, so the stored image counts as current for this
     * user.
     */
    public void UploadHeadIdSuccess(int iHeadId,String sUserName)
    {
        String sqlstr ="update t_user set head_id=?,server_head_id=? where user_name=?";
        Object[] args = {iHeadId,iHeadId,sUserName};
        db.execSQL(sqlstr,args);
    }


    /**
     * Records only the server's head id; head_id is left as it was.
     */
    public void UpdateMyServerHeadId(int iHeadId,String sUserName)
    {

        String sqlstr = "update t_user set server_head_id=? where user_name=?";
        Object[] args = {iHeadId,sUserName};
        db.execSQL(sqlstr,args);
    }

    /**
     * All messages with this user are marked read, of every type. Then the highest id and the
     * count of chat rows fill keyInfoAboutTheUser and the id is returned. With no chat rows, max
     * is NULL and both values read as 0.
     */
    public int ClearUnReadFlag(String sUser, ddtChatKeyInfoAboutTheUser keyInfoAboutTheUser)
    {
        db.execSQL("update t_msg set is_read=1 where d_user=?", new Object[]{sUser});

        int id=0;
        int ct=0;
        String sSQL = "select max(id) mid ,count(id) ct from t_msg where msg_type=1 and d_user=?";
        Cursor cur = db.rawQuery(sSQL,new String[]{String.valueOf(sUser)});
        if(cur.moveToNext())
        {
            id=cur.getInt(cur.getColumnIndex("mid"));
            ct=cur.getInt(cur.getColumnIndex("ct"));
            keyInfoAboutTheUser.maxId = id;
            keyInfoAboutTheUser.chatMsgCount = ct;
        }
        return id;
    }
    /**
     * The row goes into t_msg through ContentValues, and its id is read back with
     * last_insert_rowid as in NewTransLine.
     */
    public int AddNotification(ContentValues values)
    {
        db.insert(TBL_NAME, null, values);
        String sSql = "select last_insert_rowid() from t_msg";
        Cursor cursor = db.rawQuery(sSql,null);
        int id=0;
        if(cursor.moveToFirst())
        {
            id = cursor.getInt(0);
        }

        return id;
    }

    /**
     * Records the outcome of sending the message: 1 on success and -1 on failure.
     */
    public void UpdateNotificationState(int id,boolean bOk)
    {
        if(bOk)
            db.execSQL("update t_msg set sent_state=1 where id="+String.valueOf(id));
        else
            db.execSQL("update t_msg set sent_state=-1 where id="+String.valueOf(id));
    }

    /**
     * sWhereSQL is used verbatim as the selection with no bound arguments, and a null selection
     * returns every row. Because it fetches its own handle, this works before open().
     */
    public Cursor GetNotification(String sWhereSQL)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] cols = new String[]{"id","d_user","msg","msg_type","add_time","is_sent","is_read","is_agree"};
        Cursor c = db.query(TBL_NAME, cols, sWhereSQL, null, null, null, null);
        return c;
    }

    /**
     * Removes every type-65 row of one network, read or not.
     */
    public void ClearAddFriendNotification(int iNetType)
    {
        db.execSQL("delete from t_msg where msg_type=65 and net_type="+iNetType);
    }

    /**
     * Marks row id as agreed and deletes older type-65 rows from the same user. With rows 4, 9 and
     * 12 for that user, agreeing to 9 deletes 4 and keeps 12.
     */
    public void AgreeAddFriend(int id,String sUserName)
    {
        String sSQL;
        sSQL="update t_msg set is_agree=1 where id="+id;
        db.execSQL(sSQL);
        sSQL="delete from t_msg where msg_type=65 and id<" + id + " and d_user=?";
        db.execSQL(sSQL,new Object[]{sUserName});
    }

    /**
     * Returns every type-65 row of the network in storage order; the caller owns the cursor.
     */
    public Cursor GetAddFriendNotification(int iNetType)
    {
        String sSQL="select id,d_user,msg,msg_type,add_time,is_agree from t_msg where msg_type=65 and net_type=" + iNetType;
        Cursor c = db.rawQuery(sSQL,null);
        return c;
    }

    /**
     * Pages backwards: the ten newest chat rows below id, newest first. Pass the smallest id of
     * the previous page to load the next older page.
     */
    public Cursor GetTheUsersChatMsg(int id,String sUser)
    {
        String sSQL="select id,d_user,msg,msg_type,add_time,is_sent,is_read,sent_state from  t_msg where msg_type=1 and d_user=? and id < "  +id+
                " order by id desc limit 10 ";
        Cursor c = db.rawQuery(sSQL,new String[]{String.valueOf(sUser)});
        return c;
    }

    /**
     * Returns the row only if it is a chat message (type 1); other types give an empty cursor.
     */
    public Cursor GetThisChatMsg(int id)
    {
        String sSQL="select id,d_user,msg,msg_type,add_time,is_sent,is_read,sent_state from  t_msg where msg_type=1 and id = " +String.valueOf(id);
        Cursor c = db.rawQuery(sSQL,null);
        return c;
    }

    /**
     * Removes all chat rows with this user in every network, leaving other message types.
     */
    public void ClearChatMsg(String sUser)
    {
        String sSQL = String.format("delete from t_msg where d_user=? and msg_type=%d ", 1);
        db.execSQL(sSQL,new Object[]{sUser});
    }

    /**
     * xb picks each user's latest chat row, and xc counts that user's unread received chat rows.
     * The left join with ifnull gives 0 for users with nothing unread: three unread incoming
     * messages give ct 3, none gives 0. Order is by the add_time text, newest first.
     */
    public Cursor GetChatGroupMsg(int iNetType)
    {
        String sNewMsgSQL = String.format(" (select d_user,max(id) id from t_msg where net_type=%d and msg_type=%d group by d_user) ",iNetType,1);
        String sUnreadMsgSQL = String.format(" (select d_user,count(*) ct from t_msg where net_type=%d and msg_type=%d and is_read=0 and is_sent=0 group by d_user) ",iNetType,1);
        String sSQL ="select xa.d_user,msg,msg_type,add_time,is_sent,is_read,ifnull(xc.ct,0) ct from t_msg xa inner join "+sNewMsgSQL+" xb ";
        sSQL +=" on xa.id=xb.id  left join "+sUnreadMsgSQL+" xc on xa.d_user=xc.d_user ";
        sSQL +=" where xa.net_type=" + iNetType;
        sSQL +=" order by xa.add_time desc ";
        Cursor c = db.rawQuery(sSQL,null);
        return c;
    }

    /**
     * Counts unread type-65 rows of the network; 0 when there are none.
     */
    public int GetNewFriendWillAdd(int iNetType)
    {
        int i=0;
        String sSQL=String.format("select count(*) ct from t_msg where net_type=%d and is_read=0 and msg_type=%d",iNetType,65);
        Cursor c = db.rawQuery(sSQL,null);
        if(c.moveToNext())
        {
            i=c.getInt(c.getColumnIndex("ct"));
        }
        return i;
    }

    /**
     * Marks every type-65 row of the network as read, which brings GetNewFriendWillAdd to 0.
     */
    public void SetUnReadNewFriendWillAdd(int iNetType)
    {
        String sSQL=String.format("update t_msg set is_read=1 where net_type=%d and msg_type=%d",iNetType,65);
        db.execSQL(sSQL);
    }

    /**
     * True when at least one enabled row exists for the name, in any network.
     */
    public boolean IsFriend(String sUserName)
    {
        String sSQL="select * from t_friend where enable_flag=1 and d_user=?";
        Cursor c = db.rawQuery(sSQL,new String[]{String.valueOf(sUserName)});
        return c.moveToNext();
    }
    /**
     * Empties the staging copy of one network before a new server list is loaded with
     * AddFriend2Tmp.
     */
    public void ClearTmpFriendTable(int iNetType)
    {
        db.execSQL("delete from t_friend_tmp where net_type="+iNetType);
    }

    /**
     * Inserts with no duplicate check of its own; the d_user primary key rejects a repeat.
     */
    public void AddFriend2Tmp( ContentValues values)
    {
        db.insert("t_friend_tmp", null, values);
    }

    // Copies the server friend list from t_friend_tmp into t_friend; returns 1 when the two lists differed
    public int SyncLocalFriendTable(int iNetType)
    {
        String sSQL;
        int i=0;
        // First counts local friends missing from the staged list; only if there are none does it
        // count staged entries missing locally. Example: local {a,b} against staged {b,c} sets i=1
        // from the first count alone.
        sSQL="select count(*) from t_friend where net_type="+iNetType+" and d_user not in (select d_user from t_friend_tmp where net_type="+iNetType+")";
        Cursor c = db.rawQuery(sSQL,null);
        if(c.moveToNext() && c.getInt(0) > 0)
        {
            i=1;
        }
        else
        {
            c.close();
            sSQL="select count(*) from t_friend_tmp where net_type="+iNetType+" and d_user not in (select d_user from t_friend where net_type="+iNetType+")";
            c = db.rawQuery(sSQL,null);
            if(c.moveToNext() && c.getInt(0) > 0)
                i=1;
        }
        c.close();

        // Removes rows written before net_type existed, since no network filter can reach them.
        db.execSQL("delete from t_friend where net_type is null");
        // Drops local friends the server no longer lists for this network.
        db.execSQL("delete from t_friend where d_user not in (select d_user from t_friend_tmp where net_type="+iNetType+") and net_type="+iNetType);
        // Adds staged entries not yet present locally; head image columns start at their defaults.
        sSQL = "insert into t_friend (d_user,enable_flag,vec_no,vec_type,vec_len,vec_load,empty_vec,distance,loc_time,net_type)";
        sSQL +=" select d_user,enable_flag,vec_no,vec_type,vec_len,vec_load,empty_vec,distance,loc_time,net_type from t_friend_tmp where net_type="+iNetType+" and d_user not in (select d_user from t_friend where net_type="+iNetType+")";
        db.execSQL(sSQL);

        // Refreshes every remaining local row whose d_user is staged for this network. Each
        // subquery matches on d_user alone, which works because d_user is unique in t_friend_tmp.
        sSQL="update t_friend set enable_flag=(select enable_flag from t_friend_tmp where d_user=t_friend.d_user), vec_no=(select vec_no from t_friend_tmp where d_user=t_friend.d_user),vec_type=(select vec_type from t_friend_tmp where d_user=t_friend.d_user),vec_len=(select vec_len from t_friend_tmp where d_user=t_friend.d_user),vec_load=(select vec_load from t_friend_tmp where d_user=t_friend.d_user),empty_vec=(select empty_vec from t_friend_tmp where d_user=t_friend.d_user),distance=(select distance from t_friend_tmp where d_user=t_friend.d_user),loc_time=(select loc_time from t_friend_tmp where d_user=t_friend.d_user), pc_online=(select pc_online from t_friend_tmp where d_user=t_friend.d_user), mobile_online=(select mobile_online from t_friend_tmp where d_user=t_friend.d_user), server_head_id=(select server_head_id from t_friend_tmp where d_user=t_friend.d_user), remark=(select remark from t_friend_tmp where d_user=t_friend.d_user), net_type="+iNetType+" where d_user=(select d_user from t_friend_tmp where d_user=t_friend.d_user and net_type="+iNetType+")";
        db.execSQL( sSQL);
        return i;
    }
    public void ttt()
    {
        db.execSQL("update t_friend set vec_len=null where d_user='1000001'");
    }
    /**
     * Friends whose server head id is set and differs from the stored head_id, meaning the image
     * held here is out of date.
     */
    public Cursor GetFriendsNewHeadImg()
    {
        String sSQL;
        sSQL="select * from t_friend where server_head_id>0 and server_head_id<>head_id";
        Cursor c = db.rawQuery(sSQL,null);
        return c;
    }

    /**
     * "P" updates pc_online, and any other device string updates mobile_online.
     */
    public void UpdateFriendOnlineState(String sUserName,String sDeviceType,int iOnline)
    {
        String sqlstr;
        if(sDeviceType.equals("P"))
        {
            sqlstr = "update t_friend set pc_online=? where d_user=?";
        }
        else
        {
            sqlstr = "update t_friend set mobile_online=? where d_user=?";
        }

        Object[] args = {iOnline,sUserName};
        db.execSQL(sqlstr,args);
    }

    /**
     * Stores the image and sets both ids to iHeadId, so GetFriendsNewHeadImg stops returning this
     * friend.
     */
    public void UpdateFriendHeadImage(byte[] headImg,String sUserName,int iHeadId)
    {
        String sqlstr = "update t_friend set head_img=?,head_id=?,server_head_id=? where d_user=?";
        Object[] args = {headImg,iHeadId,iHeadId,sUserName};
        db.execSQL(sqlstr,args);
    }

    /**
     * Raising server_head_id above head_id makes GetFriendsNewHeadImg return the friend.
     */
    public void UpdateServerHeadId(int iServerHeadId,String sUserName)
    {
        String sqlstr = "update t_friend set server_head_id=? where d_user=?";
        Object[] args = {iServerHeadId,sUserName};
        db.execSQL(sqlstr,args);
    }

    /**
     * Matches the name in every network and returns the full row; the caller owns the cursor.
     */
    public Cursor GetFriend(String sUserName)
    {
        String sSQL="select * from t_friend where d_user=?";
        Cursor c = db.rawQuery(sSQL,new String[]{String.valueOf(sUserName)});
        return c;
    }

    /**
     * Enabled friends of one network only.
     */
    public Cursor GetNormalFriends(int iNetType)
    {
        String sSQL="select * from t_friend where enable_flag=1 and net_type="+iNetType;
        Cursor c = db.rawQuery(sSQL,null);
        return c;
    }
    /**
     * Friends disabled by DelFriend but not yet removed, in one network.
     */
    public Cursor GetDeletedFriends(int iNetType)
    {
        String sSQL="select * from t_friend where enable_flag=0 and net_type="+iNetType;
        Cursor c = db.rawQuery(sSQL,null);
        return c;
    }

    /**
     * Empties the friend table across all networks.
     */
    public void ClearFriend()
    {
        db.execSQL("delete from t_friend");
    }

    /**
     * Plain insert with no duplicate check, unlike AddFriend.
     */
    public void AddFriend2( ContentValues values)
    {
        db.insert("t_friend", null, values);
    }

    /**
     * An existing disabled friend is re-enabled, an existing enabled one is left as is, and an
     * unknown name is inserted from values.
     */
    public void AddFriend( ContentValues values)
    {
        String sUserName = values.getAsString("d_user");
        sUserName.replace("'","");
        String sSQL="select * from t_friend where d_user=?";
        Cursor c=db.rawQuery(sSQL, new String[]{sUserName});
        if(c.moveToNext())
        {
            int i=c.getInt(c.getColumnIndex("enable_flag"));
            if(i==0)
            {
                sSQL="update t_friend set enable_flag=1 where d_user=?";
                db.execSQL(sSQL, new Object[]{sUserName});
            }
        }
        else
        {
            db.insert("t_friend", null, values);
        }
    }

    /**
     * Removal takes two calls: an enabled friend is first disabled, and a second call deletes the
     * disabled row. Unknown names are ignored.
     */
    public void DelFriend(String sUserName)
    {
        sUserName.replace("'","");
        String sSQL="select * from t_friend where d_user=?";
        Cursor c = db.rawQuery(sSQL,new String[]{sUserName});
        if(c.moveToNext())
        {
            int i=c.getInt(c.getColumnIndex("enable_flag"));
            if(i==0)
            {
                sSQL="delete from t_friend where enable_flag=0 and d_user=?";
                db.execSQL(sSQL, new Object[]{sUserName});
            }
            else if(i==1)
            {
                sSQL="update t_friend set enable_flag=0 where d_user=?";
                db.execSQL(sSQL, new Object[]{sUserName});
            }
        }
    }

    /**
     * Returns every column of every t_msg row through its own handle, so it does not depend on
     * open().
     */
    public Cursor query() {

        SQLiteDatabase db=this.getWritableDatabase();

        Cursor c = db.query(TBL_NAME, null, null, null, null, null, null);

        return c;
    }

    /**
     * Opens the shared handle when it is still null, which also lets later methods use it. The id
     * is bound as a string parameter.
     */
    public void del(int id) {
        if(db==null) {
            db=this.getWritableDatabase();
        }

        db.delete(TBL_NAME, "id=?", new String[]{String.valueOf(id)});
    }
}
