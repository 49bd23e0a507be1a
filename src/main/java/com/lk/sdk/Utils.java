/*
 * Returns the Settings.Secure ANDROID_ID string, read through the context's content resolver.
 */
package com.lk.sdk;

import android.content.Context;
import android.provider.Settings;

public class Utils
{
	/**
	 * 设备ID
	 */
	public static String id(Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
