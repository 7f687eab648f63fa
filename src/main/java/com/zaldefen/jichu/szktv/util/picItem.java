/*
 * Holds one picDB row: name, bytes and class id, set through setters and read back through
 * getters. In the sync and the tests, the name is the picture's byte count written as a string.
 */
package com.zaldefen.jichu.szktv.util;

/**
 * 文件数据库中的一张图片。classId：1 大背景，2 公共图片，3 logo，4 菜单背景
 */
public class picItem {
	private String picname;
	private byte[] picbyte;
	private int classId;

	public String getPicname() {
		return picname;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}

	public byte[] getPicbyte() {
		return picbyte;
	}

	public void setPicbyte(byte[] picbyte) {
		this.picbyte = picbyte;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}
}
