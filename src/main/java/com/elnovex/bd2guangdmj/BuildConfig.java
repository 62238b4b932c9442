package com.elnovex.bd2guangdmj;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
