/*
 * Every public action ends by pumping, and a pump is a loop of step calls. Each step advances the
 * paused main looper by 20 ms, then turns what the app asked for into lifecycle calls. Service
 * intents go to one ServiceController, and recorded activity starts become controllers pushed on
 * stack. Finished activities are popped and their results returned, and a changed tab tag builds
 * or shows a tab's activity. stack, hidden, tabs, requestCodes and starterOf are shared by these
 * steps. The constructor must run before the app starts, because it writes the server list the app
 * reads.
 */
package com.example.testsocket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import standin.FreightServer;

/**
 * The host's part that Robolectric leaves out: it starts the app's own service from the intents the
 * app records, builds each started activity, hands results back to the starter, builds the tab
 * activities of MainActivity, and runs the main looper in step with real time while background
 * threads (socket, SOAP, HTTP) post to it. It starts the stand-in servers once per run, with the
 * store reloaded from its seed for each use, and points the app's login server list at them.
 * Used as a JUnit rule, it closes the app after each test.
 */
public class Host implements TestRule {
	/**
	 * The constructor writes this value as ServerIps into the app's ddtc preferences before any
	 * activity starts.
	 */
	public static final String SERVER_IPS = "login-a.main-server.example,login-b.app-service.example,127.0.0.1,";
	public final Application app = RuntimeEnvironment.getApplication();
	public final FreightServer server;
	/**
	 * Controllers in start order, with the top last. Tab activities are kept in tabs, never here.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Only activities started for a result by a known starter. The code is read when they finish.
	 */
	private final Map<Activity, Integer> requestCodes = new HashMap<>();
	/**
	 * Keyed by tab tag and built the first time a tag becomes current.
	 */
	private final Map<String, ActivityController<? extends Activity>> tabs = new HashMap<>();
	/**
	 * Changes to the set return whether they changed it, which lets hide, show and end pause,
	 * stop, restart or resume each controller only once.
	 */
	private final java.util.Set<ActivityController<?>> hidden = new java.util.HashSet<>(); // paused and stopped
	private String currentTab;
	/**
	 * A single controller serves every start intent of the app, so repeated starts reach the same
	 * service instance.
	 */
	private ServiceController<? extends Service> service;
	/** The intents the app sent to other apps, which the device does not have. */
	public final List<Intent> outside = new ArrayList<>();
	/**
	 * Keys are the very Intent objects added to outside (Intent compares by identity). Each value
	 * holds the foreground activity and the request code at the moment of sending.
	 */
	private final Map<Intent, Object[]> outsideFrom = new HashMap<>();

	/** Answers the latest intent sent to another app (a gallery, a cropper), as that app would. */
	public void answer(int resultCode, Intent data) {
		// Always answers the newest entry. Entries are never removed, so two answers in a row both
		// go to the same intent and starter.
		Object[] from = outsideFrom.get(outside.get(outside.size() - 1));
		shadowOf((Activity) from[0]).callOnActivityResult((Integer) from[1], resultCode, data);
		pump(100);
	}

	/**
	 * startOnce keeps one server for the whole run. Each Host drops its sessions, clears the
	 * failure switch and reloads the store, so no test sees another's changes. commit writes the
	 * preference synchronously, so the value is there before the app launches.
	 */
	public Host() {
		try {
			server = FreightServer.startOnce();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		server.dropSessions();
		server.webDown(false);
		server.store.load();
		app.getSharedPreferences("ddtc", 0).edit().putString("ServerIps", SERVER_IPS).commit();
	}

	@Override
	public Statement apply(final Statement base, Description description) {
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				try {
					base.evaluate();
				} finally {
					close();
				}
			}
		};
	}

	/** Ends the app: its activities and its service, and so its socket. */
	public void close() {
		closeTabs();
		for (int k = stack.size() - 1; k >= 0; k--)
			end(stack.get(k));
		stack.clear();
		if (service != null)
			service.destroy();
		service = null;
		server.dropSessions();
	}

	/** Launches the manifest's MAIN/LAUNCHER activity. */
	public Activity launch() throws Exception {
		// The launcher intent is resolved within the app's own package. A request code of -1 means
		// no result goes back to any starter.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
		main.setClassName(app, ri.activityInfo.name);
		start(main, -1);
		pump(200);
		return top();
	}

	/** Starts an activity directly, as another app or the launcher would. */
	public Activity start(Intent intent) {
		start(intent, -1);
		pump(200);
		return top();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, int requestCode) {
		try {
			ComponentName c = intent.getComponent();
			if (c == null) {
				ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
				if (ri == null) {
					outside.add(intent); // no such app on the device (dialer, WeChat, browser, installer)
					outsideFrom.put(intent, new Object[] { foreground(), requestCode });
					return;
				}
				c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
			}
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
			Activity starter = foreground();
			// The activity the user saw loses window focus before the new one is created, as it
			// would when covered.
			if (starter != null)
				starter.onWindowFocusChanged(false);
			ActivityController<? extends Activity> ac = Robolectric.buildActivity(cls, intent);
			ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			stack.add(ac);
			ac.setup();
			if (below != null) {
				hide(below);
				if (below.get() instanceof TabActivity && tabs.get(currentTab) != null)
					hide(tabs.get(currentTab));
			}
			if (requestCode >= 0 && starter != null)
				requestCodes.put(ac.get(), requestCode);
			starterOf.put(ac.get(), starter);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private final Map<Activity, Activity> starterOf = new HashMap<>();

	/** The activity on top of the stack. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The activity the user sees: the top one, or the current tab's activity inside MainActivity. */
	public Activity foreground() {
		// Inside a TabActivity the user sees the current tab's activity, not the tab host.
		Activity a = top();
		if (a instanceof TabActivity && currentTab != null && tabs.get(currentTab) != null)
			return tabs.get(currentTab).get();
		return a;
	}

	/** The activity of one of MainActivity's tabs, by tag, once it has been shown. */
	public Activity tab(String tag) {
		ActivityController<? extends Activity> c = tabs.get(tag);
		return c == null ? null : c.get();
	}

	/** Runs the app for about ms milliseconds. */
	public void pump(long ms) {
		// The do-while runs at least one step even for 0 ms. Each step takes about 20 ms of real
		// time plus its work, so pump(100) runs roughly three to five steps.
		long end = System.currentTimeMillis() + ms;
		do {
			step();
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the app until the condition holds; false after timeoutMs. */
	public boolean waitFor(BooleanSupplier cond, long timeoutMs) {
		// The condition is checked after every step. The final check covers a timeout that ends
		// before any step has run.
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			step();
			if (cond.getAsBoolean())
				return true;
		}
		return cond.getAsBoolean();
	}

	private void step() {
		// Main-looper tasks due within the next 20 ms of virtual time run first. Services, then
		// activities, then tabs are then brought in line with what those tasks requested.
		shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
		services();
		activities();
		tabs();
		// the screen is laid out again as a device's next frame would
		Activity f = foreground();
		View d = f == null ? null : f.getWindow().getDecorView();
		// A decor that has not been laid out yet has width 0 and is skipped. Otherwise lists get
		// their rows for newly arrived data.
		if (d != null && d.getWidth() > 0)
			layout(d, d.getWidth(), d.getHeight());
		try {
			// The real-time sleep gives the background threads time to post to the main looper
			// before the next step.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@SuppressWarnings("unchecked")
	private void services() {
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			ResolveInfo ri = app.getPackageManager().resolveService(i, 0);
			if (ri == null)
				continue;
			if (service == null) {
				try {
					service = Robolectric.buildService((Class<? extends Service>) Class.forName(ri.serviceInfo.name)).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			service.withIntent(i).startCommand(0, 0);
		}
		while ((i = shadowOf(app).getNextStoppedService()) != null) {
			if (service != null) {
				service.destroy();
				service = null;
			}
		}
	}

	/** The running service, or null. */
	public Service service() {
		return service == null ? null : service.get();
	}

	private void activities() {
		// Starts made by any activity, tab activities included, are taken through the top
		// activity's shadow.
		Activity any = top();
		if (any != null) {
			ShadowActivity.IntentForResult ifr;
			while ((ifr = shadowOf(any).getNextStartedActivityForResult()) != null) {
				Intent in = ifr.intent;
				// A home intent is ignored, so the stack keeps its activities.
				if (Intent.ACTION_MAIN.equals(in.getAction()) && in.hasCategory(Intent.CATEGORY_HOME))
					continue; // back to the launcher: the app stays as it is
				// An explicit intent for the class already on top, with NEW_TASK set and CLEAR_TOP
				// not set, goes to that activity's onNewIntent instead of stacking a second
				// instance.
				if (in.getComponent() != null && top() != null && (in.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0
						&& in.getComponent().getClassName().equals(top().getClass().getName())
						&& (in.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
					stack.get(stack.size() - 1).newIntent(in);
					continue;
				}
				// Plain starts are recorded with a negative code, so their activities never get a
				// requestCodes entry.
				start(in, ifr.requestCode);
			}
		}
		// a tab's activity that finishes finishes MainActivity, as a child of the tab host does
		for (ActivityController<? extends Activity> c : tabs.values())
			if (c.get().isFinishing())
				for (ActivityController<? extends Activity> ac : stack)
					if (ac.get() instanceof TabActivity)
						ac.get().finish();
		// finished activities leave the stack; their result goes back to the starter
		for (int k = stack.size() - 1; k >= 0; k--) {
			// Going from the top down keeps the indexes still to be visited valid after remove.
			ActivityController<? extends Activity> ac = stack.get(k);
			Activity a = ac.get();
			if (!a.isFinishing())
				continue;
			// Computed before the removal, because afterwards the size has changed.
			boolean wasTop = k == stack.size() - 1;
			stack.remove(k);
			// A finishing tab host ends its tab activities before itself is ended.
			if (a instanceof TabActivity)
				closeTabs();
			end(ac);
			Integer rc = requestCodes.remove(a);
			Activity starter = starterOf.remove(a);
			// The result goes back only when the finished activity was started for a result and
			// its starter is still alive. The code and intent are the ones the finished activity
			// set with setResult.
			if (rc != null && starter != null && !starter.isFinishing()) {
				ShadowActivity sa = shadowOf(a);
				shadowOf(starter).callOnActivityResult(rc, sa.getResultCode(), sa.getResultIntent());
			}
			// Only the removal of the top changes what the user sees. The new top, and its current
			// tab if it is a tab host, are restarted, resumed and given focus.
			if (wasTop && !stack.isEmpty()) {
				ActivityController<? extends Activity> next = stack.get(stack.size() - 1);
				show(next);
				if (next.get() instanceof TabActivity && tabs.get(currentTab) != null)
					show(tabs.get(currentTab));
				next.get().onWindowFocusChanged(true);
			}
		}
	}

	/**
	 * Forgetting currentTab makes a later tab host build its tab activities afresh.
	 */
	private void closeTabs() {
		for (ActivityController<? extends Activity> c : tabs.values())
			end(c);
		tabs.clear();
		currentTab = null;
	}

	private void hide(ActivityController<?> c) {
		if (hidden.add(c))
			c.pause().stop();
	}

	private void show(ActivityController<?> c) {
		if (hidden.remove(c))
			c.restart().resume();
	}

	/**
	 * A hidden controller is already stopped and is only destroyed. A visible one is paused and
	 * stopped first, so the lifecycle order is kept.
	 */
	private void end(ActivityController<?> c) {
		if (!hidden.remove(c))
			c.pause().stop();
		c.destroy();
	}

	// MainActivity's tabs: the host builds the activity of the current tab from the intent that
	// MainActivity gives the tab, as the tab host would.
	private void tabs() {
		// Only a tab host on top counts, and only a tag different from currentTab leads to any
		// change.
		Activity a = top();
		if (!(a instanceof TabActivity))
			return;
		TabHost th = ((TabActivity) a).getTabHost();
		String tag = th.getCurrentTabTag();
		if (tag == null || tag.equals(currentTab))
			return;
		// The old tab's activity is paused and stopped, and an existing controller for the new tag
		// is resumed instead of being rebuilt.
		if (currentTab != null && tabs.get(currentTab) != null)
			hide(tabs.get(currentTab));
		currentTab = tag;
		ActivityController<? extends Activity> c = tabs.get(tag);
		if (c != null) {
			show(c);
			return;
		}
		// Robolectric's tab host keeps the tab specs itself
		Intent in = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(th).getSpecByTag(tag))).getContentAsIntent();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(in.getComponent().getClassName());
			c = Robolectric.buildActivity(cls, in);
			tabs.put(tag, c);
			c.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A view of the screen the user sees, or of a showing dialog. */
	@SuppressWarnings("unchecked")
	public <T extends View> T view(int id) {
		// The screen the user sees is searched first, then a showing dialog. A view of another
		// type than the caller expects fails with ClassCastException at the caller.
		View v = foreground().findViewById(id);
		if (v == null && dialog() != null)
			v = dialog().findViewById(id);
		return (T) v;
	}

	/** Clicks a view of the screen the user sees, then runs the app a little. */
	public void click(int id) {
		View v = view(id);
		if (v == null)
			throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on " + foreground());
		v.performClick();
		pump(100);
	}

	/** Clicks the view showing this text on the screen the user sees, or on a showing dialog. */
	public void clickText(String text) {
		// While a dialog shows, only the dialog is searched.
		clickText(dialog() != null ? dialog().getWindow().getDecorView() : foreground().getWindow().getDecorView(), text);
	}

	/** Clicks the view showing this text inside a part of the screen. */
	public void clickText(View root, String text) {
		// The match is the first visible TextView, depth first, whose text equals the given one.
		View v = find(root, text);
		if (v == null)
			throw new AssertionError("no \"" + text + "\" on " + foreground() + ": " + screenText());
		// a text in a list row clicks the row, as a tap on it does
		for (View p = v; p.getParent() instanceof View; p = (View) p.getParent())
			if (p.getParent() instanceof android.widget.AdapterView && !v.isClickable()) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) p.getParent();
				int pos = list.getPositionForView(p);
				list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
				pump(100);
				return;
			}
		v.performClick();
		pump(100);
	}

	private static View find(View v, String text) {
		// A view that is not VISIBLE hides its whole subtree from the search.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Clicks a row of a list on the screen the user sees, then runs the app a little. */
	public void clickRow(int listId, int position) {
		android.widget.AdapterView<?> list = view(listId);
		// No row view is passed, so a listener gets only the position and an id of 0.
		list.performItemClick(null, position, 0);
		pump(100);
	}

	/** Scrolls a list of the screen the user sees to its end and lets it come to rest. */
	public void scrollToEnd(int listId) throws Exception {
		android.widget.AbsListView list = view(listId);
		// Each pass scrolls half the list's height, for example 400 px for an 800 px list. After
		// 50 passes it stops even if the end has not come into view.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++)
			list.scrollListBy(list.getHeight() / 2);
		// Without the idle state, scroll listeners that load more on rest would never run. The 600
		// ms pump lets such a load finish.
		stopped(list);
		pump(600);
	}

	/** The list comes to rest where it is, as after a fling. */
	private static void stopped(android.widget.AbsListView list) throws Exception {
		// AbsListView has no getter for its scroll listener, so the private field is read through
		// reflection. With no listener nothing is called.
		java.lang.reflect.Field f = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		if (f.get(list) != null)
			((android.widget.AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list,
					android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Scrolls a list of the screen the user sees to its top and lets it come to rest. */
	public void scrollToTop(int listId) throws Exception {
		android.widget.AbsListView list = view(listId);
		// A first row that is only partly visible (top above 0) also counts as not yet at the top.
		// The list must have at least one child.
		for (int i = 0; i < 50 && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0); i++)
			list.scrollListBy(-list.getHeight() / 2);
		stopped(list);
		pump(600);
	}

	/** The next frame, then a tap on the top row shown and a stop of the list, with nothing else run in between. */
	public void tapTopRowAndStop(int listId) throws Exception {
		View d = foreground().getWindow().getDecorView();
		layout(d, d.getWidth(), d.getHeight());
		android.widget.AbsListView list = view(listId);
		if (list.getChildCount() > 0)
			list.performItemClick(list.getChildAt(0), list.getFirstVisiblePosition(), 0);
		stopped(list);
	}

	/** The number that a count query gives on the app's database. */
	public int count(String sql) {
		// The query must return at least one row. Its first column is the result.
		DBHelper db = new DBHelper(app);
		db.open();
		android.database.Cursor c = db.getReadableDatabase().rawQuery(sql, null);
		c.moveToNext();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	/** The row of a list that shows this text. */
	public View row(android.widget.ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (screenText().contains(text) && hasText(list.getChildAt(i), text))
				return list.getChildAt(i);
		throw new AssertionError("no row " + text);
	}

	/** Whether a view or one inside it shows this text. */
	public static boolean hasText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (hasText(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/** Swipes a row of a list sideways. */
	public void swipe(android.widget.ListView list, View row) {
		long t = android.os.SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 120, y, 0));
		pump(100);
	}

	/** Types into a text field of the screen the user sees. */
	public void type(int id, String text) {
		// Focus is set both on the view and in the activity's shadow, so code asking for the
		// focused view finds it. setText runs the text watchers, and nothing is pumped.
		TextView v = view(id);
		v.requestFocus();
		shadowOf(foreground()).setCurrentFocus(v); // Robolectric keeps the activity's focus itself
		v.setText(text);
	}

	/** Runs the app until the screen shows the text; fails with the screen's text after 10 s. */
	public void shows(String text) {
		// Containment suffices, so a text that is part of a longer line also matches.
		if (!waitFor(() -> screenText().contains(text), 10000))
			throw new AssertionError("no \"" + text + "\" on the screen:\n" + screenText());
	}

	/** Runs the app until the latest toast is the text; fails after 10 s. */
	public void toasts(String text) {
		// Only the latest toast is compared, so a match followed by another toast fails.
		if (!waitFor(() -> text.equals(toast()), 10000))
			throw new AssertionError("no toast \"" + text + "\", the latest is \"" + toast() + "\"");
	}

	/** Runs the app until the activity on top, or the one the user sees in it, is of the given class. */
	public boolean waitFor(Class<? extends Activity> cls, long timeoutMs) {
		// The class must match exactly, and a tab's activity counts through foreground.
		return waitFor(() -> top() != null && (top().getClass() == cls || foreground().getClass() == cls), timeoutMs);
	}

	/** Presses the back key on the activity the user sees. */
	public void back() {
		// For a tab's activity the key goes to that activity, not to the tab host.
		foreground().onBackPressed();
		pump(100);
	}

	/** The latest toast's text, or null. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The latest dialog if it is showing, or null. */
	public static Dialog dialog() {
		// Only the latest dialog is looked at, so an older one still showing is not returned.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The visible text of the screen: the foreground activity (with MainActivity's tab bar) and a showing dialog. */
	public String screenText() {
		// The top activity's window comes first; for a tab host it holds the tab bar but not the
		// tab's activity, whose window is added next, then a showing dialog. Each text is on its
		// own line.
		StringBuilder sb = new StringBuilder();
		Activity a = top();
		if (a != null)
			text(a.getWindow().getDecorView(), sb);
		if (foreground() != a)
			text(foreground().getWindow().getDecorView(), sb);
		if (dialog() != null)
			text(dialog().getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/**
	 * An empty text falls back to its hint. Password text that is not empty is masked as four
	 * dots, while a hint in a password field is kept.
	 */
	private static void text(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			boolean hidden = t.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod;
			if (s != null && s.length() > 0)
				sb.append(hidden && t.getText().length() > 0 ? "••••" : s).append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				text(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Draws the screen as the user sees it into target/&lt;name&gt;.png. */
	public File screenshot(String name) throws Exception {
		int w = 720, h = 1280;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		Activity a = top();
		View decor = a.getWindow().getDecorView();
		layout(decor, w, h);
		decor.draw(canvas);
		if (foreground() != a) {
			View content = a.findViewById(android.R.id.tabcontent);
			int[] at = new int[2];
			content.getLocationInWindow(at);
			View child = foreground().getWindow().getDecorView();
			layout(child, content.getWidth(), content.getHeight());
			canvas.save();
			canvas.translate(at[0], at[1]);
			child.draw(canvas);
			canvas.restore();
		}
		if (dialog() != null) {
			View d = dialog().getWindow().getDecorView();
			canvas.drawColor(0x80000000);
			d.measure(View.MeasureSpec.makeMeasureSpec(w - 40, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
			d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
			canvas.save();
			canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
			d.draw(canvas);
			canvas.restore();
		}
		File f = new File("target", name + ".png");
		f.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		return f;
	}

	/**
	 * Exact measure specs make the view take exactly w by h, laid out from the origin.
	 */
	private static void layout(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
	}
}
