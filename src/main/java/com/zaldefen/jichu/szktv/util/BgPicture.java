/*
 * Holds one picture's bytes from a server reply and exposes them through a getter only.
 */
package com.zaldefen.jichu.szktv.util;

/**
 * 服务器返回的图片，Gson 从 {"bgpic":[...]} 读出
 */
public class BgPicture {
	private byte[] bgpic;

	public byte[] getBgpic() {
		return bgpic;
	}
}
