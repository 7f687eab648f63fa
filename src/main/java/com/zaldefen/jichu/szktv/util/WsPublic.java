/*
 * Holds one public picture from a server reply and exposes its id, name and bytes through getters
 * only.
 */
package com.zaldefen.jichu.szktv.util;

/**
 * 服务器返回的公共图片：编号、名称（图片字节数）和图片
 */
public class WsPublic {
	private long publicid;
	private String publicname;
	private byte[] publicpic;

	public long getPublicid() {
		return publicid;
	}

	public String getPublicname() {
		return publicname;
	}

	public byte[] getPublicpic() {
		return publicpic;
	}
}
