/*
 * Holds one pair of transition animation ids as shared static state; set stores both and clear
 * resets both to 0.
 */
package com.example.testsocket;

// Tab 页打开新窗口时的切换动画,由 MainActivity.onPause 使用后清除
public class AnimCommon {
	public static int in = 0;
	public static int out = 0;

	public static void set(int inAnim, int outAnim) {
		in = inAnim;
		out = outAnim;
	}

	public static void clear() {
		in = 0;
		out = 0;
	}
}
