/*
 * Lists the user's saved outgoing messages from the local database, and lets the user add or edit
 * one in InputSendMsgActivity, delete one by swiping its row sideways, clear the whole list, or
 * send with a chosen resend count. m_InputInfo is the shared state: the adapter draws it plus one
 * trailing "add" row, and every action changes it and then calls notifyDataSetChanged. Sending and
 * deleting write to the database through DBHelper and then start the service with
 * SocThread.UI_SEND_MSG. Broadcasts from the service reach onReceiveBro, which reloads the list.
 * m_iWinState records how the user is leaving, and onPause uses it to pick the exit animation.
 */
package com.example.testsocket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SendMsgActivity extends MyActivity
{
	/**
	 * Request codes for startActivityForResult; onActivityResult handles results for WIN_INPUT
	 * only.
	 */
	static final int WIN_INPUT = 100;
	static final int WIN_HIS = 110;
	/**
	 * Mode values travel as the "Mode" extra to the input screen and come back in its result;
	 * MODE_EDIT, MODE_NEW and MODE_DEL also serve as m_iWinState values.
	 */
	static final int MODE_EDIT = 1;
	static final int MODE_NEW = 2;
	static final int MODE_DEL = 3;
	static final int MODE_GONE_DEL = 4;		// 处理过的，可删除
	static final int MODE_SEND_EDIT = 5;
	static final int MODE_NEW_TRANS_LINE = 10;
	
	private MyApp app;
	private Context context;
	private Button m_btnReturn = null;
	private UIIconButton m_btnSend = null;
	private UIIconButton m_btnDel = null;
	private Button m_btnHis = null;
	private ListView listView = null;
	/**
	 * Backs the adapter: position i shows element i, and position size() is the "add" row.
	 */
	private ArrayList<inputInfo> m_InputInfo;
	/**
	 * Set just before leaving the screen; onPause reads it to choose a transition and then resets
	 * it to MODE_EDIT.
	 */
	private int m_iWinState = MODE_EDIT;
	/**
	 * List position under the latest touch, from pointToPosition, or -1 when no row is there; the
	 * row at this position is the only one that can show its delete button.
	 */
	private int index = -1;
	/**
	 * True while a swiped row shows its delete button; touches elsewhere and item clicks turn it
	 * off and rebind the rows.
	 */
	private boolean bEditMode = false;
	int[] m_delXY = new int[2];
	int[] m_delWH = new int[2];
	/**
	 * Cap on unsent entries, checked when the add row is tapped.
	 */
	private int m_iSendMax = 20;
	/**
	 * Row opened in the input screen; onActivityResult replaces or removes the entry at this
	 * position.
	 */
	private int m_iCurrentRow = -1;
	private String m_sAddLabel = "添加信息";
	BaseAdapter ba;
	/**
	 * Order matters: showDialog maps choice 0, 1 and 2 to resend counts 0, 5 and 10.
	 */
	private String[] batch_send_items = {"发帖1次，不重发", "重发5次（每5分钟发1次）",
		"重发10次（每5分钟发1次）"};
	
	/**
	 * 收到服务广播后重新从数据库读取
	 */
	public void onReceiveBro(Context context, Intent intent)
	{
		// Only the "bmt" extra of this action is read: "sov" re-enables Send and Delete and
		// reloads, "sed" only reloads, and any other value is ignored.
		if (intent.getAction().equals("ddt.service.command"))
		{
			String sReturn = intent.getStringExtra("bmt");
			if (sReturn.equals("sov"))
			{
				SetButtonEnabled(true);
				ReadAllSendHis();
				ba.notifyDataSetChanged();
			}
			else if (sReturn.equals("sed"))
			{
				ReadAllSendHis();
				ba.notifyDataSetChanged();
				
			}
		}
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_msg_activity);
		context = this;
		app = (MyApp)this.getApplicationContext();
		ddtUserInfo userinfo = app.getUserInfo();
		// Without user info the activity finishes before any view is wired up, and the return
		// keeps the rest of onCreate from running.
		if (userinfo == null)
		{
			Toast.makeText(context, "未连接服务器，请稍后重试。", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}
		listView = (ListView) findViewById(R.id.msgListView);
		m_btnReturn = (Button) this.findViewById(R.id.btn_return);
		m_btnSend = (UIIconButton) this.findViewById(R.id.btn_send);
		m_btnHis = (Button) this.findViewById(R.id.btn_his);
		m_btnDel = (UIIconButton) this.findViewById(R.id.btn_del);
		m_btnDel.setIconPadding(10);
		m_btnSend.setIconPadding(10);
		
		// Created before the adapter and listeners, which all read it.
		m_InputInfo = new ArrayList<inputInfo>(50);
		
		m_btnSend.setOnClickListener(new BtnSendOnClickListener());
		m_btnDel.setOnClickListener(new BtnDelOnClickListener());
		m_btnHis.setOnClickListener(new BtnHisOnClickListener());
		m_btnReturn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				m_iWinState = MODE_EDIT;
				finish();
			}
		});
		ba = new BaseAdapter()
		{
			public int getCount()
			{
				// One extra row for the "add" entry, so an empty list still shows a single add
				// row.
				return m_InputInfo.size() + 1;
			}
			
			// Clicks and deletes index m_InputInfo by position directly, so the item and id values
			// here are not used.
			public Object getItem(int position)
			{
				return null;
			}
			
			public long getItemId(int position)
			{
				return 0;
			}
			
			// Caches the child views of each inflated row in its tag, so a recycled row skips the
			// findViewById lookups.
			class ViewHoldler
			{
				TextView item_append;
				TextView item_msg;
				TextView item_time;
				TextView item_send_state;
				Button item_del;
				ImageView img_plus;
			}

			public View getView(int position, View convertView,
					ViewGroup parent)
			{
				ViewHoldler holdler;
				if (convertView == null)
				{
					holdler = new ViewHoldler();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.send_msg_list, parent, false);
					holdler.item_append = (TextView) convertView
							.findViewById(R.id.item_append);
					holdler.item_msg = (TextView) convertView
							.findViewById(R.id.item_msg);
					holdler.item_time = (TextView) convertView
							.findViewById(R.id.item_time);
					holdler.item_send_state = (TextView) convertView
							.findViewById(R.id.item_send_state);
					holdler.item_del = (Button) convertView
							.findViewById(R.id.item_del);
					holdler.img_plus = (ImageView) convertView
							.findViewById(R.id.iv_plus);
					convertView.setTag(holdler);
				}
				else
					holdler = (ViewHoldler) convertView.getTag();
				String sTemp;
				inputInfo info;
				// The add row clears the message fields, because a recycled convertView may still
				// hold text from a message row.
				if (position >= m_InputInfo.size())
				{
					holdler.item_msg.setText("");
					holdler.item_time.setText("");
					holdler.item_send_state.setText("");
					holdler.item_append.setText(m_sAddLabel);
					holdler.img_plus.setVisibility(View.VISIBLE);
				}
				else
				{
					info = m_InputInfo.get(position);
					holdler.item_append.setText("");
					holdler.item_msg.setText(MakeCityLabel(info) + ","
							+ MakeGoodsLabel(info));
					// A time is formatted only when the stored string is longer than 16
					// characters; otherwise the time is blank.
					if (info.sSendTime.length() > 16)
					{
						sTemp = ddtFunction.FormatChatTime(info.sSendTime);
						holdler.item_time.setText(sTemp);
					}
					else
						holdler.item_time.setText("");
					
					// The send count sets the state text first, and a resend value overrides it;
					// for example iSendCount 2 with iResend 3 shows the green "重发剩3次".
					if (info.iSendCount > 0)
					{
						holdler.item_send_state.setTextColor(context
								.getResources().getColor(R.drawable.gray));
						holdler.item_send_state.setText("已发布"
								+ info.iSendCount + "次");
					}
					else if (info.iSendCount == 0)
					{
						holdler.item_send_state.setTextColor(context
								.getResources().getColor(
										R.drawable.light_green));
						holdler.item_send_state.setText("未发布");
					}
					
					if (info.iResend > 0)
					{
						holdler.item_send_state.setTextColor(context
								.getResources().getColor(
										R.drawable.light_green));
						holdler.item_send_state.setText("重发剩" + info.iResend
								+ "次");
					}
					else if (info.iResend == -100)
					{
						holdler.item_send_state.setTextColor(context
								.getResources().getColor(
										R.drawable.light_green));
						holdler.item_send_state.setText("等待重发");
					}
					
					holdler.img_plus.setVisibility(View.GONE);
				}
				
				// Rebinding replays the in or out animation on the indexed row. Every other row
				// hides its button, so only one delete button is ever visible.
				if (position == index)
				{
					if (bEditMode == true)
					{
						holdler.item_del.setVisibility(View.VISIBLE);
						holdler.item_del.startAnimation(AnimationUtils
								.loadAnimation(context, R.anim.push_right_in));
					}
					else
					{
						holdler.item_del.setVisibility(View.GONE);
						holdler.item_del.startAnimation(AnimationUtils
								.loadAnimation(context, R.anim.push_right_out));
					}
					holdler.item_del.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v)
						{
							// The record id is read from m_InputInfo before the row is removed.
							// The service is started after the database call, so it runs after
							// MakeDelFlagInputInfo returns.
							bEditMode = false;
							DBHelper dbh = new DBHelper(context);
							dbh.open();
							dbh.MakeDelFlagInputInfo(m_InputInfo.get(index).id);
							dbh.close();
							Intent itSrv = new Intent(".ddtService").setPackage(getPackageName());
							itSrv.putExtra("iCmd", SocThread.UI_SEND_MSG);
							startService(itSrv);
							m_InputInfo.remove(index);
							Button btn = (Button) v;
							btn.setVisibility(View.GONE);
							btn.startAnimation(AnimationUtils.loadAnimation(
									context, R.anim.push_right_out));
							ba.notifyDataSetChanged();
							// Send and Delete follow the list size, so removing the last row
							// disables both.
							if (m_InputInfo.size() > 0)
								SetButtonEnabled(true);
							else
								SetButtonEnabled(false);
						}
					});
				}
				else
				{
					holdler.item_del.setVisibility(View.GONE);
				}
				return convertView;
			}
		};
		listView.setAdapter(ba);
		listView.setOnItemClickListener(this.onClickListener);
		listView.setOnTouchListener(this.onTouchListener);
		
		// DelOldSendMsg runs before the read, so the list reflects the database after that call.
		DelOldSendMsg();
		ReadAllSendHis();
		SetBtnState();
		ba.notifyDataSetChanged();
		
		// Once the user's send count reaches their limit, a dialog is shown; both of its buttons
		// close this screen.
		if (userinfo.iSendCount >= userinfo.iSendMax)
		{
			String sNote = String.format("您最多发布%d条，开通发布请联系客服人员",
					userinfo.iSendMax);
			ShowCanNotSendDialog(sNote, userinfo.sServicePhone);
		}
	}
	
	/**
	 * Builds a two-button dialog. The call button dials sPhone only if user info is still present.
	 * Both buttons dismiss the dialog and finish the activity.
	 */
	private void ShowCanNotSendDialog(String sMsg, final String sPhone)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(sMsg);
		builder.setTitle("发布失败");
		builder.setPositiveButton("立即拨打", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				ddtUserInfo info = app.getUserInfo();
				if (info != null)
				{
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + sPhone));
					startActivity(intent);
				}
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				finish();
			}
		});
		CustomDialog d2 = builder.create();
		d2.show();
		
		// The width is applied after show() so the dialog window exists; a 1080-pixel-wide screen
		// gives a 1060-pixel dialog.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		LayoutParams p = d2.getWindow().getAttributes(); // 获取对话框当前的参数值
		
		/* 获取屏幕的宽度 */
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		p.width = dm.widthPixels - 20; // 宽度为屏幕宽度减20像素
		
		d2.getWindow().setAttributes(p); // 设置生效
	}
	
	/**
	 * Same flow as ShowCanNotSendDialog, differing only in title: call or cancel, then finish,
	 * with the width stretched to the screen minus 20 pixels.
	 */
	private void ShowWaitPassDialog(String sMsg, final String sPhone)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(sMsg);
		builder.setTitle("资料审核中");
		builder.setPositiveButton("立即拨打", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				ddtUserInfo info = app.getUserInfo();
				if (info != null)
				{
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + sPhone));
					startActivity(intent);
				}
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				finish();
			}
		});
		CustomDialog d2 = builder.create();
		d2.show();
		
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		LayoutParams p = d2.getWindow().getAttributes(); // 获取对话框当前的参数值
		
		/* 获取屏幕的宽度 */
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		p.width = dm.widthPixels - 20; // 宽度为屏幕宽度减20像素
		
		d2.getWindow().setAttributes(p); // 设置生效
	}
	
	/**
	 * A touch outside the list leaves edit mode; rebinding hides the delete button.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		if (bEditMode)
		{
			bEditMode = false;
			ba.notifyDataSetChanged();
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 生成“发自城市”，“发往城市”
	 * */
	private String MakeCityLabel(inputInfo info)
	{
		// Joins the origin and destination parts with an arrow, passing "全国" as the fourth
		// argument for each side.
		String s = ddtFunction.MakeCitysStaff(info.sFromProv, info.sFromCity,
				info.sFromCity2, "全国");
		s += "→";
		s += ddtFunction.MakeCitysStaff(info.sToProv, info.sToCity,
				info.sToCity2, "全国");
		return s;
	}
	
	/**
	 * 生成货物标签
	 * */
	private String MakeGoodsLabel(inputInfo info)
	{
		// Appends each non-empty field in turn. Count and unit follow the name with no separator,
		// while fee and remark are prefixed by commas; for example name "A", count "3", unit "t",
		// no fee and remark "x" give "A3t,x".
		String s = "";
		if (info.sGoodsName != null && info.sGoodsName.length() > 0)
			s = info.sGoodsName;
		if (info.sGoodsCount != null && info.sGoodsCount.length() > 0)
			s += info.sGoodsCount + info.sGoodsUnit;
		if (info.sTransFee != null && info.sTransFee.length() > 0)
			s += ",运费" + info.sTransFee;
		if (info.sRemark != null && info.sRemark.length() > 0)
			s += "," + info.sRemark;
		return s;
	}
	
	private OnItemClickListener onClickListener = new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// A tap while a delete button is showing only leaves edit mode, so it does not open
			// the editor.
			if (bEditMode)
			{
				bEditMode = false;
				ba.notifyDataSetChanged();
			}
			else
			{
				m_iWinState = MODE_NEW;
				m_iCurrentRow = position;
				Intent it = new Intent(context, InputSendMsgActivity.class);
				// Counts entries with iSendCount of 0 or less; when there are exactly 20, the add
				// is refused with a toast.
				if (position == m_InputInfo.size())
				{
					int num = 0;
					for (int i = 0; i < m_InputInfo.size(); i++)
					{
						if (m_InputInfo.get(i).iSendCount <= 0)
							num++;
					}
					if (num == m_iSendMax)
					{
						Toast.makeText(context, "一次最多添加20条未发送信息。", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// Id 0 marks a new entry, since no database row exists yet.
					it.putExtra("Id", 0);
					it.putExtra("Mode", MODE_NEW);
				}
				else
				{
					it.putExtra("Id", m_InputInfo.get(position).id);
					it.putExtra("Mode", MODE_EDIT);
				}
				startActivityForResult(it, WIN_INPUT);
			}
		}
	};
	
	private OnTouchListener onTouchListener = new OnTouchListener()
	{
		float x, y;
		float ux, uy;
		
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// The down point is stored once per gesture, and index is recomputed on every event
			// from that stored point, so it stays on the row where the finger first landed.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				x = event.getX();
				y = event.getY();
			}
			index = ((ListView) v).pointToPosition((int) x, (int) y);
			// A sideways swipe over a message row shows that row's delete button; the swipe is
			// not passed on as a tap.
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				ux = event.getX();
				uy = event.getY();
				// A swipe needs more than 50 pixels horizontally, more horizontal than vertical
				// travel, and a message row rather than the add row. For example, down at (100,40)
				// and up at (180,60) gives dx 80 > 50 and 80 > 20, so edit mode starts. Returning
				// true consumes the up event so no item click fires.
				if (Math.abs(ux - x) > 50 && Math.abs(ux - x) > Math.abs(uy - y)
						&& index >= 0 && index < m_InputInfo.size())
				{
					bEditMode = true;
					ba.notifyDataSetChanged();
					return true;
				}
			}
			return false;
		}
	};
	
	class BtnSendOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// An empty list only shows a toast; otherwise the resend-count chooser opens.
			if (m_InputInfo.size() == 0)
			{
				Toast.makeText(context, "请先输入信息内容。", Toast.LENGTH_SHORT).show();
			}
			else
			{
				showDialog();
			}
		}
		
	}
	
	class BtnDelOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			doDelInput();
		}
		
	}
	
	class BtnHisOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// MODE_DEL makes onPause use the bottom-in transition for the history screen.
			m_iWinState = MODE_DEL;
			Intent it = new Intent(context, SendHisActivity.class);
			startActivityForResult(it, WIN_HIS);
		}
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		inputInfo info;
		int id;
		int iMode;
		if (requestCode == WIN_INPUT)
		{
			// Only result code 2 is acted on. The record is reread from the database by the
			// returned id, and onResume runs after this and rereads the whole list.
			if (2 == resultCode)
			{
				id = data.getIntExtra("Id", 0);
				iMode = data.getIntExtra("Mode", 0);
				info = GetInputInfo(id);
				// 添加
				if (iMode == MODE_NEW)
				{
					info.bChecked = true;
					m_InputInfo.add(info);
					ba.notifyDataSetChanged();
					SetBtnState();
				}
				else if (iMode == MODE_EDIT || iMode == MODE_SEND_EDIT)
				{
					info.bChecked = true;
					// Replaces the entry that was tapped, using the row saved in onItemClick.
					m_InputInfo.set(m_iCurrentRow, info);
					ba.notifyDataSetChanged();
					SetBtnState();
				}
				else if (iMode == MODE_DEL)
				{
					m_InputInfo.remove(m_iCurrentRow);
					ba.notifyDataSetChanged();
					SetBtnState();
				}
				else if (iMode == MODE_GONE_DEL)
				{
					// iHasDone is set only on the freshly read copy, which is then discarded when
					// the row is removed.
					info.iHasDone = 1;
					m_InputInfo.remove(m_iCurrentRow);
					ba.notifyDataSetChanged();
					SetBtnState();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 清空所有发送信息
	 * */
	private void doDelInput()
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("确认要清空所有信息吗？清空后将无法撤回！");
		builder.setTitle("清空信息");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// 删除
				inputInfo info;
				boolean bResendChange = false;
				// The i-- after a removal keeps the next element from being skipped; for example,
				// removing index 0 of three sets i to -1, and the loop then checks the former
				// index 1. Every place in this class that fills the list sets bChecked true, so
				// the loop removes every row. bResendChange is set by any row with iResend > 0,
				// and only then is the service notified.
				for (int i = 0; i < m_InputInfo.size(); i++)
				{
					info = m_InputInfo.get(i);
					if (info.iResend > 0)
						bResendChange = true;
					if (info.bChecked)
					{
						DelInputInfo(info.id);
						m_InputInfo.remove(i);
						i--;
					}
				}
				ba.notifyDataSetChanged();
				SetBtnState();
				if (bResendChange)
				{
					Intent it = new Intent(".ddtService").setPackage(getPackageName());
					it.putExtra("iCmd", SocThread.UI_SEND_MSG);
					startService(it);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		CustomDialog d2 = builder.create();
		d2.show();
		
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		LayoutParams p = d2.getWindow().getAttributes(); // 获取对话框当前的参数值
		
		/* 获取屏幕的宽度 */
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		p.width = dm.widthPixels - 20; // 宽度为屏幕宽度减20像素
		
		d2.getWindow().setAttributes(p); // 设置生效
	}
	
	/**
	 * Shows the three entries of batch_send_items; the choice becomes the resend count passed to
	 * doSendMsg.
	 */
	private void showDialog()
	{
		new AlertDialog.Builder(this).setTitle("重发次数")
				.setItems(batch_send_items, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which)
						{
						case 0:
							doSendMsg(0);
							break;
						case 1:
							doSendMsg(5);
							break;
						case 2:
							doSendMsg(10);
							break;
						default:
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).show();
	}
	
	/**
	 * 发送信息
	 * */
	private void doSendMsg(int iReSendCount)
	{
		// For each checked row, sets iSendState to 1 and iResend to the chosen count and writes
		// SetMsgSendFlag. The database is closed before the service starts, so every flag is
		// written before the service is started.
		DBHelper dbhelper;
		inputInfo info;
		dbhelper = new DBHelper(context);
		dbhelper.open();
		// 选中的信息修改重发次数，通知重发
		for (int i = 0; i < m_InputInfo.size(); i++)
		{
			info = m_InputInfo.get(i);
			if (info.bChecked)
			{
				info.iSendState = 1;
				info.iResend = iReSendCount;
				m_InputInfo.set(i, info);
				dbhelper.SetMsgSendFlag(info.id, info.iResend);
			}
		}
		dbhelper.close();
		ba.notifyDataSetChanged();
		// 发送
		Intent it = new Intent(".ddtService").setPackage(getPackageName());
		it.putExtra("iCmd", SocThread.UI_SEND_MSG);
		startService(it);
		SetBtnState();
	}
	
	/**
	 * Text turns white when enabled and light gray when disabled, alongside the enabled state
	 * itself.
	 */
	private void SetButtonEnabled(boolean bEnabled)
	{
		if (bEnabled)
		{
			m_btnSend.setTextColor(0xffffffff);
			m_btnDel.setTextColor(0xffffffff);
		}
		else
		{
			m_btnSend.setTextColor(0xffe4e4e4);
			m_btnDel.setTextColor(0xffe4e4e4);
		}
		m_btnSend.setEnabled(bEnabled);
		m_btnDel.setEnabled(bEnabled);
	}
	
	/**
	 * 设置按钮可用状态
	 * */
	private void SetBtnState()
	{
		if (m_InputInfo.size() > 0)
		{
			SetButtonEnabled(true);
		}
		else
			SetButtonEnabled(false);
	}
	
	/**
	 * Clears the list and refills it from the rows for the current network type, marking each one
	 * checked. Callers must call notifyDataSetChanged afterwards.
	 */
	private void ReadAllSendHis()
	{
		m_InputInfo.clear();
		DBHelper dbhelper = new DBHelper(context);
		inputInfo info;
		Cursor cur;
		dbhelper.open();
		cur = dbhelper.GetAllSendMsgHis(app.GetNetType());
		while (cur.moveToNext())
		{
			info = new inputInfo();
			ddtFunction.ReadInputInfoFromDB(info, cur);
			info.bChecked = true;
			m_InputInfo.add(info);
		}
		cur.close();
		dbhelper.close();
	}
	
	/**
	 * If no row matches, a blank inputInfo is returned rather than null.
	 */
	private inputInfo GetInputInfo(int id)
	{
		inputInfo info = new inputInfo();
		DBHelper dbhelper = new DBHelper(context);
		Cursor cur;
		dbhelper.open();
		cur = dbhelper.GetInputInfo(id, app.GetNetType());
		if (cur.moveToNext())
		{
			ddtFunction.ReadInputInfoFromDB(info, cur);
		}
		dbhelper.close();
		return info;
	}
	
	private void DelInputInfo(int id)
	{
		DBHelper dbhelper = new DBHelper(context);
		dbhelper.open();
		dbhelper.MakeDelFlagInputInfo(id);
		dbhelper.close();
	}
	
	/**
	 * 删除旧的发送信息
	 * */
	private void DelOldSendMsg()
	{
		DBHelper dbhelper = new DBHelper(context);
		dbhelper.open();
		dbhelper.DelOldSendMsg(app.GetNetType());
		dbhelper.close();
	}
	
	/**
	 * Rereads on every return to this screen, so the list matches the database after the input or
	 * history screens close.
	 */
	protected void onResume()
	{
		super.onResume();
		ReadAllSendHis();
		ba.notifyDataSetChanged();
	}
	
	/**
	 * The transition follows how the screen was left. Resetting to MODE_EDIT makes any later pause
	 * default to the slide-right exit. Only MODE_EDIT records app.iLastActivity.
	 */
	protected void onPause()
	{
		super.onPause();
		switch (m_iWinState)
		{
		case MODE_EDIT:
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			app.iLastActivity = MODE_EDIT;
			break;
		case MODE_NEW:
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case MODE_DEL:
			overridePendingTransition(R.anim.in_from_bottom, R.anim.none);
			break;
		}
		m_iWinState = MODE_EDIT;
	}
}
