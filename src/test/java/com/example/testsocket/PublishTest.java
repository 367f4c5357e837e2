/*
 * Covers the Home tab after a paid login and the publishing screens. It drives them through Host
 * and checks the results in host.server.store or, through host.count, in the app's database. The
 * helpers chain into the paths: home logs in and waits for HomeActivity, pickCities walks
 * CitySelectActivity one level per name, and addRecord fills InputSendMsgActivity and comes back
 * to SendMsgActivity. sendAll publishes through the send dialog, and liPublishes has a second user
 * post goods through a Peer. Each test sets the store fields it depends on, such as grade,
 * sendMax, lineMax or type, before acting.
 */
package com.example.testsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

// The Home tab and publishing: vehicle state, version check, publish goods, history, my routes.
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	@Rule
	public final Host host = new Host();

	private Store store() {
		return host.server.store;
	}

	private void home(String user) throws Exception {
		// Net type 0 matches the Peer that liPublishes opens, so both users meet on the same
		// server socket.
		LoginTest.loginPaid(host, user, 0);
		assertTrue(host.waitFor(HomeActivity.class, 10000));
	}

	/**
	 * Reads a TextView's current text as a plain String for comparisons.
	 */
	private String text(int id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	/** Picks cities in CitySelectActivity, level by level; done ends on the page reached. */
	private void pickCities(boolean done, String... names) {
		assertTrue(host.waitFor(CitySelectActivity.class, 5000));
		// Every name is clicked inside ll_parent, so a label with the same text elsewhere on
		// screen is not the one hit.
		for (String n : names)
			host.clickText(host.view(R.id.ll_parent), n);
		// With done false the picker has to leave on its own after the last name; the callers wait
		// for the screen that follows.
		if (done)
			host.click(R.id.btn_done);
	}

	@Test
	public void homeShowsTitleBannerAndVehicleState() throws Exception {
		home("zhang");
		// The banner counts as loaded once web_top holds a BitmapDrawable, and the wait allows 10
		// s for that.
		assertTrue(host.waitFor(() -> ((ImageView) host.view(R.id.web_top)).getDrawable() instanceof BitmapDrawable, 10000));
		assertEquals("示例货运", text(R.id.txt_title));
		host.click(R.id.btn_empty_left);
		// The store's emptyVec must read 1 and the button must be enabled again, so the test knows
		// the reply was handled before it reads the colour.
		assertTrue(host.waitFor(() -> store().user("zhang").emptyVec == 1 && host.view(R.id.btn_empty_left).isEnabled(), 10000));
		// Both state buttons are expected to show light_blue text after being chosen.
		int blue = host.app.getResources().getColor(R.drawable.light_blue);
		assertEquals(blue, ((Button) host.view(R.id.btn_empty_left)).getCurrentTextColor());
		host.click(R.id.btn_empty_right);
		assertTrue(host.waitFor(() -> store().user("zhang").emptyVec == 0 && host.view(R.id.btn_empty_right).isEnabled(), 10000));
		assertEquals(blue, ((Button) host.view(R.id.btn_empty_right)).getCurrentTextColor());
		assertEquals(null, Host.dialog()); // the same version: no update offered
		// a details reply too short to hold the grade
		((MyApp) host.app).sEditMyInfoRtn = "search\t张三\t";
		// Broadcasting ddt.service.command with bmt editmi makes the app handle the reply placed
		// in sEditMyInfoRtn, which here has only two fields, so the failure toast is expected.
		host.app.sendBroadcast(new Intent("ddt.service.command").putExtra("bmt", "editmi"));
		host.toasts("获取资料失败。");
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		store().settings.put("version", "22");
		home("zhang");
		assertTrue(host.waitFor(() -> Host.dialog() != null, 10000));
		assertTrue(host.screenText().contains("修正若干问题，提升稳定性。"));
		host.click(R.id.confirm_btn);
		// host.outside collects the intents that leave the app. The first one must be the package
		// install intent, and its file must be non-empty.
		assertTrue(host.waitFor(() -> !host.outside.isEmpty(), 10000));
		Intent install = host.outside.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void publishTileFollowsTheGrade() throws Exception {
		home("zhang");
		host.click(R.id.btn_send);
		assertTrue(host.waitFor(SendMsgActivity.class, 10000));
		host.back();
		store().user("zhang").grade = -3;
		host.click(R.id.btn_send);
		assertTrue(host.waitFor(EditCustInfoActivity.class, 10000));
		host.back();
		store().user("zhang").grade = -11;
		host.click(R.id.btn_send);
		assertTrue(host.waitFor(() -> Host.dialog() != null && host.screenText().contains("资料审核中"), 10000));
	}

	/** Adds a record from SendMsgActivity; from is picked on 3 levels, to on 2 and done. */
	private void addRecord(String[] from, String[] to, String goods, String count) {
		host.clickText("添加信息");
		assertTrue(host.waitFor(InputSendMsgActivity.class, 5000));
		host.click(R.id.btn_from);
		// A three-name departure has done false because the third pick ends the picker. A two-name
		// departure needs the done button.
		pickCities(from.length < 3, from);
		assertTrue(host.waitFor(InputSendMsgActivity.class, 5000));
		host.click(R.id.btn_to);
		pickCities(true, to);
		assertTrue(host.waitFor(InputSendMsgActivity.class, 5000));
		host.click(R.id.btn_goodsName);
		assertTrue(host.waitFor(OtherSelectActivity.class, 5000));
		host.clickText(goods);
		assertTrue(host.waitFor(InputSendMsgActivity.class, 5000));
		host.type(R.id.edit_goodsCount, count);
		host.click(R.id.btn_goodsUnit);
		assertTrue(host.waitFor(OtherSelectActivity.class, 5000));
		host.clickText("方");
		assertTrue(host.waitFor(InputSendMsgActivity.class, 5000));
		host.type(R.id.edit_fee, "5000");
		host.click(R.id.btn_done);
		assertTrue(host.waitFor(SendMsgActivity.class, 5000));
	}

	private void sendAll() {
		host.click(R.id.btn_send);
		// The send button opens a list dialog, and item 0 is clicked directly through its shadow.
		shadowOf((AlertDialog) Host.dialog()).clickOnItem(0);
	}

	@Test
	public void publishGoods() throws Exception {
		home("zhang");
		host.click(R.id.btn_send);
		assertTrue(host.waitFor(SendMsgActivity.class, 10000));
		host.clickText("添加信息");
		assertTrue(host.waitFor(InputSendMsgActivity.class, 5000));
		// With no departure chosen, done shows the toast and stays put. btn_cancle then returns to
		// the list.
		host.click(R.id.btn_done);
		assertEquals("请选择出发地。", Host.toast());
		host.click(R.id.btn_cancle);
		assertTrue(host.waitFor(SendMsgActivity.class, 5000));
		addRecord(new String[] { "广东", "广州", "番禺" }, new String[] { "北京", "北京" }, "钢材", "30");
		// A new record is listed as unpublished until it is sent.
		assertTrue(host.screenText(), host.screenText().contains("未发布"));
		sendAll();
		host.toasts("发布成功，今天已发布1条");
		host.shows("已发布1次");
		// Empty strings leave those search fields open, and the first match is the record just
		// published.
		Store.Goods g = store().search("广东", "广州", "番禺", "北京", "北京", "", "钢材", "").get(0);
		assertEquals("zhang", g.user);
		assertEquals("钢材", g.name);
		assertEquals("30", g.count);
		assertEquals("方", g.unit);
	}

	@Test
	public void publishLimitEditDoneDeleteAndHistory() throws Exception {
		// With sendMax at 1 only the first of the two records goes out; the second gets the limit
		// toast.
		store().user("zhang").sendMax = 1;
		home("zhang");
		host.click(R.id.btn_send);
		assertTrue(host.waitFor(SendMsgActivity.class, 10000));
		addRecord(new String[] { "广东", "广州", "番禺" }, new String[] { "北京", "北京" }, "钢材", "30");
		addRecord(new String[] { "湖南", "长沙" }, new String[] { "上海", "上海" }, "设备", "2");
		sendAll();
		host.toasts("发布成功，今天已发布1条");
		host.toasts("您最多发布1条，如需继续发布消息请联系客服人员。");
		host.pump(4000); // the send queue ends its round 3 s after its last record
		// editing keeps the record's departure: unchanged, it is not saved
		host.clickText("广东.广州.番禺→北京.北京,钢材30方,运费5000");
		assertTrue(host.waitFor(InputSendMsgActivity.class, 5000));
		assertEquals("广东.广州.番禺", text(R.id.btn_from));
		host.click(R.id.btn_done);
		assertEquals("数据没有变化,无需保存！", Host.toast());
		// the sent record's goods are gone
		assertTrue(host.waitFor(SendMsgActivity.class, 5000));
		host.clickText("广东.广州.番禺→北京.北京,钢材30方,运费5000");
		assertTrue(host.waitFor(InputSendMsgActivity.class, 5000));
		// The published record's btn_gone_del is enabled, and its effect is checked by waiting
		// until the store's search for those goods is empty.
		assertTrue(host.view(R.id.btn_gone_del).isEnabled());
		host.click(R.id.btn_gone_del);
		assertTrue(host.waitFor(SendMsgActivity.class, 5000));
		assertTrue(host.waitFor(() -> store().search("广东", "广州", "番禺", "北京", "北京", "", "钢材", "").isEmpty(), 10000));
		// the other is deleted
		host.clickText("湖南.长沙→上海.上海,设备2方,运费5000");
		assertTrue(host.waitFor(InputSendMsgActivity.class, 5000));
		// btn_del removes the unsent record from the list, checked by its goods no longer being on
		// screen.
		host.click(R.id.btn_del);
		assertTrue(host.waitFor(SendMsgActivity.class, 5000));
		assertFalse(host.screenText().contains("设备"));
		host.click(R.id.btn_his);
		assertTrue(host.waitFor(SendHisActivity.class, 5000));
		// the record sent with its goods gone is published twice; the deleted one never was
		assertTrue(host.waitFor(() -> host.screenText().contains("钢材30方") && host.screenText().contains("已发布2次")
				&& host.screenText().contains("设备2方") && host.screenText().contains("未发布"), 10000));
		// Clearing the history asks for confirmation; only after confirm_btn are the rows gone.
		host.click(R.id.btn_clear);
		host.click(R.id.confirm_btn);
		assertFalse(host.screenText().contains("钢材"));
	}

	@Test
	public void typeXChangesARecordsGoodsTypeAndSwipesARecordAway() throws Exception {
		// With type X the record editor offers goods-type choices, one of which is picked below.
		store().user("zhang").type = "X";
		home("zhang");
		host.click(R.id.btn_send);
		assertTrue(host.waitFor(SendMsgActivity.class, 10000));
		addRecord(new String[] { "广东", "广州", "番禺" }, new String[] { "北京", "北京" }, "钢材", "30");
		addRecord(new String[] { "湖南", "长沙" }, new String[] { "上海", "上海" }, "设备", "2");
		host.clickText("广东.广州.番禺→北京.北京,钢材30方,运费5000");
		assertTrue(host.waitFor(InputSendMsgActivity.class, 5000));
		host.clickText("化工");
		host.click(R.id.btn_done);
		assertTrue(host.waitFor(SendMsgActivity.class, 5000));
		// The query pins the local history table t_send_his to exactly one row with that goods
		// name and batch_id after the change.
		assertEquals(1, host.count("select count(*) from t_send_his where goods_name='钢材' and batch_id=80128"));
		// a swipe over a row shows its delete button; the record stays deleted
		ListView list = host.view(R.id.msgListView);
		String other = "湖南.长沙→上海.上海,设备2方,运费5000";
		// The row is looked up by its text each time rather than kept, because the list may rebind
		// its row views after the swipe.
		host.swipe(list, host.row(list, other));
		assertEquals(View.VISIBLE, host.row(list, other).findViewById(R.id.item_del).getVisibility());
		host.row(list, other).findViewById(R.id.item_del).performClick();
		// Pumping 100 ms lets the delete reach the database before the is_delete rows are counted.
		host.pump(100);
		assertEquals(1, host.count("select count(*) from t_send_his where is_delete=1 and goods_name='设备'"));
		// Reopening SendMsgActivity reloads the list, which must show the edited record and not
		// the swiped one.
		host.back();
		host.click(R.id.btn_send);
		assertTrue(host.waitFor(SendMsgActivity.class, 10000));
		host.shows("广东.广州.番禺→北京.北京,钢材30方,运费5000");
		assertFalse(host.screenText().contains("设备"));
	}

	private void openRoutes() throws Exception {
		home("zhang");
		host.click(R.id.btn_my_trans);
		assertTrue(host.waitFor(TransLineActivity.class, 5000));
	}

	private void addRoute() {
		// Both ends are picked on two levels with done false, so picking the city closes the
		// picker before the next button is clicked.
		host.clickText("添加线路");
		assertTrue(host.waitFor(InputSendMsgActivity.class, 5000));
		host.click(R.id.btn_from);
		pickCities(false, "广东", "广州");
		host.click(R.id.btn_to);
		pickCities(false, "北京", "北京");
		host.click(R.id.btn_done);
	}

	/** Another user publishes goods on the route 广州→北京. */
	private void liPublishes() throws Exception {
		// li is made paid before the Peer logs in, so the login reply is 23.
		store().markPaid("li", 0, "2099-12-31");
		try (Peer li = new Peer(0)) {
			assertEquals(23, li.login("li", "123456"));
			// Command 33 carries the goods on the same route as the user's. Its trailing 77 comes
			// back at the start of the command 51 reply that await matches, so the method returns
			// only once the server has answered. The try block closes the Peer afterwards.
			li.send(33, "40127\t\3\t示例货运\t13800000002\r\n\n广东\t广州\t\t北京\t北京\t\t木材\t8\t\t\t\t吨\t\t900\t1\t\t\t77\t");
			li.await(51, s -> s.startsWith("1\t77\t"));
		}
	}

	@Test
	public void myRoutesAddOpenReadAndDelete() throws Exception {
		openRoutes();
		addRoute();
		assertTrue(host.waitFor(TransLineActivity.class, 10000));
		host.shows("广州→北京");
		assertNotNull(store().route(store().user("zhang"), 1));
		liPublishes();
		host.shows("新货源 1条");
		host.clickText("广州→北京");
		assertTrue(host.waitFor(SearchTransLineActivity.class, 5000));
		host.shows("钢材30吨");
		host.clickText("木材8吨,运费900元");
		assertTrue(host.waitFor(SearchResultDetailActivity.class, 5000));
		host.back();
		host.back();
		assertTrue(host.waitFor(TransLineActivity.class, 5000));
		// Opening the route and its goods detail clears the new-goods count on the route row.
		assertFalse(host.screenText().contains("新货源"));
		// btn_edit puts the list into edit mode, and btn_close deletes the route; the store is
		// then polled until the route is gone.
		host.click(R.id.btn_edit);
		host.click(R.id.btn_close);
		assertTrue(host.waitFor(() -> store().route(store().user("zhang"), 1) == null, 10000));
		assertFalse(host.screenText().contains("广州→北京"));
	}

	@Test
	public void routeOverTheLimitIsRemoved() throws Exception {
		// With lineMax at 0 any route is over the limit, so the save is refused with the toast and
		// nothing is listed.
		store().user("zhang").lineMax = 0;
		openRoutes();
		addRoute();
		host.toasts("已超过最大定制线路数。");
		host.click(R.id.btn_cancle);
		assertTrue(host.waitFor(TransLineActivity.class, 5000));
		assertFalse(host.screenText().contains("广州→北京"));
	}

	@Test
	public void newGoodsOnARouteNotifyAndOpenMyRoutes() throws Exception {
		openRoutes();
		addRoute();
		host.shows("广州→北京");
		// Going back leaves the routes screen, and the new goods then arrive as notification 101.
		host.back();
		liPublishes();
		NotificationManager nm = (NotificationManager) host.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		assertTrue(host.waitFor(() -> shadowOf(nm).getNotification(101) != null, 10000));
		assertEquals("新货源 1条", shadowOf(shadowOf(nm).getNotification(101)).getContentText());
		// The notification's content intent is started by hand; it must reopen TransLineActivity
		// with the count shown.
		Intent open = shadowOf(shadowOf(nm).getNotification(101).contentIntent).getSavedIntent();
		host.start(open);
		assertTrue(host.waitFor(TransLineActivity.class, 5000));
		host.shows("新货源 1条");
		// the route's count comes before its first rows: a tap or a stop reads no row not there yet
		host.server.stopSockets();
		try {
			host.clickText("广州→北京");
			assertTrue(host.waitFor(SearchTransLineActivity.class, 5000));
			((MyApp) host.app).sEditTransLineRtn = "count\t2\t" + host.count("select max(id) from t_trans_line") + "\t";
			host.app.sendBroadcast(new Intent("ddt.service.command").putExtra("bmt", "edittransline"));
			host.pump(100);
			host.tapTopRowAndStop(R.id.msgListView);
			assertEquals(SearchTransLineActivity.class, host.foreground().getClass());
		} finally {
			// Listening restarts even when an assertion above fails.
			host.server.listen();
		}
	}
}
