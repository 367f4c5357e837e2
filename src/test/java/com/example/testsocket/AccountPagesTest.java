/*
 * Exercises the service tab and the screens its list opens, with the app run under Robolectric by
 * the Host rule. Most tests log in a seeded paid account, switch MainActivity to its fourth tab
 * with serviceTab, then click msgListView rows by position and wait for the expected activity,
 * text or toast while the host pumps the main looper. Server answers are arranged by editing the
 * server's store before or during a test, and webDown makes the server fail so the error paths can
 * be checked. Picture flows answer the gallery and cropper intents through host.answer, because no
 * app on the device resolves them.
 */
package com.example.testsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.RadioButton;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

// The Service tab and the account pages.
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
	/**
	 * JUnit builds a new test instance, and so a new Host, for every test, so each test starts
	 * from a reloaded store and ends with the app's activities and service closed.
	 */
	@Rule
	public final Host host = new Host();

	private Store store() {
		return host.server.store;
	}

	/**
	 * Checking radio_button4 changes the tab host's current tag, and the host's next step builds
	 * ServiceActivity as that tab's activity. Waiting for the class matches it as the foreground
	 * activity, even though MainActivity stays on top of the stack.
	 */
	private void serviceTab(String user) throws Exception {
		LoginTest.loginPaid(host, user, 0);
		assertTrue(host.waitFor(MainActivity.class, 10000));
		((RadioButton) host.top().findViewById(R.id.radio_button4)).setChecked(true);
		assertTrue(host.waitFor(ServiceActivity.class, 5000));
	}

	/**
	 * Returns the row of the user currently logged in, because -1 selects the current row (see
	 * DBHelperLoginTest). The caller must move the cursor to its first row before reading.
	 */
	private Cursor me() {
		DBHelper db = new DBHelper(host.app);
		db.open();
		return db.GetLoginUserInfo(-1);
	}

	@Test
	public void serviceTabHeadBalanceAndRows() throws Exception {
		// The server gets a head picture and head id 3 for this account, so the app's sync must
		// store id 3 and a non-null picture blob in the local user row.
		store().user("zhang").head = store().user("li").head;
		store().user("zhang").headId = 3;
		serviceTab("zhang");
		host.shows("余额 50.00元");
		// The picture is fetched in the background, so the local database is polled on every step
		// instead of being read once.
		assertTrue(host.waitFor(() -> {
			Cursor c = me();
			c.moveToNext();
			return c.getInt(c.getColumnIndex("head_id")) == 3 && c.getBlob(c.getColumnIndex("head_img")) != null;
		}, 10000));
		assertEquals(3, ((MyApp) host.app).iHeadId);
		// Indexed by list position. Null entries (rows 0 and 2) are skipped, and each remaining
		// row must open its class and come back to ServiceActivity.
		Class<?>[] screens = { null, SettingActivity.class, null, EditCustInfoActivity.class, AccountLogActivity.class, ServiceDetailActivity.class };
		for (int row = 1; row < 6; row++)
			if (screens[row] != null) {
				host.clickRow(R.id.msgListView, row);
				Class<?> cls = screens[row];
				// The copy into cls makes the value usable in the lambda. The simple name is the
				// failure message, so a failing row can be identified.
				assertTrue(cls.getSimpleName(), host.waitFor(() -> host.foreground().getClass() == cls, 5000));
				// The test goes back and waits for the tab again before the next click, so the
				// next row click reaches ServiceActivity's list and not the screen just opened.
				host.back();
				assertTrue(host.waitFor(ServiceActivity.class, 5000));
			}
	}

	@Test
	public void myServicePlan() throws Exception {
		serviceTab("zhang");
		host.clickRow(R.id.msgListView, 5);
		assertTrue(host.waitFor(ServiceDetailActivity.class, 5000));
		// The details come from the server, so the test waits for one of their values before it
		// reads the whole screen text once.
		host.shows("2099-12-31");
		String s = host.screenText();
		assertTrue(s, s.contains("张三") && s.contains("20 条") && s.contains("5 条") && s.contains("50 条") && s.contains("600.00 元"));
		host.back();
		assertTrue(host.waitFor(ServiceActivity.class, 5000));
		// With the server failing, the same row does not open the details and only raises the
		// network-error toast.
		host.server.webDown(true);
		host.clickRow(R.id.msgListView, 5);
		host.toasts("联网异常，请检查网络是否正常");
	}

	@Test
	public void settingsLocationAndVersion() throws Exception {
		// Sets the position the app's location client reports. Its latitude field, 23.13, is the
		// value the store is later expected to receive.
		System.setProperty("baidu.location", "广东,广州,天河,23.13,113.26");
		serviceTab("zhang");
		host.clickRow(R.id.msgListView, 1);
		assertTrue(host.waitFor(SettingActivity.class, 5000));
		host.shows("示例货运2.1");
		// The app's service, started by the host from the app's own start intent, owns the
		// location client whose running state follows the location switch.
		ddtService service = (ddtService) host.service();
		assertTrue(host.waitFor(() -> service.mLocationClient.isStarted(), 5000));
		UISwitchButton loc = host.view(R.id.switch_loc);
		loc.setChecked(false);
		// Lets the switch's handler run: it stops the client and writes location_enable 0 into the
		// current user's row.
		host.pump(200);
		assertFalse(service.mLocationClient.isStarted());
		Cursor c = me();
		c.moveToNext();
		assertEquals(0, c.getInt(c.getColumnIndex("location_enable")));
		// NaN never equals 23.13, so the wait below can succeed only on a position reported after
		// the switch is turned on again.
		store().user("zhang").lat = Double.NaN;
		loc.setChecked(true);
		assertTrue(host.waitFor(() -> store().user("zhang").lat == 23.13, 10000)); // the position is reported again
		host.click(R.id.btn_upgrade);
		host.toasts("已经是最新版本，无需升级。");
		// Raising the server's version setting makes the same button offer a newer version, 2.2,
		// instead of the up-to-date toast.
		store().settings.put("version", "22");
		host.click(R.id.btn_upgrade);
		host.shows("发现新版本2.2");
	}

	/**
	 * Result code -1 is Activity.RESULT_OK. The gallery answer carries a content Uri and makes the
	 * app send a crop intent. The crop answer carries no data, so the app must read the JPEG that
	 * the test writes into the app's external pictures folder under the given name.
	 */
	private void pickPicture(int row, String file) throws Exception {
		host.clickRow(R.id.msgListView, row);
		assertTrue(host.waitFor(CustImgEditActivity.class, 5000));
		host.click(R.id.btn_select);
		assertEquals(Intent.ACTION_GET_CONTENT, host.outside.get(host.outside.size() - 1).getAction());
		host.answer(-1, new Intent().setData(Uri.parse("content://media/external/images/1")));
		assertEquals("com.android.camera.action.CROP", host.outside.get(host.outside.size() - 1).getAction());
		// the cropper writes the picture where it is asked to
		Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.BLUE);
		// The file name must match the output the app gave the cropper for this row. The edit test
		// uses custhead.jpg for row 8 and custid.jpg for row 9.
		try (FileOutputStream os = new FileOutputStream(new File(host.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file))) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		host.answer(-1, new Intent());
		host.click(R.id.btn_return);
		assertTrue(host.waitFor(EditCustInfoActivity.class, 5000));
	}

	/**
	 * The submit button sits at the end of the list, and a list only has views for rows it has
	 * laid out. Scrolling first lets clickText find the text.
	 */
	private void submit() throws Exception {
		host.scrollToEnd(R.id.msgListView);
		host.clickText("提交审核");
	}

	@Test
	public void editMyInfoWithPictures() throws Exception {
		// Grade -1 makes the login open the info editor directly instead of the main screen, with
		// the vehicle type and pictures still to be filled.
		store().user("chen").grade = -1; // details and pictures to be filled again
		LoginTest.loginPaid(host, "chen", 0);
		assertTrue(host.waitFor(EditCustInfoActivity.class, 10000)); // opened for the grade
		host.shows("陈七");
		host.shows("湘A66666");
		submit();
		// submit already pumped, so the toast is read at once. Validation stops at the first empty
		// field, and later it stops at the missing head picture.
		assertEquals("车型不能为空", Host.toast());
		host.clickRow(R.id.msgListView, 7);
		assertTrue(host.waitFor(CustInfoInputActivity.class, 5000));
		host.type(R.id.edit_info, "高栏");
		host.click(R.id.btn_save);
		assertTrue(host.waitFor(EditCustInfoActivity.class, 5000));
		host.scrollToEnd(R.id.msgListView);
		host.shows("高栏");
		submit();
		assertEquals("请上传 [头像] 图片", Host.toast());
		pickPicture(8, "custhead.jpg");
		pickPicture(9, "custid.jpg");
		// With the server failing, the picture upload fails. The wait ends when the uploading text
		// has gone, and the next submit with the server up sends the pictures again.
		host.server.webDown(true); // the pictures cannot go: a later submit tries again
		submit();
		assertTrue(host.waitFor(() -> !host.screenText().contains("正在上传"), 10000));
		host.server.webDown(false);
		submit();
		host.toasts("更新成功，请等待审核。");
		Store.User chen = store().user("chen");
		assertEquals("高栏", chen.vecType);
		// After a successful submit the server holds grade -11 for the account, its head picture
		// and the id photo under the upload path.
		assertEquals(-11, chen.grade);
		assertNotNull(chen.head);
		assertEquals("upload/chen_id.jpg", chen.idPhoto);
		// the stored pictures come back from the server when they are not on the device
		File head = new File(host.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "custhead.jpg");
		File id = new File(host.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "custid.jpg");
		// Both deletes must succeed, which proves the pictures had been written. Without the local
		// files, opening the editor must download them again.
		assertTrue(head.delete() && id.delete());
		((RadioButton) host.top().findViewById(R.id.radio_button4)).setChecked(true);
		// The app takes head id 1 from the server once the tab is shown again.
		assertTrue(host.waitFor(() -> ((MyApp) host.app).iHeadId == 1, 10000));
		host.clickRow(R.id.msgListView, 3);
		assertTrue(host.waitFor(EditCustInfoActivity.class, 5000));
		assertTrue(host.waitFor(() -> head.length() > 0 && id.length() > 0, 10000));
		// a picture that cannot be read back closes the progress
		host.back();
		assertTrue(host.waitFor(ServiceActivity.class, 5000));
		// Only the id picture is removed and the server fails, so its download cannot complete.
		// The progress dialog must still close, which the wait below checks through Host.dialog()
		// becoming null.
		assertTrue(id.delete());
		host.server.webDown(true);
		host.clickRow(R.id.msgListView, 3);
		assertTrue(host.waitFor(EditCustInfoActivity.class, 5000));
		assertTrue(host.waitFor(() -> Host.dialog() == null, 10000));
	}

	/** Picks a new info picture from the gallery; the cropper answers next. */
	private void chooseInfoPicture() {
		// The button opens a chooser dialog whose first item leads to the gallery. The gallery is
		// answered here, so the latest outside intent is then the cropper, answered by the caller.
		host.click(R.id.btn_info_new);
		shadowOf((AlertDialog) Host.dialog()).clickOnItem(0);
		host.pump(100);
		host.answer(-1, new Intent().setData(Uri.parse("content://media/external/images/2")));
	}

	@Test
	public void pictureUploadForAnotherUser() throws Exception {
		LoginTest.loginPaid(host, "admin", 0);
		assertTrue(host.waitFor(MainActivity.class, 10000));
		int id = store().user("li").id;
		// UserInfoActivity is started directly with the extras it reads. Its option button opens
		// UploadPicActivity for that user's id.
		host.start(new Intent(host.app, UserInfoActivity.class).putExtra("Title", "li").putExtra("IsFriend", -1));
		host.click(R.id.btn_option);
		assertTrue(host.waitFor(UploadPicActivity.class, 5000));
		host.shows("用户id：" + id);
		chooseInfoPicture();
		Bitmap bmp = Bitmap.createBitmap(48, 30, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.RED);
		// The cropper hands back a 48 by 30 bitmap in the data extra. The screen reports that
		// size, and the server stores the upload under upload/<id>_info.jpg.
		host.answer(-1, new Intent().putExtra("data", bmp));
		host.shows("图片大小：48*30");
		host.shows("上传成功");
		assertNotNull(store().files.get("upload/" + id + "_info.jpg"));
		// a cropper that gives no picture, then an upload that fails
		chooseInfoPicture();
		// A crop answer without a data extra gives the no-image message and no upload.
		host.answer(-1, new Intent());
		host.shows("未取到图像数据。");
		host.server.webDown(true);
		chooseInfoPicture();
		host.answer(-1, new Intent().putExtra("data", bmp));
		host.shows("上传失败");
	}

	@Test
	public void accountLogPages() throws Exception {
		// 22 extra log rows make the log longer than one page.
		for (int i = 0; i < 22; i++)
			store().user("zhang").log.add(new String[] { "2026-12-0" + (1 + i % 9) + " 10:00:00", "T2" + i, "3000", "0", "10" });
		serviceTab("zhang");
		host.clickRow(R.id.msgListView, 4);
		assertTrue(host.waitFor(AccountLogActivity.class, 5000));
		host.shows("信息点击消费");
		host.shows("- 0.10");
		android.widget.ListView list = host.view(R.id.msgListView);
		// The adapter holds one item more than the records, so 20 records are the first page.
		assertEquals(20, list.getAdapter().getCount() - 1);
		host.scrollToEnd(R.id.msgListView); // "read" fetches the rest
		// 22 added rows plus the 3 seeded ones give 25 records once the second page has arrived.
		assertTrue(host.waitFor(() -> list.getAdapter().getCount() - 1 == 25, 10000));
		// A second scroll brings the last rows into view, among them the annual fee record.
		host.scrollToEnd(R.id.msgListView);
		host.shows("账户扣除年费");
		host.shows("- 600.00");
	}
}
