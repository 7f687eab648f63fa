package com.zaldefen.jc.ksfcw;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
