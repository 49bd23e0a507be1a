/*
 * Binds the plugin base to PlatformState: the type argument lets BasePluginInterface.init find
 * PlatformState.getInstance by reflection. Each abstract entry point and lifecycle hook then
 * forwards to that singleton. Arguments the platform methods don't take, such as the message
 * strings, are dropped here.
 */
package com.lk.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class PluginInterface extends BasePluginInterface<PlatformState>
{
	public static ApplicationInfo mApplicationInfo = null;
	private static PluginInterface mInstance = null;
	
	/**
	 * Lazily creates one plugin instance, separate from the PlatformState singleton it forwards
	 * to.
	 */
	public static PluginInterface getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new PluginInterface();
		}
		return mInstance;
	}

	public void logout(String message)
	{
		PlatformState.getInstance().DorrevikLogout();
	}

	@Override
	public void pay(String orderID, String amount, String customInfo,
			String productName, String productDesc,
			String productID, String rate, String notifyURL,String ext)
	{
		Log.i(PlatformState.TAG,"orderID=="+orderID + " ,amount=="+amount+"  ;customInfo=="+customInfo+"  ;productName=="+productName+"  ;productDesc=="+productDesc);
	    // All nine payment arguments are passed on; PlatformState decides which of them reach the
	    // server.
	    PlatformState.getInstance().DorrevikPay(orderID,amount,customInfo,productName,productDesc,productID,rate,notifyURL,ext);
		
	}

	@Override
	public void userCenter(String message)
	{
		PlatformState.getInstance().U3dDLUserCenter();
		
	}


	@Override
	public void deinit()
	{
		PlatformState.getInstance().onDeinit();
		
	}

	@Override
	public void init(Activity context)
	{
		PlatformState.getInstance().DorreVikInit(context);
		
	}

	@Override
	public void login(Activity context, String message)
	{ 
		PlatformState.getInstance().DorrevikLogin();
		
	}
	@Override
	public void onResume()
	{
		PlatformState.getInstance().onResume();
		
	}

	@Override
	public void onPause()
	{
		PlatformState.getInstance().onPause();
		
	}

	@Override
	public void onDestroy()
	{
       PlatformState.getInstance().onDestroy();
	}

	

}
