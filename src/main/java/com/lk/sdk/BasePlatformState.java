/*
 * The base class for a channel platform state. It stores the game's message object name and one
 * Callback per operation, and turns each platform event into a fixed result code and message for
 * the matching callback. Setters can be called at any time: each event uses whichever callback is
 * set at that moment, and an unset callback means the event is only logged. It also reads
 * application meta-data and checks that the keys the plugin needs are present.
 */
package com.lk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.lk.sdk.BasePluginInterface.Callback;

/**
 * 					渠道平台状态基类：保存游戏对象名与各个回调，把平台的结果回给游戏
 */
public abstract class BasePlatformState
{
	public final static String TAG = "BasePlatformState";

	// 回给游戏的结果码
	public final static int CODE_INIT_SUCCESS = 0;
	public final static int CODE_LOGIN_SUCCESS = 1;
	public final static int CODE_LOGIN_FAILED = 2;
	public final static int CODE_LOGIN_CANCEL = 3;
	public final static int CODE_LOGOUT_SUCCESS = 4;
	public final static int CODE_SWITCH_ACCOUNT = 5;
	public final static int CODE_PAY_SUCCESS = 6;
	public final static int CODE_PAY_FAILED = 7;
	public final static int CODE_PAY_CANCEL = 8;
	public final static int CODE_LEAVE_PLATFORM = 9;

	/**
	 * Each status carries its result code. onPayFinish sends that code with the enum name, so
	 * CANCEL reaches the pay callback as 8, "CANCEL".
	 */
	public enum PAY_STATUS
	{
		SUCCESS(CODE_PAY_SUCCESS), FAILED(CODE_PAY_FAILED), CANCEL(CODE_PAY_CANCEL);

		final int code;

		PAY_STATUS(int code)
		{
			this.code = code;
		}
	}

	/**
	 * This is protected so subclasses can read it. Here it only appears in the log line.
	 */
	protected String mMessageObjName = null;
	private Callback mInitCallback = null;
	private Callback mLoginCallback = null;
	private Callback mLogoutCallback = null;
	private Callback mPayCallback = null;
	private Callback mDeinitCallback = null;
	private Callback mSwitchAccountCallback = null;

	public void setMessageObjName(String name)
	{
		mMessageObjName = name;
	}

	public void setInitCallback(Callback callback)
	{
		mInitCallback = callback;
	}

	public void setLoginCallback(Callback callback)
	{
		mLoginCallback = callback;
	}

	public void setLogoutCallback(Callback callback)
	{
		mLogoutCallback = callback;
	}

	public void setPayCallback(Callback callback)
	{
		mPayCallback = callback;
	}

	public void setDeinitCallback(Callback callback)
	{
		mDeinitCallback = callback;
	}

	public void setSwitchAccount(Callback callback)
	{
		mSwitchAccountCallback = callback;
	}

	/**
	 * The log line is written for every event, but the callback runs only when it is non-null.
	 */
	private void answer(Callback callback, int code, String msg)
	{
		Log.d(TAG, "answer " + mMessageObjName + " -> code: " + code + "  msg: " + msg);
		if (callback != null)
		{
			callback.onFinish(code, msg);
		}
	}

	public void onInitFinish()
	{
		answer(mInitCallback, CODE_INIT_SUCCESS, "init success");
	}

	public void onLoginFinish(String umid, String token)
	{
		String msg;
		try
		{
			// The message is a JSON object with "umid" and "token" keys. org.json drops a key
			// whose value is null, so a null token leaves only "umid".
			msg = new JSONObject().put("umid", umid).put("token", token).toString();
		}
		catch (JSONException e)
		{
			// If building the JSON throws, the exception text becomes the message, yet the code is
			// still CODE_LOGIN_SUCCESS.
			msg = e.getMessage();
		}
		answer(mLoginCallback, CODE_LOGIN_SUCCESS, msg);
	}

	public void onLoginFailed()
	{
		answer(mLoginCallback, CODE_LOGIN_FAILED, "login failed");
	}

	public void onLoginCancel()
	{
		answer(mLoginCallback, CODE_LOGIN_CANCEL, "login cancel");
	}

	public void onLogoutFinish()
	{
		answer(mLogoutCallback, CODE_LOGOUT_SUCCESS, "logout success");
	}

	public void onSwitchAccountFinish()
	{
		answer(mSwitchAccountCallback, CODE_SWITCH_ACCOUNT, "switch account");
	}

	public void onPayFinish(PAY_STATUS status)
	{
		// status must not be null, since both its code and its name are read.
		answer(mPayCallback, status.code, status.name());
	}

	public void onLeavePlatform()
	{
		// Leaving the platform is answered through the deinit callback.
		answer(mDeinitCallback, CODE_LEAVE_PLATFORM, "leave platform");
	}

	/**
	 * Opening the user center is only logged. No callback receives it.
	 */
	public void onUserCenter()
	{
		Log.d(TAG, "user center opened");
	}

	/**
	 * 读取 application 的 meta-data，数字也按文字返回
	 */
	public String getMeteDataByKey(Context context, String key)
	{
		try
		{
			// metaData is the <meta-data> of the application element. It is null when the manifest
			// declares none, which the next line treats as a missing key.
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(key);
			// Bundle.get returns numeric meta-data as a number, so String.valueOf turns an integer
			// value of 3107 into "3107".
			return value == null ? null : String.valueOf(value);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e(TAG, "application info not found", e);
			return null;
		}
	}

	/**
	 * 初始化后检查插件读取的 meta-data 是否都已配置
	 */
	public void check(Activity activity)
	{
		// A missing key is only logged. Initialization continues regardless.
		for (String key : new String[] { "AppId", "AppKey", "MERCHANT_ID", "SERVER_SEQ_NUM" })
		{
			if (getMeteDataByKey(activity, key) == null)
			{
				Log.e(TAG, "meta-data " + key + " is missing in AndroidManifest.xml");
			}
		}
	}
}
