/*
 * Checks DBHelper's login table on a fresh Robolectric database. LoginStart keeps one row per net
 * type (its last argument) and marks that row as the current login. GetLoginFlag reads the current
 * row's flag. GetLoginUserInfo(-1) returns only the current row, and a net type returns that net
 * type's row.
 */
package com.example.testsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// DBHelper's login bookkeeping: LoginStart, GetLoginFlag, GetLoginUserInfo.
@RunWith(RobolectricTestRunner.class)
public class DBHelperLoginTest {
	/**
	 * Each test opens its own helper on the application context and closes it at the end.
	 */
	private DBHelper open() {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		db.open();
		return db;
	}

	@Test
	public void loginStartMakesOneCurrentUserPerNetType() {
		DBHelper db = open();
		// An empty table gives flag 0.
		assertEquals(0, db.GetLoginFlag());
		db.LoginStart(1, "10.0.0.1", "alice", "p1", 0);
		// A login on net type 1 becomes the current row, and net type 0's row stays with
		// login_flag 0.
		db.LoginStart(1, "10.0.0.2", "bob", "p2", 1);
		assertEquals(1, db.GetLoginFlag());
		Cursor cur = db.GetLoginUserInfo(-1);
		assertTrue(cur.moveToNext());
		assertEquals("bob", cur.getString(cur.getColumnIndex("user_name")));
		assertEquals("10.0.0.2", cur.getString(cur.getColumnIndex("connect_ip")));
		assertFalse(cur.moveToNext());
		// A net type's row is found whether or not it is logged in.
		cur = db.GetLoginUserInfo(0);
		assertTrue(cur.moveToNext());
		assertEquals("alice", cur.getString(cur.getColumnIndex("user_name")));
		assertEquals(0, cur.getInt(cur.getColumnIndex("login_flag")));
		// UpdateLoginFlag changes the flag of the current row, which GetLoginFlag then returns.
		db.UpdateLoginFlag(2);
		assertEquals(2, db.GetLoginFlag());
		db.close();
	}

	@Test
	public void newUserOnANetTypeReplacesTheOldOneAndKeepsThePassword() {
		DBHelper db = open();
		db.LoginStart(1, "", "alice", "p1", 0);
		// The same user on the same net type leaves one row and keeps the latest password. Another
		// user on that net type takes over the row instead of adding a second one.
		db.LoginStart(1, "", "alice", "p9", 0);
		Cursor cur = db.GetLoginUserInfo(0);
		assertTrue(cur.moveToNext());
		assertEquals("p9", cur.getString(cur.getColumnIndex("user_pass")));
		db.LoginStart(1, "", "carol", "p3", 0);
		cur = db.GetLoginUserInfo(0);
		assertTrue(cur.moveToNext());
		assertEquals("carol", cur.getString(cur.getColumnIndex("user_name")));
		assertFalse(cur.moveToNext());
		db.close();
	}
}
