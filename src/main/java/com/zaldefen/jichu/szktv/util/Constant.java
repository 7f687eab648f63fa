/*
 * Static fields shared across the app. MainTest sets the screen size to 720x1280 before each test.
 */
package com.zaldefen.jichu.szktv.util;

public class Constant {
	// 屏幕的宽和高
	public static int displayWidth;
	public static int displayHeight;
	// 客户编号
	public static String id;
}
