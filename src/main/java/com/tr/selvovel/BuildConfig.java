package com.tr.selvovel;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
