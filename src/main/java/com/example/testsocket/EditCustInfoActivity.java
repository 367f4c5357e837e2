/*
 * Lets a user view and resubmit a verification profile as either a vehicle owner (role 0) or a
 * cargo owner (role 1), shown in one ListView backed by two parallel row lists. On start it writes
 * the stored head picture to disk, restores cached text from preferences, and asks the background
 * service for the server record. The service's reply arrives through onReceiveBro, which fills the
 * rows; missing picture files are then fetched on worker threads and reported back to the
 * main-thread handler. Tapping a row opens an input or image-editing activity whose result is
 * written into that row and cached. Submitting sends the text record through the service and,
 * depending on the review grade, uploads two pictures one after another through a SOAP call, each
 * completion starting the next through the handler.
 */
package com.example.testsocket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.testsocket.kprogresshud.KProgressHUD;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All state lives in fields shared by the UI thread, the handler and the worker threads.
 * m_iRoleCode chooses which list, image offset and file-name table every method uses, so changing
 * the role changes what every later call reads and writes.
 */
public class EditCustInfoActivity extends MyActivity {
    // 自有数据
    public class CustInfo {
        /**
         * One list row. sTitle selects the row kind in getView ("" is the header, "btn" the submit
         * row, anything else a text or image row). sInfo holds the entered text or, for image
         * rows, a server path or marker. bmp holds the decoded thumbnail, and isDowned records
         * whether the image file is on disk during a fetch.
         */
        public String sTitle;
        public String sInfo;
        public Bitmap bmp;
        public boolean isDowned;    // 该图片是否已经下载
    }
    /**
     * User record from the application; onCreate finishes the activity when it is null, so later
     * methods assume it is set.
     */
    ddtUserInfo userInfo = null;
    private ListView m_listView = null;
    private Button m_btnReturn = null;
    /**
     * Index of the first image row in m_msgList0. Rows 8 and 9 are images and row 10 is the
     * button, so image row i maps to m_imgFiles0[i - 8].
     */
    private static int PIC_BEGIN0 = 8;
    /**
     * Same rule for m_msgList1: rows 6 and 7 are images and row 8 is the button, so row 7 maps to
     * m_imgFiles1[1].
     */
    private static int PIC_BEGIN1 = 6;
    /**
     * Which of the two files UploadImg sends next: 0 is the head picture and 1 the ID photo. The
     * handler ends the chain when this reaches 2.
     */
    private int m_iUploadImgIdx = 0;    // 当前准备上传的图片下标
    /**
     * Written on the UI thread just before the worker thread starts, and read by UploadPic on that
     * thread.
     */
    private String m_sImgBase64Str; // 当前准备上传的图片数据
    private ArrayList<CustInfo> m_msgList0;
    private ArrayList<CustInfo> m_msgList1;
    private BaseAdapter ba;
    private Context context;
    private MyApp app;
    private String TAG = "===Client===editcust";
    private KProgressHUD hud;
    /**
     * Read in onPause to choose the transition animation, and reset to 1 there.
     */
    private int m_iWinState = 1;    // 1返回主画面，2打开二级窗口
    private int m_iRoleCode = 1;    // 1货主，0车主
    /**
     * Row last tapped; onActivityResult writes the returned text into this row.
     */
    private int m_iCurrentRow = 0;  // 当前点击的行号
    /**
     * Set while a submission runs so that SaveUserInfo ignores repeated taps. It is cleared only
     * on failure, because success finishes the activity.
     */
    private boolean m_isUpload = false;
    /**
     * Review grade from the server. Below -10 means under review, -1, -2 and -3 are rejections
     * that require different resubmissions, and 1 or more means approved. It decides what the
     * header shows and what may be edited or sent.
     */
    private int m_iUserGrade = 0; // 用户等级
    private int m_iOnlineNum = 0; // 在线id
    private String m_sUserName;
    /**
     * Head picture decoded from the database. ReadLocalHead also writes it to disk so the image
     * rows can load it from a file like the other picture.
     */
    private Bitmap m_headImg = null;
    // 车主信息
    private String[] m_items0 = { "", "请选择", "姓名", "身份证号码", "车牌号码", "车长", "吨位", "车型", "头像", "身份证照片", "btn"};
    // 货主信息
    private String[] m_items1 = { "", "请选择", "姓名", "身份证号码", "公司名称", "地址", "头像", "身份证照片", "btn"};
    // 图片文件名
    private String[] m_imgFiles0 = {"custhead.jpg", "custid.jpg"};
    /**
     * Both roles use the same two file names, so the head and ID pictures on disk are shared
     * between roles. A name's array position equals its row's offset from the first image row.
     */
    private String[] m_imgFiles1 = {"custhead.jpg", "custid.jpg"};
    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    // 主线程响应类
    private Handler handler = new Handler() {
        // Runs on the main thread and handles three message kinds. What 1 is a finished image
        // download, with the row in arg1 and a Drawable or null in obj. What 0 is a successful
        // picture upload, and -100 is a failed one.
        @Override
        public void handleMessage( Message msg )
        {
            super.handleMessage( msg );
            switch( msg.what )
            {
                case 1: {
                    if (msg.obj != null) {
                        int iPicBegin;
                        String[] imgFile;
                        ArrayList<CustInfo> msgList;
                        if (m_iRoleCode == 0) {
                            iPicBegin = PIC_BEGIN0;
                            imgFile = m_imgFiles0;
                            msgList = m_msgList0;
                        } else {
                            iPicBegin = PIC_BEGIN1;
                            imgFile = m_imgFiles1;
                            msgList = m_msgList1;
                        }

                        // Marks this row as downloaded and saves the picture under its file name,
                        // because ReadLocalImg only reads files. Example: role 0 with arg1 9 gives
                        // file index 9 - 8 = 1, "custid.jpg".
                        int idx = msg.arg1;
                        CustInfo custInfo = msgList.get(idx);
                        custInfo.isDowned = true;
                        msgList.set(idx, custInfo);

                        BitmapDrawable bd = (BitmapDrawable) msg.obj;
                        Bitmap bitmap = bd.getBitmap();
                        String sFileName = imgFile[idx - iPicBegin];
                        MyLog.i("===", "save file " + sFileName);
                        saveBitmapFile(bitmap, sFileName);

                        // Downloads run in parallel and report in any order, so completion is
                        // found by scanning every image row (stopping before the button row)
                        // instead of counting messages. ReadRemoteImg has already marked rows that
                        // exist locally or have no server path as done.
                        boolean downOver = true;
                        for(int i = iPicBegin; i < msgList.size() - 1; i++)
                        {
                            CustInfo info = msgList.get(i);
                            if(! info.isDowned) {
                                downOver = false;
                                break;
                            }
                        }

                        if(downOver) {
                            hud.setLabel("读取完毕");
                            hud.dismiss();
                            // ReadLocalImg only fills bmp, so the adapter must be notified
                            // afterwards to redraw.
                            ReadLocalImg();
                            ba.notifyDataSetChanged();
                        }
                    }
                    else {  // 读取出错
                        // A null Drawable means loadImageFromNetwork failed. The row stays not
                        // downloaded and no pictures are reloaded.
                        hud.setLabel("读取失败");
                        hud.dismiss();
                    }
                }
                break;

                case 0:     // 上传成功
                {
                    String sRtn = msg.obj.toString();
                    // Each success moves to the next picture. With two pictures the chain runs
                    // index 0, then 1, and finishes when the index reaches 2.
                    m_iUploadImgIdx++;
                    if(m_iUploadImgIdx < 2) {   // 上传下一个
                        UploadImg();
                    }
                    else {
                        hud.setLabel("上传成功");
                        hud.dismiss();

                        Toast.makeText(context, "更新成功，请等待审核。", Toast.LENGTH_SHORT).show();

                        // Reset so that onPause plays the return animation while finishing.
                        m_iWinState = 1;
                        finish();
                    }
                }
                break;

                case -100:  // 上传出错
                    hud.setLabel("上传失败");
                    hud.dismiss();
                    // Clearing the flag lets the user submit again.
                    m_isUpload = false;
                    break;
            }
        }
    };

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.edit_custinfo_activity );

        context = this;
        app = (MyApp) getApplicationContext();
        // These app fields are set before the null check below, so they are recorded even when the
        // activity closes at once.
        app.iAutoOpenEditMyInfo = 1;
        app.iCurrentActivity = 33;

        userInfo = app.getUserInfo();
        // The activity closes here before hud, the lists and the adapter exist, so all code below
        // may assume userInfo is present.
        if(userInfo == null) {
            Toast.makeText(context, "未连接服务器，请稍后重试。", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 初始化进度对话框
        hud = KProgressHUD.create(context);

        // 自有数据配置
        m_iUserGrade = userInfo.iUserGrade;
        m_iOnlineNum = userInfo.iOnlineNum;
        m_sUserName = app.sUserName;

        // 初始化项目列表
        m_msgList0 = new ArrayList<CustInfo>();
        // Both lists are built in full from the title arrays whatever the role. A role switch
        // therefore only changes which list the adapter reads, and titles never change after this.
        m_msgList1 = new ArrayList<CustInfo>();
        int i;
        for(i = 0; i < m_items0.length; i++) {
            CustInfo custInfo = new CustInfo();
            custInfo.sTitle = m_items0[i];
            custInfo.sInfo = "";
            m_msgList0.add(custInfo);
        }
        for(i = 0; i < m_items1.length; i++) {
            CustInfo custInfo = new CustInfo();
            custInfo.sTitle = m_items1[i];
            custInfo.sInfo = "";
            m_msgList1.add(custInfo);
        }

        // 返回按钮初始化
        m_btnReturn = (Button)findViewById( R.id.btn_return );
        m_btnReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // 数据列表设置
        m_listView = (ListView)findViewById(R.id.msgListView);
        ba = new BaseAdapter() {
            @Override
            public int getCount() {
                // The row count follows the role (11 rows for vehicle owners, 9 for cargo owners),
                // so notifyDataSetChanged after a role change redraws the other list.
                return (m_iRoleCode == 0) ? m_msgList0.size() : m_msgList1.size();
            }

            @Override
            public Object getItem(int arg0) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            class ViewHoldler {
                TextView item_msg;
                TextView item_sub_msg;
                SegmentView item_role;
                ImageView item_user_pic;
            };

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Chooses the layout from the row's title first and its position second, inflating
                // a new view on each call.
                View v;
                CustInfo custInfo;
                int iPicBegin;
                if(m_iRoleCode == 0) {
                    custInfo = m_msgList0.get(position);
                    iPicBegin = PIC_BEGIN0;
                } else {
                    custInfo = m_msgList1.get(position);
                    iPicBegin = PIC_BEGIN1;
                }

                // Header row: the status text and icon follow the grade. Grades from -10 to -4,
                // and grade 0, match no branch and keep the layout's defaults.
                if(custInfo.sTitle.equals("")) {
                    v = LayoutInflater.from(context).inflate(R.layout.edit_cust_head_list, parent, false);
                    TextView item_msg = v.findViewById(R.id.item_msg);
                    ImageView item_flag = v.findViewById(R.id.iv_flag);
                    if(m_iUserGrade < -10) {
                        item_msg.setText("资料审核中");
                        item_flag.setImageResource(R.drawable.skin_lock_icon);
                    }
                    else if(m_iUserGrade == -1) {
                        item_msg.setText("审核未通过，请填写信息并上传图片");
                        item_flag.setImageResource(R.drawable.skin_delete_icon);
                    }
                    else if(m_iUserGrade == -2) {
                        item_msg.setText("审核未通过，请检查图片是否正确");
                        item_flag.setImageResource(R.drawable.skin_delete_icon);
                    }
                    else if(m_iUserGrade == -3) {
                        item_msg.setText("审核未通过，请填写相关信息");
                        item_flag.setImageResource(R.drawable.skin_delete_icon);
                    }
                    else if(m_iUserGrade >= 1) {
                        item_msg.setText("资料审核通过");
                        item_flag.setImageResource(R.drawable.skin_check_icon);
                    }
                }
                else if(custInfo.sTitle.equals("btn")) {
                    // The submit button appears only for grades strictly between -10 and 0.
                    // Otherwise a plain title layout fills the row, so there is nothing to tap.
                    if(m_iUserGrade > -10 && m_iUserGrade < 0) {
                        v = LayoutInflater.from(context).inflate(R.layout.edit_cust_button_list, parent, false);
                        Button item_btn = v.findViewById(R.id.item_submit);
                        item_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveUserInfo();
                            }
                        });
                    }
                    else{
                        v = LayoutInflater.from(context).inflate(R.layout.service_list_title, parent, false);
                    }
                }
                else if(position < iPicBegin) {
                    v = LayoutInflater.from(context).inflate(R.layout.edit_custinfo_list, parent, false);
                    TextView item_msg = v.findViewById(R.id.item_msg);
                    TextView item_sub_msg =  v.findViewById(R.id.item_sub_txt);
                    SegmentView item_role = v.findViewById(R.id.role_switch);
                    item_msg.setText(custInfo.sTitle);
                    item_sub_msg.setText("");
                    item_role.setVisibility(View.GONE);

                    // Row 1 is the role selector. Segment 0 is vehicle owner and 1 is cargo owner,
                    // matching m_iRoleCode, and the selector is enabled only for grades -1 and -3,
                    // where text may be resubmitted.
                    if(position == 1) { // 切换角色
                        item_role.setVisibility(View.VISIBLE);
                        item_role.setSegmentText("车主", 0);
                        item_role.setSegmentText("货主", 1);
                        item_role.setSwitchTo(m_iRoleCode);
                        if(m_iUserGrade == -1 || m_iUserGrade == -3) {
                            item_role.setEnabled(true);
                        }
                        else {
                            item_role.setEnabled(false);
                        }
                        item_role.setOnSegmentViewClickListener(new SegmentView.onSegmentViewClickListener(){
                            @Override
                            public void onSegmentViewClick(android.view.View v, int position)
                            {
                                // Switching only changes which list is shown; nothing is sent
                                // until the user submits.
                                if(m_iUserGrade > -10 && m_iUserGrade < 0) {
                                    m_iRoleCode = position;
                                    ba.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    else {
                        // A text row with empty sInfo shows a "not filled" hint instead of a
                        // blank.
                        if(custInfo.sInfo.length() == 0) {
                            item_sub_msg.setText("未填写");
                        }
                        else {
                            item_sub_msg.setText(custInfo.sInfo);
                        }
                    }
                }
                else {
                    v = LayoutInflater.from(context).inflate(R.layout.edit_cust_img_list, parent, false);
                    TextView item_msg = v.findViewById(R.id.item_msg);
                    ImageView item_pic =  v.findViewById(R.id.iv_userPic);
                    item_msg.setText(custInfo.sTitle);

                    // An image row without a decoded bitmap hides its picture view.
                    if(custInfo.bmp != null) {
                        item_pic.setImageBitmap(custInfo.bmp);
                    }
                    else {
                        item_pic.setVisibility(View.GONE);
                    }
                }

                return v;
            }
        };
        m_listView.setAdapter( ba );
        m_listView.setOnItemClickListener(onClickListener);

        // The head file is written first, cached text then fills the lists, and the server request
        // goes last. Its asynchronous reply overwrites the cached text through SwitchRole.
        ReadLocalHead();  // 本地头像获取
        ReadCustInfo();
        ReadUserInfo(); //读取资料
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    // 读取服务器返回信息
    @Override
    public void onReceiveBro( Context context, Intent intent ) {
        // Service broadcasts carry a tag in "bmt", and only the "editmi" tag is handled. Its
        // payload is read from app.sEditMyInfoRtn as tab-separated fields, the first naming the
        // request that produced it.
        if( intent.getAction().equals( "ddt.service.command" ) ) {
            String sReturn = intent.getStringExtra( "bmt" );
            if( sReturn.equals( "hduo" ) ) { // Heart Beat
            }
            else if( sReturn.equals("editmi")) {
                String[] sNames = app.sEditMyInfoRtn.split( "\t" );
                if( sNames.length >= 2 ) {
                    // A "search" reply carries the stored profile; SwitchRole validates it and
                    // fills the rows before the list is redrawn.
                    if( sNames[0].equals( "search" ) ) {
                        if(sNames.length < 2) {
                            Toast.makeText(context, "获取资料失败。", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            SwitchRole(sNames);
                            ba.notifyDataSetChanged();
                        }
                    }
                    else if(sNames[0].equals("update") && ddtFunction.isInteger(sNames[1])) {
                        int i = Integer.parseInt(sNames[1]);
                        if(i > 0) {
                            if(m_iUserGrade == -1) {
                                UploadCustPic();
                            }
                            else{
                                hud.setLabel("上传成功");
                                hud.dismiss();
                                Toast.makeText(context, "更新成功，请等待审核。", Toast.LENGTH_SHORT).show();
                                m_iWinState = 1;
                                finish();
                            }
                        }
                        else{
                            hud.dismiss();
                            m_isUpload = false;
                            Toast.makeText(context, "更新失败。", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the login user row returned by GetLoginUserInfo(-1). When head_id is positive and a
     * blob is stored, it decodes the blob into m_headImg and writes custhead.jpg only if that file
     * does not exist yet, so an existing file is never overwritten. The helper is closed in
     * finally even if a step throws.
     */
    private void ReadLocalHead() {
        DBHelper dbHelper = new DBHelper( context );
        try
        {
            dbHelper.open();

            Cursor cur = dbHelper.GetLoginUserInfo(-1);    // 查询登录用户信息
            if(cur.moveToNext()) {
                int iHeadId = cur.getInt(cur.getColumnIndex("head_id"));
                if(iHeadId > 0) {
                    byte[] buf = cur.getBlob(cur.getColumnIndex("head_img"));
                    if( buf != null ) {
                        m_headImg = BitmapFactory.decodeByteArray( buf, 0, buf.length );
                        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), m_imgFiles0[0]);
                        if(! file.exists()) {
                            saveBitmapFile(m_headImg, m_imgFiles0[0]);
                        }
                    }
                }
            }
        }
        finally {
            dbHelper.close();
        }
    }

    private void SaveUserInfo() {
        // Blocks a second submission while one is running, and any submission while the profile is
        // under review.
        if(m_isUpload || m_iUserGrade < -10) return;

        // 信息和图片均需重新提交
        if(m_iUserGrade == -1) {
            if(CheckInputItems()) {
                UploadCustInfo();
            }
        }
        // 仅需重新上传图片
        else if(m_iUserGrade == -2) {
            if(CheckInputItems()) {
                UploadCustPic();
            }
        }
        // 仅需重新填写信息
        else if(m_iUserGrade == -3) {
            if(CheckInputItems()) {
                UploadCustInfo();
            }
        }
        // 审核通过，禁止修改
        if(m_iUserGrade >= 1) {

        }
    }

    // 检查信息是否填写完整
    private boolean CheckInputItems() {
        // Checks the current role's rows in order and stops at the first gap with a toast naming
        // it: text rows from 2 up to the first image row, then every image row before the button.
        // Example: role 1 checks rows 2 to 5 for text and rows 6 and 7 for a decoded bitmap, so a
        // picture that failed to decode also blocks submission.
        ArrayList<CustInfo> msg_list;
        int iPicBegin;
        if (m_iRoleCode == 0) {
            msg_list =  m_msgList0;
            iPicBegin = PIC_BEGIN0;
        } else {
            msg_list =  m_msgList1;
            iPicBegin = PIC_BEGIN1;
        }

        // 判断文本有输入
        for(int i = 2; i < iPicBegin; i++) {
            if(msg_list.get(i).sInfo.length() == 0) {
                Toast.makeText(context, msg_list.get(i).sTitle + "不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // 判断图片已填写
        for(int i = iPicBegin; i < msg_list.size() - 1; i++) {
            if(msg_list.get(i).bmp == null) {
                Toast.makeText(context, "请上传 [" + msg_list.get(i).sTitle + "] 图片", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the tab-separated "update" record from the current role's rows and passes it to the
     * background service as command 8. The reply returns through onReceiveBro.
     */
    private void UploadCustInfo() {
        ArrayList<CustInfo> msg_list;
        if (m_iRoleCode == 0) {
            msg_list =  m_msgList0;
        } else {
            msg_list =  m_msgList1;
        }

        // Set before sending so that repeated taps are ignored until the reply arrives.
        m_isUpload = true;
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在上传")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        String sCustName, sCustId, sVecNo, sVecLen, sVecLoad, sCustAddress, sTransLine, sVecType;
        sVecLen = "";    // 车长
        sVecLoad = "";   // 吨位
        sCustAddress = "";   // 地址
        sTransLine = ""; // 常跑路线
        sVecType = "";   // 车辆类型
        if(m_iRoleCode == 0) {
            sCustName = msg_list.get(2).sInfo;
            sCustId = msg_list.get(3).sInfo;
            sVecNo = msg_list.get(4).sInfo;
            sVecLen = msg_list.get(5).sInfo;
            sVecLoad = msg_list.get(6).sInfo;
            sVecType = msg_list.get(7).sInfo;
        }
        else {
            sCustName = msg_list.get(2).sInfo;
            sCustId = msg_list.get(3).sInfo;
            // For cargo owners row 4 holds the company name, so it travels in the same field as
            // the vehicle number. The address goes in its own field, and the vehicle fields stay
            // empty.
            sVecNo = msg_list.get(4).sInfo;
            sCustAddress = msg_list.get(5).sInfo;
        }

        // Field order is tag, name, ID number, vehicle number or company, length, tonnage,
        // address, an always-empty route field, vehicle type, then the role code, each followed by
        // a tab. Example: a cargo owner yields "update\tName\tID\tCompany\t\t\tAddress\t\t\t1\t".
        String sBuf = String.format( "%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%d\t",
                "update",
                sCustName, sCustId, sVecNo, sVecLen, sVecLoad, sCustAddress, sTransLine, sVecType,
                m_iRoleCode);

        // 更新信息
        Intent intent = new Intent( ".ddtService" ).setPackage(getPackageName()); // 服务命令
        intent.putExtra( "iCmd", 8 );      // 信息标记
        intent.putExtra( "sCmd", sBuf );   // 发送数据
        startService( intent );
    }

    /**
     * Starts the two-picture upload chain. The progress dialog is shown only when no submission is
     * running, because the grade -1 path arrives here with the dialog from UploadCustInfo still
     * open.
     */
    private void UploadCustPic() {
        if(! m_isUpload) {
            m_isUpload = true;

            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("正在上传")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        }

        // Reset on every call so that a retry after a failure starts again with the head picture.
        m_iUploadImgIdx = 0;
        UploadImg();
    }

    /**
     * Encodes the picture for m_iUploadImgIdx and starts a worker thread for the network call, so
     * the call does not block the main thread. The result comes back as handler message 0 or -100.
     */
    private void UploadImg() {
        String[] imgFile;
        if(m_iRoleCode == 0) {
            imgFile = m_imgFiles0;
        }
        else {
            imgFile = m_imgFiles1;
        }

        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), imgFile[m_iUploadImgIdx]);
        // When the file is absent, no thread starts and no handler message is posted.
        if(file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile( file.getPath() );
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The head picture is recompressed at JPEG quality 60 and the ID photo at 90.
            if(m_iUploadImgIdx == 0) { // 头像
                bitmap.compress( Bitmap.CompressFormat.JPEG, 60, baos );
            }
            else {  // 身份证图片
                bitmap.compress( Bitmap.CompressFormat.JPEG, 90, baos );
            }
            byte [] buf = baos.toByteArray();

            // Flag 0 is Base64.DEFAULT, which inserts line breaks into the encoded text.
            m_sImgBase64Str = new String( Base64.encode(buf, 0) );
            Thread thread = new Thread( new Runnable() {
                @Override
                public void run() {
                    UploadPic();
                }
            } );
            thread.start();
        }
    }

    // 向服务器上传图片
    private void UploadPic() {
        // Defaults to failure, so an exception or a call that returns no response still posts
        // -100. The finally block sends exactly one message per call, which the handler needs in
        // order to continue or stop the chain.
        Message msg = new Message();
        msg.what = -100;
        try
        {
            final String METHOD_NAME = "UploadCustImg";
            final String WSDL_URI = "http://webservice.example/";

            SoapObject so = new SoapObject( WSDL_URI, METHOD_NAME );
            so.addProperty( "image", m_sImgBase64Str );
            so.addProperty( "online_num", m_iOnlineNum );
            so.addProperty( "user_name", m_sUserName );
            // The server index is 0 for the head picture and 3 for the ID photo, not the local
            // index 1.
            if(m_iUploadImgIdx == 0)
                so.addProperty( "pic_idx", m_iUploadImgIdx );
            else
                so.addProperty( "pic_idx", 3 );
            so.addProperty( "role_code", m_iRoleCode );

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER10 );
            envelope.bodyOut = so;
            // The dotNet flag formats the request for an ASP.NET web service.
            envelope.dotNet = true;
            final String WEBSERVER_URL = "http://data.example:56789/PubWebService.asmx";
            HttpTransportSE ht = new HttpTransportSE( WEBSERVER_URL );

            final String SOAP_ACTION = "http://webservice.example/UploadCustImg";

            ht.call( SOAP_ACTION, envelope );
            if( envelope.getResponse() != null ){
                String sRtn;

                SoapObject result = (SoapObject)envelope.bodyIn;
                // The first property of the response body is the service's return value. The
                // handler uses only the success code, not this text.
                sRtn = result.getProperty( 0 ).toString();
                msg.obj = sRtn;
                msg.what = 0;
                MyLog.i( TAG, "web return = " + sRtn );
            }
        }
        catch( Exception ex ) {
            msg.obj = ex.getMessage();
            msg.what = -100;
        }
        finally {
            handler.sendMessage( msg );
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app's external pictures directory,
     * replacing any file of the same name. An IOException is printed and not passed on.
     */
    public void saveBitmapFile(Bitmap bitmap, String sFileName){
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), sFileName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the stored profile from the background service as command 8 with the "search" tag;
     * the answer arrives later in onReceiveBro.
     */
    private void ReadUserInfo() {
        // 读取资料
        Intent intent = new Intent( ".ddtService" ).setPackage(getPackageName()); // 服务命令
        intent.putExtra( "iCmd", 8 );      // 信息标记
        intent.putExtra( "sCmd", "search\t" );   // 发送数据
        startService( intent );
    }

    /**
     * Runs on a worker thread. Any IOException leaves the Drawable null, which the handler treats
     * as a failed download; either way, one message with what 1 and the row in arg1 is posted.
     */
    private void loadImageFromNetwork(String imageUrl, String fileName, int idx) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream( new URL(imageUrl).openStream(), fileName);
        } catch (IOException e) {
        }

        Message message = new Message();
        message.obj = drawable;
        message.what = 1;
        message.arg1 = idx;
        handler.sendMessage(message);
    }

    /**
     * Each picture is fetched on its own thread, so several downloads can run at once and finish
     * in any order.
     */
    private void ReadServerImg(String imageUrl, String fileName, int idx) {
        Thread thread = new Thread( new Runnable() {
            @Override
            public void run() {
                loadImageFromNetwork(imageUrl, fileName, idx);
            }
        } );
        thread.start();
    }

    /**
     * Fetches the current role's pictures that are not yet on disk. A first pass marks rows whose
     * file exists as downloaded. A second pass starts a download for each remaining row with a
     * server path and marks rows without one as done, so the handler's scan waits only for
     * downloads actually started. When none start, the files are loaded at once.
     */
    private void ReadRemoteImg() {
        int iPicBegin;
        String [] items, imgFile;
        ArrayList<CustInfo> msgList;
        if(m_iRoleCode == 0) {
            iPicBegin = PIC_BEGIN0;
            items = m_items0;
            imgFile = m_imgFiles0;
            msgList = m_msgList0;
        } else {
            iPicBegin = PIC_BEGIN1;
            items = m_items1;
            imgFile = m_imgFiles1;
            msgList = m_msgList1;
        }

        int i;
        // 检查是否存在
        for (i = iPicBegin; i < items.length - 1; i++) {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), imgFile[i - iPicBegin]);
            CustInfo custInfo = msgList.get(i);
            if (file.exists()) {
                custInfo.isDowned = true;
                MyLog.i("===", imgFile[i - iPicBegin] + " exists");
            }
            else {
                custInfo.isDowned = false;
                MyLog.i("===", imgFile[i - iPicBegin] + " not exists");
            }
            msgList.set(i, custInfo);
        }

        // 下载不存在的信息
        boolean bLoad = false;
        for (i = iPicBegin; i < items.length - 1; i++) {
            CustInfo custInfo = msgList.get(i);
            if(! custInfo.isDowned) {
                MyLog.i("===", imgFile[i - iPicBegin] + " will down");
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), imgFile[i - iPicBegin]);
                String sFileName = file.getPath();
                // Other rows use sInfo as a path under the server root. The head row instead
                // requests its picture by online number and user name, and its sInfo only needs to
                // be non-empty, which the "head" marker set in SwitchRole provides.
                String url = "http://data.example:56789/" + custInfo.sInfo;
                if(i == iPicBegin) {
                    url = "http://data.example:56789/ReadImage.aspx?online_num=" +
                            m_iOnlineNum + "&user_name=" + m_sUserName;
                }
                if (custInfo.sInfo.length() > 0) {
                    MyLog.i("===", "load " + url);
                    // 正在下载
                    hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel("正在读取")
                            .setCancellable(true)
                            .setAnimationSpeed(2)
                            .setDimAmount(0.5f)
                            .show();
                    bLoad = true;
                    ReadServerImg(url, sFileName, i);
                }
                else {
                    custInfo.isDowned = true;
                    msgList.set(i, custInfo);
                }
            }
        }

        if(! bLoad) {
            ReadLocalImg();
        }
    }

    /**
     * Decodes each existing picture file of the current role into its row's bmp. It skips missing
     * files and leaves a row unchanged when decoding throws. inSampleSize 2 shrinks the head
     * picture to half its width and height, and 10 requests a much smaller ID-photo thumbnail. It
     * does not refresh the list; callers notify the adapter.
     */
    private void ReadLocalImg() {
        int iPicBegin;
        String [] items, imgFile;
        ArrayList<CustInfo> msgList;
        if(m_iRoleCode == 0) {
            iPicBegin = PIC_BEGIN0;
            items = m_items0;
            imgFile = m_imgFiles0;
            msgList = m_msgList0;
        } else {
            iPicBegin = PIC_BEGIN1;
            items = m_items1;
            imgFile = m_imgFiles1;
            msgList = m_msgList1;
        }

        for( int i = iPicBegin; i < items.length - 1; i++ ) {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), imgFile[i - iPicBegin]);
            if(file.exists()) {
                try {
                    BitmapFactory.Options newOpts = new BitmapFactory.Options();
                    if(i == iPicBegin) {
                        newOpts.inSampleSize = 2;
                    }
                    else {
                        newOpts.inSampleSize = 10;
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), newOpts);
                    CustInfo custInfo = msgList.get(i);
                    custInfo.bmp = bitmap;
                    msgList.set(i, custInfo);
                }
                catch(Exception e) {
                }
            }
        }
    }

    // 切换用户角色
    private void SwitchRole(String[] sNames) {
        // Applies a "search" reply. It needs at least 17 fields with integers at 10 (role) and 16
        // (grade); otherwise nothing changes. The grade is written back to the shared user info
        // before the role is applied, then the chosen role's rows are filled and its pictures
        // fetched.
        if(sNames.length < 17) return;
        if(! ddtFunction.isInteger(sNames[10])) return;
        if(! ddtFunction.isInteger(sNames[16])) return;

        userInfo.iUserGrade = Integer.parseInt(sNames[16]);
        m_iUserGrade = userInfo.iUserGrade;
        app.setUserInfo(userInfo);

        m_iRoleCode = Integer.parseInt(sNames[10]);
        // 车主
        if(m_iRoleCode == 0) {
            // Vehicle-owner fields: 1 name, 2 ID number, 3 plate, 4 length, 5 tonnage, 8 vehicle
            // type, 12 ID-photo path.
            CustInfo custInfo = m_msgList0.get(2);
            custInfo.sInfo = sNames[1];;
            m_msgList0.set(2, custInfo);

            custInfo = m_msgList0.get(3);
            custInfo.sInfo = sNames[2];
            m_msgList0.set(3, custInfo);

            custInfo = m_msgList0.get(4);
            custInfo.sInfo = sNames[3];
            m_msgList0.set(4, custInfo);

            custInfo = m_msgList0.get(5);
            custInfo.sInfo = sNames[4];
            m_msgList0.set(5, custInfo);

            custInfo = m_msgList0.get(6);
            custInfo.sInfo = sNames[5];
            m_msgList0.set(6, custInfo);

            custInfo = m_msgList0.get(7);
            custInfo.sInfo = sNames[8];
            m_msgList0.set(7, custInfo);

            // The head row gets the "head" marker only when the app reports a head picture, which
            // makes ReadRemoteImg request it. Otherwise its sInfo keeps its earlier value.
            if(app.iHeadId > 0) {
                custInfo = m_msgList0.get(8);
                custInfo.sInfo = "head";
                m_msgList0.set(8, custInfo);
            }

            custInfo = m_msgList0.get(9);
            custInfo.sInfo = sNames[12];
            m_msgList0.set(9, custInfo);
        }
        // 货主
        else {
            // Cargo-owner fields: 1 name, 2 ID number, 9 company, 6 address, 14 ID-photo path.
            CustInfo custInfo = m_msgList1.get(2);
            custInfo.sInfo = sNames[1];;
            m_msgList1.set(2, custInfo);

            custInfo = m_msgList1.get(3);
            custInfo.sInfo = sNames[2];
            m_msgList1.set(3, custInfo);

            custInfo = m_msgList1.get(4);
            custInfo.sInfo = sNames[9];
            m_msgList1.set(4, custInfo);

            custInfo = m_msgList1.get(5);
            custInfo.sInfo = sNames[6];
            m_msgList1.set(5, custInfo);

            if(app.iHeadId > 0) {
                custInfo = m_msgList1.get(6);
                custInfo.sInfo = "head";
                m_msgList1.set(6, custInfo);
            }

            custInfo = m_msgList1.get(7);
            custInfo.sInfo = sNames[14];
            m_msgList1.set(7, custInfo);
        }

        // ReadRemoteImg runs synchronously here, and onReceiveBro redraws the list right after
        // this returns.
        ReadRemoteImg();
    }

    // 存信息到 preferences
    private void SaveCustInfo() {
        // Stores every row's sInfo for both lists, each followed by a tab, including the header,
        // selector and button rows. Role 0 goes under "CustVecInfo" and role 1 under "CustInfo",
        // and commit writes synchronously.
        SharedPreferences preferences = getSharedPreferences( "ddtc", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();

        String s = "";
        for(int i = 0; i < m_msgList0.size(); i++) {
            CustInfo custInfo = m_msgList0.get(i);
            s += custInfo.sInfo + "\t";
        }
        editor.putString( "CustVecInfo", s );

        s = "";
        for(int i = 0; i < m_msgList1.size(); i++) {
            CustInfo custInfo = m_msgList1.get(i);
            s += custInfo.sInfo + "\t";
        }
        editor.putString( "CustInfo", s );

        editor.commit();    // 将数据写入preferences
    }

    // 读preferences 存在车主货主信息
    private void ReadCustInfo() {
        // Restores only rows 0 to 5 for role 0, and rows 0 to 3 (header, selector, name, ID
        // number) for role 1. String.split drops trailing empty fields, so a saved string whose
        // later rows are blank can fail the length check and restore nothing. Example: role 0 with
        // only the name filled splits into three elements, fewer than 6.
        SharedPreferences preferences = getSharedPreferences( "ddtc", Context.MODE_PRIVATE );
        String[] sNames = preferences.getString( "CustVecInfo", "" ).split( "\t" );
        if(sNames.length >= 6) {
            for(int i = 0; i < 6; i++) {
                CustInfo custInfo = m_msgList0.get(i);
                custInfo.sInfo = sNames[i];
                m_msgList0.set(i, custInfo);
            }
        }

        sNames = preferences.getString( "CustInfo", "" ).split( "\t" );
        if(sNames.length >= 4) {
            for(int i = 0; i < 4; i++) {
                CustInfo custInfo = m_msgList1.get(i);
                custInfo.sInfo = sNames[i];
                m_msgList1.set(i, custInfo);
            }
        }
    }

    /**
     * RESULT_CANCELED is ignored. Codes 100 and 200 return edited text in the "Info" extra, which
     * is stored at m_iCurrentRow and cached. Codes 101 and 201 reload the picture files, but only
     * for a positive result code, so RESULT_OK (-1) does not reload. The codes checked depend on
     * the current role, matching those onItemClick chose.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {  // 无返回信息
        }
        else
        {
            if(m_iRoleCode == 0) {
                if(requestCode == 100) {
                    Bundle bundle = data.getExtras();
                    String sInfo = bundle.getString("Info");

                    CustInfo custInfo = m_msgList0.get(m_iCurrentRow);
                    custInfo.sInfo = sInfo;
                    m_msgList0.set(m_iCurrentRow, custInfo);
                    SaveCustInfo();
                }
                else if(requestCode == 101) {
                    if(resultCode > 0) {
                        ReadLocalImg();
                    }
                }
            }
            else {
                if(requestCode == 200) {
                    Bundle bundle = data.getExtras();
                    String sInfo = bundle.getString("Info");

                    CustInfo custInfo = m_msgList1.get(m_iCurrentRow);
                    custInfo.sInfo = sInfo;
                    m_msgList1.set(m_iCurrentRow, custInfo);
                    SaveCustInfo();
                }
                else if(requestCode == 201) {
                    if(resultCode > 0) {
                        ReadLocalImg();
                    }
                }
            }
            // The list is redrawn for every result that is not cancelled, including one whose code
            // matched no branch.
            ba.notifyDataSetChanged();
        }
    }

    /**
     * Rows 0 and 1 and the final button row ignore taps. Text rows open CustInfoInputActivity and
     * image rows open CustImgEditActivity, with request codes 100/101 for role 0 and 200/201 for
     * role 1 so that onActivityResult knows which list to update.
     */
    private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> a, View v, int position, long id)
        {
            if(position >= 2) {
                m_iCurrentRow = position;
                CustInfo custInfo;
                int iPicBegin, iResultEditInfo, iResultEditPic;
                String sFileName = "";
                if(m_iRoleCode == 0) {
                    if(position == m_msgList0.size() - 1) return;
                    custInfo = m_msgList0.get(position);
                    iPicBegin = PIC_BEGIN0;
                    iResultEditInfo = 100;
                    iResultEditPic = 101;
                    if(position >= iPicBegin)
                        sFileName = m_imgFiles0[position - iPicBegin];
                }
                else {
                    if(position == m_msgList1.size() - 1) return;
                    custInfo = m_msgList1.get(position);
                    iPicBegin = PIC_BEGIN1;
                    iResultEditInfo = 200;
                    iResultEditPic = 201;
                    if(position >= iPicBegin)
                        sFileName = m_imgFiles1[position - iPicBegin];
                }

                // Edit rights by grade: -1 allows text and pictures, -2 allows pictures only and
                // only on an image row, and -3 allows text only. Under review or approved allows
                // nothing, and grades -10 to -4 and 0 keep the default of 0.
                int iCanEditPic = 0, iCanEditInfo = 0;
                if(m_iUserGrade < -10) {
                    iCanEditPic = 0;
                    iCanEditInfo = 0;
                }
                else if(m_iUserGrade == -1) {
                    iCanEditPic = 1;
                    iCanEditInfo = 1;
                }
                else if(m_iUserGrade == -2) {
                    iCanEditPic = position >= iPicBegin ? 1 : 0;
                    iCanEditInfo = 0;
                }
                else if(m_iUserGrade == -3) {
                    iCanEditPic = 0;
                    iCanEditInfo = 1;
                }
                else if(m_iUserGrade >= 1) {
                    iCanEditPic = 0;
                    iCanEditInfo = 0;
                }

                Intent it;
                if(position > 1 && position < iPicBegin) {
                    // Marks this departure as opening a sub-screen, so onPause plays the forward
                    // animation.
                    m_iWinState = 2;
                    it = new Intent(context, CustInfoInputActivity.class);
                    it.putExtra("Title", custInfo.sTitle);
                    it.putExtra("Info", custInfo.sInfo);
                    it.putExtra("CanEdit", iCanEditInfo);
                    startActivityForResult(it, iResultEditInfo);
                }
                else if(position >= iPicBegin){
                    m_iWinState = 2;
                    // ImgType is the picture's offset from the first image row (0 for the head, 1
                    // for the ID photo), the same index used to pick the file name.
                    int imgType = position - iPicBegin;
                    it = new Intent(context, CustImgEditActivity.class);
                    it.putExtra("Title", custInfo.sTitle);
                    it.putExtra("RoleCode", m_iRoleCode);
                    it.putExtra("ImgType", imgType);
                    it.putExtra("ImgFileName", sFileName);
                    it.putExtra("CanEditPic", iCanEditPic);
                    startActivityForResult(it, iResultEditPic);
                }
            }
        }};

    //////////////////////////////////////////////////////////////////////
    // 暂离活动时设置切换动画
    @Override
    protected void onPause() {
        // Chooses the transition for the screen being left; state 1 (back to the main screen) also
        // records 31 in app.iLastActivity. The reset to 1 afterwards means only the pause right
        // after opening a sub-screen uses the forward animation.
        switch(m_iWinState) {
            case 1://主画面
                overridePendingTransition( android.R.anim.slide_in_left, android.R.anim.slide_out_right );
                app.iLastActivity = 31;
                break;

            case 2://1级画面
                overridePendingTransition( R.anim.in_from_right, R.anim.out_to_left );
                break;
        }
        m_iWinState = 1;
        super.onPause();
    }
}
