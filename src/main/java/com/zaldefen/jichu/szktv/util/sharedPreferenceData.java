/*
 * Reads and writes the logged-in user's id and name in the private preference file "user". Each
 * call fetches the preferences again from the context it is given.
 */
package com.zaldefen.jichu.szktv.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录用户的编号和名称，编号为 -1 表示未登录
 */
public class sharedPreferenceData {
	private static final String NAME = "user";

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public Long getUserId(Context context) {
		// Returns -1 when no id has been saved, which the main screen treats as not logged in.
		return prefs(context).getLong("userId", -1);
	}

	public void saveUserId(Context context, long userId) {
		// commit writes synchronously, so a getUserId call right after sees the new id.
		prefs(context).edit().putLong("userId", userId).commit();
	}

	public void saveUserName(Context context, String userName) {
		prefs(context).edit().putString("userName", userName).commit();
	}
}
