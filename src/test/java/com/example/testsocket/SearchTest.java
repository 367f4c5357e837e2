/*
 * Covers goods search and detail, company search and its web pages, and the nearby list.
 * atGuangzhou fixes the device location before every test. home sets the user's latitude in the
 * store to NaN and waits until it is a number again, so each test starts only after the app has
 * sent its position to the server. Results are checked on screen, in MyApp's row lists, in the
 * intents collected in host.outside, and in the store.
 */
package com.example.testsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.example.testsocket.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

// Search and nearby: goods search and detail, company search and pages, people and vehicles nearby.
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Rule
	public final Host host = new Host();

	@Before
	public void atGuangzhou() {
		// The value gives place names, then latitude 23.13 and longitude 113.26, which the map
		// marker in the last test must match.
		System.setProperty("baidu.location", "广东,广州,天河,23.13,113.26");
	}

	private Store store() {
		return host.server.store;
	}

	/** Logs in and waits until the location report reached the server. */
	private void home(String user) throws Exception {
		// NaN is used because isNaN tells it apart from any reported position.
		store().user(user).lat = Double.NaN;
		LoginTest.loginPaid(host, user, 0);
		assertTrue(host.waitFor(HomeActivity.class, 10000));
		assertTrue(host.waitFor(() -> !Double.isNaN(store().user(user).lat), 10000));
	}

	private void pickTo(String... cities) {
		host.click(R.id.btn_to);
		assertTrue(host.waitFor(CitySelectActivity.class, 5000));
		for (String c : cities)
			host.clickText(host.view(R.id.ll_parent), c);
	}

	@Test
	public void goodsSearchPagesAndNoMatch() throws Exception {
		// Fifteen extra goods are added at index 0 so they sort as older. With the two seeded
		// goods that also match, the search finds 15 + 2 = 17.
		for (int i = 0; i < 15; i++) {
			Store.Goods g = new Store.Goods();
			g.id = store().newId();
			g.user = "li";
			g.fromProv = "广东"; g.fromCity = "佛山"; g.toProv = "北京"; g.toCity = "北京";
			g.name = "瓷砖" + i; g.count = "10"; g.unit = "吨"; g.time = "2026-12-01 08:00:00";
			store().goods.add(0, g); // older than the seeded goods
		}
		assertEquals(17, store().search("广东", "", "", "北京", "", "", "", "").size());
		home("zhang");
		host.click(R.id.btn_search);
		assertTrue(host.waitFor(SearchResultActivity.class, 5000));
		host.shows("钢材30吨");
		// The departure button starts on the located province.
		assertEquals("广东", ((android.widget.Button) host.view(R.id.btn_from)).getText().toString());
		pickTo("北京", "北京");
		assertTrue(host.waitFor(SearchResultActivity.class, 5000));
		host.shows("广东-北京");
		host.shows("家具12方");
		// GetMsgList has one slot per result and leaves a slot null until its page arrives.
		List<ddtMsgInfo> rows = ((MyApp) host.app).GetMsgList();
		assertEquals(17, rows.size());
		assertTrue(host.waitFor(() -> rows.get(10) != null, 10000)); // the first page holds rows 0 to 10
		assertEquals(null, rows.get(11));
		host.scrollToEnd(R.id.msgListView);
		// Scrolling to the end loads the next page up to the last slot, index 16.
		assertTrue(host.waitFor(() -> ((MyApp) host.app).GetMsgList().get(16) != null, 10000));
		// a new search empties the rows until its count comes back: a tap or a stop reads no old row
		host.view(R.id.img_refresh).performClick();
		// Tapping the top row and stopping right after the refresh must leave the results screen
		// in front.
		host.tapTopRowAndStop(R.id.msgListView);
		assertEquals(SearchResultActivity.class, host.foreground().getClass());
		host.shows("钢材30吨");
		// A destination with no goods shows the no-data text rather than old rows.
		pickTo("西藏", "拉萨");
		host.shows("无满足条件数据。");
	}

	/** Opens the detail of the seeded steel goods from Home's search tile. */
	private void openSteelDetail(String user) throws Exception {
		home(user);
		host.click(R.id.btn_search);
		host.shows("钢材30吨");
		// The row text also includes the fee, so the goods label alone is not clicked.
		host.clickText("钢材30吨,运费5000元");
		assertTrue(host.waitFor(SearchResultDetailActivity.class, 5000));
	}

	@Test
	public void goodsDetailPosterCallAddFriendAndChat() throws Exception {
		openSteelDetail("zhang");
		host.shows("拨打：13800000002");
		assertTrue(host.screenText().contains("广东.广州→北京.北京,钢材30吨,运费5000元"));
		assertTrue(host.screenText().contains("发布时间："));
		assertTrue(host.screenText().contains("李氏贸易"));
		host.clickText("拨打：13800000002");
		// The dial intent is the last one in host.outside, and its data is the tel: URI.
		assertEquals("tel:13800000002", host.outside.get(host.outside.size() - 1).getData().toString());
		host.clickText("添加好友");
		host.toasts("已发送请求，等待对方回应。");
		// The store keeps the request with its sender and source 37.
		assertEquals("zhang", store().requests.get(0).from);
		assertEquals("37", store().requests.get(0).source);
		// a friend's goods: chat instead
		assertTrue(host.waitFor(SearchResultActivity.class, 5000));
		host.clickText("家具12方,运费3000元");
		assertTrue(host.waitFor(SearchResultDetailActivity.class, 5000));
		host.shows("发送消息");
		host.clickText("发送消息");
		assertTrue(host.waitFor(ChatActivity.class, 5000));
	}

	@Test
	public void aNegativeBalanceLeadsToThePayScreen() throws Exception {
		// User sun's detail shows a balance dialog, and its confirm button leads to the pay
		// screen.
		openSteelDetail("sun");
		host.shows("余额不足");
		host.click(R.id.confirm_btn);
		assertTrue(host.waitFor(WXPayEntryActivity.class, 5000));
	}

	@Test
	public void companySearchWithHeadPicturesAndViewQuota() throws Exception {
		store().user("zhang").nearClickMax = 1; // one view a day
		home("zhang");
		host.click(R.id.btn_company_search);
		assertTrue(host.waitFor(SearchCompanyResultActivity.class, 5000));
		host.shows("周经理");
		ListView list = host.view(R.id.msgListView);
		// The first row's head picture counts as loaded once it is a BitmapDrawable.
		assertTrue(host.waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.item_user_pic)).getDrawable() instanceof BitmapDrawable, 10000));
		host.clickText("周经理");
		assertTrue(host.waitFor(UserInfoActivity.class, 5000));
		host.shows("广州市白云区");
		host.back();
		assertTrue(host.waitFor(SearchCompanyResultActivity.class, 5000));
		host.clickText("周经理");
		assertTrue(host.waitFor(UserInfoActivity.class, 5000));
		// The second view goes over the quota of one, so the message replaces the address.
		host.shows("已超过最大查看条数，如需继续查看请联系客服人员。");
		assertFalse(host.screenText().contains("广州市白云区"));
	}

	private String page(String title, String user) {
		// When user is null only the title is sent; an empty string still adds UserName and UserId
		// 7. The back at the end closes the page so the next call starts from a fresh activity.
		Intent it = new Intent(host.app, CompanyListActivity.class).putExtra("Title", title);
		if (user != null)
			it.putExtra("UserName", user).putExtra("UserId", 7);
		host.start(it);
		String url = shadowOf((WebView) host.view(R.id.webView)).getLastLoadedUrl();
		host.back();
		return url;
	}

	@Test
	public void companyPagesAndSharing() throws Exception {
		home("zhang");
		// The online number from login appears in the URLs of several pages.
		int num = ((MyApp) host.app).getUserInfo().iOnlineNum;
		assertEquals("http://www.logistics.example/wcom/company_xg.aspx", page("洗罐企业", ""));
		assertEquals("http://www.logistics.example/wcom/company_hg.aspx", page("化工企业", ""));
		assertEquals("http://www.logistics.example/wx/app_to_web.aspx?online_num=" + num + "&user_name=zhang&act=baoxian", page("货运保险", null));
		// An empty title with a user name opens that company's content page with the UserId as
		// user_id.
		assertEquals("http://www.logistics.example/wcom/com_content.aspx?user_id=7", page("", "gzwl"));
		// sharing the referral page hands a web page request to WeChat
		List<Object> sent = new ArrayList<>();
		MyApp app = (MyApp) host.app;
		IWXAPI real = app.wxApi;
		// The proxy records the argument of every sendReq and passes every call on to the real
		// wxApi, so the app's behaviour is unchanged.
		app.wxApi = (IWXAPI) java.lang.reflect.Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] { IWXAPI.class },
				(proxy, m, args) -> {
					if (m.getName().equals("sendReq"))
						sent.add(args[0]);
					return m.invoke(real, args);
				});
		host.start(new Intent(host.app, CompanyListActivity.class).putExtra("Title", "我推荐的"));
		assertEquals("http://www.logistics.example/wx/and_sev_muser.aspx?online_num=" + num + "&user_name=zhang",
				shadowOf((WebView) host.view(R.id.webView)).getLastLoadedUrl());
		host.click(R.id.btn_share);
		// The share button shows the latest popup window; tapping pengyouquan must close it and
		// send a timeline request.
		PopupWindow pop = shadowOf(host.app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.pengyouquan).performClick();
		assertFalse(pop.isShowing());
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("http://www.logistics.example/wx/wshareg.aspx?uid=zhang", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
	}

	private void addNearUsers(int n) {
		// User i sits at latitude 23.2 + 0.01 × i and longitude 113.3, so user 0 is at 23.2 and
		// user 7 at 23.27, all with a load of 12.
		for (int i = 0; i < n; i++) {
			Map<String, String> m = new HashMap<>();
			m.put("name", "near" + i);
			m.put("pass", "x");
			m.put("custName", "车主" + i);
			m.put("vecNo", "粤C" + (10000 + i));
			m.put("vecLoad", "12");
			m.put("lat", String.valueOf(23.2 + i * 0.01));
			m.put("lon", "113.3");
			store().addUser(m);
		}
	}

	@Test
	public void peopleNearbyPagesFilterAndOpen() throws Exception {
		addNearUsers(8); // 14 users with a position: two pages
		home("zhang");
		host.click(R.id.btn_near_object);
		assertTrue(host.waitFor(NearObjectActivity.class, 5000));
		// The header shows 13, one fewer than the 14 users with a position.
		host.shows("附近的人(13)");
		assertTrue(host.screenText().contains("粤A55555"));
		assertTrue(host.screenText().contains("0米,0分钟前"));
		ListView list = host.view(R.id.msgListView);
		assertTrue(host.waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++)
				if (((ImageView) list.getChildAt(i).findViewById(R.id.item_user_pic)).getDrawable() instanceof BitmapDrawable)
					return true;
			return false;
		}, 10000));
		// The adapter count includes a footer row, so the first page holds 10 rows.
		assertEquals(10, list.getAdapter().getCount() - 1); // and the footer
		host.scrollToEnd(R.id.msgListView);
		assertTrue(host.waitFor(() -> list.getAdapter().getCount() - 1 == 13, 10000));
		// the filter reloads with its kind
		host.click(R.id.btn_select);
		PopupWindow pop = shadowOf(host.app).getLatestPopupWindow();
		ListView items = pop.getContentView().findViewById(R.id.listView);
		// Item 3 of the filter list reloads with its kind. The header and the list must both show
		// 9, and the last row, index 8, is user da.
		items.performItemClick(null, 3, 0);
		host.shows("10吨以上货车(9)");
		assertTrue(host.waitFor(() -> list.getAdapter().getCount() - 1 == 9, 10000));
		assertEquals("da", ((MyApp) host.app).GetNearObjectNode(8).sUserName); // the farthest
		assertFalse(host.screenText().contains("粤A55555"));
		host.clickText("粤C10000");
		assertTrue(host.waitFor(UserInfoActivity.class, 5000));
		host.shows("车主0");
		assertEquals("", ((MyApp) host.app).FormatTime("2026-12-15 10:00")); // a time it cannot read has no age
	}

	@Test
	public void nearbyAsksForLocationWhenItIsOff() throws Exception {
		home("zhang");
		((MyApp) host.app).iLocEnable = 0;
		host.click(R.id.btn_near_object);
		assertTrue(host.screenText().contains("请打开定位功能"));
		assertEquals(HomeActivity.class, host.foreground().getClass());
	}

	@Test
	public void searchScreensStartedDirectly() throws Exception {
		home("zhang");
		host.start(new Intent(host.app, SearchActivity.class));
		host.type(R.id.edit_keyWords, "钢材");
		pickTo("北京", "北京");
		host.click(R.id.btn_done); // three levels here: done on the district page
		assertTrue(host.waitFor(SearchActivity.class, 5000));
		host.click(R.id.btn_search);
		assertTrue(host.waitFor(SearchResultActivity.class, 5000));
		host.shows("钢材30吨");
		assertEquals("广州-北京", ((android.widget.Button) host.view(R.id.btn_title)).getText().toString());
		assertFalse(host.screenText().contains("家具")); // the keyword is searched with
		host.back();
		host.back();
		host.start(new Intent(host.app, SearchCompanyActivity.class));
		pickTo("北京", "北京");
		host.click(R.id.btn_done);
		assertTrue(host.waitFor(SearchCompanyActivity.class, 5000));
		host.click(R.id.btn_search);
		assertTrue(host.waitFor(CompanyListActivity.class, 5000));
		String url = shadowOf((WebView) host.view(R.id.webView)).getLastLoadedUrl();
		// Both province values are percent-encoded UTF-8 while the city values stay as picked, and
		// the district fields are empty.
		assertTrue(url, url.endsWith("/wcom/findcar-all.aspx?fp=%E5%B9%BF%E4%B8%9C&fc=广州&fc2=&tp=%E5%8C%97%E4%BA%AC&tc=北京&tc2="));
		// only the page's own site is given the position
		android.webkit.WebChromeClient chrome = shadowOf((WebView) host.view(R.id.webView)).getWebChromeClient();
		List<Boolean> allowed = new ArrayList<>();
		// The callback records each allow flag in call order: the page's own host must be allowed
		// and the other origin refused.
		chrome.onGeolocationPermissionsShowPrompt("http://203.0.113.10", (origin, allow, retain) -> allowed.add(allow));
		chrome.onGeolocationPermissionsShowPrompt("http://other.example", (origin, allow, retain) -> allowed.add(allow));
		assertEquals(java.util.Arrays.asList(true, false), allowed);
		host.back();
		host.back();
		host.start(new Intent(host.app, VecInMapActivity.class));
		MapView map = host.view(R.id.bmapView);
		// Exactly one overlay is drawn, the user's marker at the position set in atGuangzhou; the
		// doubles are compared within 1e-9.
		assertEquals(1, map.getMap().overlays.size());
		assertEquals(113.26, ((MarkerOptions) map.getMap().overlays.get(0)).position.longitude, 1e-9); // at the user
		assertEquals(23.13, ((MarkerOptions) map.getMap().overlays.get(0)).position.latitude, 1e-9);
	}
}
