/*
 * Holds one strip entry from a server reply, an id and a name, exposed through getters only.
 */
package com.zaldefen.jichu.szktv.util;

/**
 * 顶部栏的一个条目：编号和名称
 */
public class selfItem {
	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
