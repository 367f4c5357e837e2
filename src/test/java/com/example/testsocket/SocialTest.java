/*
 * Drives the app's friend and message screens as user zhang, while the test edits the server's
 * store directly and logs other users in as Peer connections that send numbered commands with
 * tab-separated text. Friendships seeded in the store before a tab opens are what the app then
 * fetches, so friends() runs before tab(). Outcomes are read from the app's t_friend and t_msg
 * tables through host.count, from the screen text and from the store. Each such read is polled
 * with host.waitFor, since the effects arrive over the network.
 */
package com.example.testsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

// Friends and chat, with a second user on its own connection to the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	@Rule
	public final Host host = new Host();

	private Store store() {
		return host.server.store;
	}

	/**
	 * Adds the friendship on both sides, since the store keeps one friend list per user.
	 */
	private void friends(String a, String b) {
		store().user(a).friends.add(b);
		store().user(b).friends.add(a);
	}

	/**
	 * Marks the user paid before logging in on a connection of its own; the test requires login
	 * reply 23.
	 */
	private Peer peer(String user) throws Exception {
		store().markPaid(user, 0, "2099-12-31");
		Peer p = new Peer(0);
		assertEquals(23, p.login(user, "123456"));
		return p;
	}

	/**
	 * Logs zhang in on first use, when no activity is on top, then checks the tab's radio button
	 * and waits until that tab's activity is in the foreground.
	 */
	private void tab(int radio, Class<?> cls) throws Exception {
		if (host.top() == null) {
			LoginTest.loginPaid(host, "zhang", 0);
			assertTrue(host.waitFor(MainActivity.class, 10000));
		}
		((RadioButton) host.top().findViewById(radio)).setChecked(true);
		assertTrue(host.waitFor(() -> host.foreground().getClass() == cls, 5000));
	}

	@Test
	public void friendListPagesGroupsRequestRowHeadsAndSwipeDelete() throws Exception {
		// 12 enabled rows below means zhang has one friend besides these 11; wang becomes the
		// single disabled row.
		for (int i = 0; i < 11; i++) {
			Map<String, String> m = new HashMap<>();
			m.put("name", "f" + i);
			m.put("pass", "x");
			store().addUser(m);
			friends("zhang", "f" + i);
		}
		store().user("zhang").deletedFriends.add("wang");
		tab(R.id.radio_button2, FriendActivity.class);
		assertTrue(host.waitFor(() -> host.count("select count(*) from t_friend where enable_flag=1") == 12, 10000));
		assertEquals(1, host.count("select count(*) from t_friend where enable_flag=0 and d_user='wang'"));
		host.shows("gzwl");
		ListView list = host.view(R.id.friendListView);
		assertTrue(host.waitFor(() -> list.getCount() == 17, 5000)); // header, new request, 2 titles, 13 friends
		// gzwl's head picture must be fetched and stored in its row.
		assertTrue(host.waitFor(() -> host.count("select count(*) from t_friend where d_user='gzwl' and head_img is not null") == 1, 10000));
		host.pump(300);
		host.scrollToEnd(R.id.friendListView);
		host.shows("已删除好友");
		// a request from another user: the new-request row gets its dot
		try (Peer li = peer("li")) {
			// li then waits for a 59 reply that starts with the command and the target it answers.
			li.send(65, "zhang\t0\t");
			li.await(59, s -> s.startsWith("65\tzhang\t1"));
		}
		list.setSelection(0);
		host.shows("gzwl");
		assertTrue(host.waitFor(() -> host.row(list, "新朋友").findViewById(R.id.item_dot_pic).getVisibility() == View.VISIBLE, 10000));
		// a deleted friend's distance that is not a number reads as none when the lists reload
		host.count("select count(*) from t_friend");
		DBHelper db = new DBHelper(host.app);
		db.open();
		db.getWritableDatabase().execSQL("update t_friend set distance='未知' where d_user='wang'");
		db.close();
		// swiping a friend shows its delete button
		host.swipe(list, host.row(list, "gzwl"));
		// The click must disable the local row and remove the friendship from the store.
		host.row(list, "gzwl").findViewById(R.id.item_del).performClick();
		assertTrue(host.waitFor(() -> host.count("select count(*) from t_friend where enable_flag=0 and d_user='gzwl'") == 1, 10000));
		assertFalse(store().user("zhang").friends.contains("gzwl"));
		// The lists reload after the delete, reading wang's non-numeric distance; wang's row must
		// still appear.
		host.scrollToEnd(R.id.friendListView);
		host.shows("wang");
	}

	@Test
	public void findAUserByAccount() throws Exception {
		tab(R.id.radio_button2, FriendActivity.class);
		host.click(R.id.btn_add);
		assertTrue(host.waitFor(FriendSearchActivity.class, 5000));
		// Typed with a capital and a trailing space, the account must still find 李四.
		host.type(R.id.edit_userName, "Li ");
		((EditText) host.view(R.id.edit_userName)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(host.waitFor(UserInfoActivity.class, 5000));
		host.shows("李四");
		host.shows("广州市越秀区");
		host.back();
		assertTrue(host.waitFor(FriendSearchActivity.class, 5000));
		// An unknown account still opens UserInfoActivity, which then says the user does not
		// exist.
		host.type(R.id.edit_userName, "nobody");
		((EditText) host.view(R.id.edit_userName)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(host.waitFor(UserInfoActivity.class, 5000));
		host.shows("该用户不存在");
	}

	@Test
	public void addAFriendWhoAgreesThenChatAndCall() throws Exception {
		try (Peer xiao = peer("xiao")) {
			tab(R.id.radio_button2, FriendActivity.class);
			// With IsFriend -1 the page offers 添加好友; started again with 1 further down, it offers
			// 发送消息.
			host.start(new Intent(host.app, UserInfoActivity.class).putExtra("Title", "xiao").putExtra("IsFriend", -1));
			host.shows("肖九");
			host.shows("拨打：13800000007");
			host.clickText("拨打：13800000007");
			// The dial click's intent is found in host.outside with the number as a tel URI.
			assertEquals("tel:13800000007", host.outside.get(0).getData().toString());
			host.clickText("添加好友");
			host.toasts("已发送请求，等待对方回应。");
			String req = xiao.await(65, s -> s.startsWith("zhang\t"));
			assertEquals("0", req.split("\t")[1]);
			// xiao agrees with 66; then the app must enable xiao's row and the store must list the
			// friendship.
			xiao.send(66, "zhang\t");
			xiao.await(59, s -> s.startsWith("66\tzhang\t1"));
			assertTrue(host.waitFor(() -> host.count("select count(*) from t_friend where enable_flag=1 and d_user='xiao'") == 1, 10000));
			assertTrue(store().user("zhang").friends.contains("xiao"));
			// now a friend: chat from the user's page
			host.start(new Intent(host.app, UserInfoActivity.class).putExtra("Title", "xiao").putExtra("IsFriend", 1));
			host.shows("发送消息");
			host.clickText("发送消息");
			assertTrue(host.waitFor(ChatActivity.class, 5000));
		}
	}

	@Test
	public void agreeToARequestThenDeleteTheFriend() throws Exception {
		tab(R.id.radio_button2, FriendActivity.class);
		try (Peer li = peer("li")) {
			li.send(65, "zhang\t47\t");
			NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
			// The incoming request must raise notification id 2 with this title.
			assertTrue(host.waitFor(() -> shadowOf(nm).getNotification(2) != null, 10000));
			assertEquals("li：请求加为好友，来自：附近的人", shadowOf(shadowOf(nm).getNotification(2)).getContentTitle().toString());
			// Row 1 is the new-request row, just under the header.
			host.clickRow(R.id.friendListView, 1);
			assertTrue(host.waitFor(FriendWillAddActivity.class, 5000));
			host.shows("li");
			host.clickText("同意");
			li.await(66, s -> s.startsWith("zhang\t"));
			assertTrue(store().user("li").friends.contains("zhang"));
			// After agreeing, li's 68 query must come back with zhang in it.
			li.send(68, "open\t0\t");
			li.await(68, s -> s.startsWith("d\tzhang\t1\t"));
		}
		// Checked after li disconnects: the local row for li must be enabled as well.
		assertTrue(host.waitFor(() -> host.count("select count(*) from t_friend where enable_flag=1 and d_user='li'") == 1, 10000));
		host.back();
		assertTrue(host.waitFor(FriendActivity.class, 5000));
		host.shows("li");
		host.clickText("li");
		assertTrue(host.waitFor(UserInfoActivity.class, 5000));
		host.click(R.id.btn_del);
		host.click(R.id.confirm_btn);
		// Deleting from the user page with confirmation must remove the friendship in the store
		// and disable the local row.
		assertTrue(host.waitFor(() -> !store().user("zhang").friends.contains("li"), 10000));
		assertTrue(host.waitFor(() -> host.count("select count(*) from t_friend where enable_flag=0 and d_user='li'") == 1, 10000));
	}

	@Test
	public void messagesListShowsEachPeerWithItsUnreadCount() throws Exception {
		friends("zhang", "li");
		tab(R.id.radio_button3, MsgActivity.class);
		try (Peer li = peer("li")) {
			li.send(67, "zhang\t你好\t1\t");
			li.send(67, "zhang\t在吗\t2\t");
			li.await(59, s -> s.startsWith("67\tzhang\t1\t2"));
		}
		host.shows("在吗");
		host.shows("li");
		ListView list = host.view(R.id.msgListView);
		// The first row must show the unread count 2 for li's two messages.
		assertTrue(host.waitFor(() -> Host.hasText(list.getChildAt(0), "2"), 5000)); // the badge
		host.clickText("在吗");
		assertTrue(host.waitFor(ChatActivity.class, 5000));
		host.shows("你好");
	}

	@Test
	public void chatHistoryPagesInOlderMessagesOnlyAtTheTop() throws Exception {
		friends("zhang", "li");
		tab(R.id.radio_button3, MsgActivity.class);
		try (Peer li = peer("li")) {
			for (int i = 1; i <= 25; i++)
				li.send(67, "zhang\t消息" + i + "\t" + i + "\t");
			// 25 messages leave more than one older page, so the load-more header stays even after
			// one page is loaded.
			assertTrue(host.waitFor(() -> host.count("select count(*) from t_msg where d_user='li'") == 25, 10000));
		}
		host.clickText("消息25");
		assertTrue(host.waitFor(ChatActivity.class, 5000));
		ListView list = host.view(R.id.msgListView);
		assertEquals(11, list.getCount()); // the load-more header and the last 10
		// back from the peer's profile: no page is loaded unasked
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.iv_userPic).performClick();
		assertTrue(host.waitFor(UserInfoActivity.class, 5000));
		host.back();
		assertTrue(host.waitFor(ChatActivity.class, 5000));
		host.pump(300);
		assertEquals(11, list.getCount());
		host.scrollToTop(R.id.msgListView);
		// Reaching the top loads one page of 10 older messages: 11 rows become 21, the header plus
		// 消息6 to 消息25.
		assertEquals(21, list.getCount());
		host.shows("消息15"); // the older page, above the rows shown before
	}

	@Test
	public void chatBetweenTwoUsers() throws Exception {
		friends("zhang", "li");
		friends("zhang", "xiao");
		tab(R.id.radio_button2, FriendActivity.class); // the friend list is fetched
		// 3 enabled rows: li, xiao and the friend zhang already had.
		assertTrue(host.waitFor(() -> host.count("select count(*) from t_friend where enable_flag=1") == 3, 10000));
		tab(R.id.radio_button3, MsgActivity.class);
		try (Peer li = peer("li"); Peer xiao = peer("xiao")) {
			li.send(67, "zhang\t早上好\t1\t");
			host.shows("早上好");
			host.clickText("早上好");
			assertTrue(host.waitFor(ChatActivity.class, 5000));
			host.shows("早上好"); // the history
			// li's presence shows as 手机在线 here and must turn to 离开 after li.close().
			host.shows("手机在线");
			host.type(R.id.edit_chat, "你好");
			host.click(R.id.btn_send);
			li.await(67, s -> s.startsWith("zhang\t你好\t"));
			assertTrue(host.waitFor(() -> host.count("select count(*) from t_msg where msg='你好' and sent_state=1") == 1, 10000));
			host.shows("你好");
			li.send(67, "zhang\t收到\t2\t");
			host.shows("收到");
			xiao.send(67, "zhang\t我是肖\t3\t");
			assertTrue(host.waitFor(() -> host.count("select count(*) from t_msg where msg='我是肖'") == 1, 10000));
			// The pause gives a stray message time to appear before the negative check.
			host.pump(300);
			assertFalse(host.screenText().contains("我是肖")); // another peer's message stays out of this chat
			li.close();
			host.shows("离开");
			host.click(R.id.btn_clear);
			host.click(R.id.confirm_btn);
			// The count is not polled, so the clear must be done by the time the confirm click
			// returns.
			assertEquals(0, host.count("select count(*) from t_msg where d_user='li'"));
			// with the chat closed, a message comes as a notification that opens the chat
			host.back();
			xiao.send(67, "zhang\t还在吗\t4\t");
			NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
			// Chat messages use notification id 1; its content intent, started by hand, must open
			// the chat with xiao.
			assertTrue(host.waitFor(() -> shadowOf(nm).getNotification(1) != null, 10000));
			host.start(shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent());
			assertTrue(host.waitFor(ChatActivity.class, 5000));
			host.shows("还在吗");
			assertEquals("xiao", ((android.widget.TextView) host.view(R.id.txt_title)).getText().toString());
		}
	}
}
