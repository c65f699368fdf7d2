/*
 * Reads and writes one boolean flag in a private preferences file; setFlurryEnable stores it and
 * enableFlurry reads it back.
 */
package com.mm.common.utility;

import android.content.Context;
import android.content.SharedPreferences;

/** @class SharedPreferUtility 用于保存SharedPrefer的公用类 */
public class SharedPreferUtility {

	/**
	 * Preferences file name that both methods must share, so a value written by one is seen by the
	 * other.
	 */
	public static final String SHARED_DSS_CONFIG = "dss_config";
	public static final String SHARED_ENABLE_FLURRY = "flurryEnable";

	// 获取是否开启Flurry
	public static boolean enableFlurry(Context context) {
		// An unset key reads as false, so it starts disabled.
		SharedPreferences settings = context.getSharedPreferences(SHARED_DSS_CONFIG, Context.MODE_PRIVATE);
		return settings.getBoolean(SHARED_ENABLE_FLURRY, false);
	}

	// 设置是否开启flurry
	public static void setFlurryEnable(Context context, boolean bEnable) {
		SharedPreferences settings = context.getSharedPreferences(SHARED_DSS_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(SHARED_ENABLE_FLURRY, bEnable);
		// commit writes to storage synchronously on the calling thread before returning.
		editor.commit();
	}
}
