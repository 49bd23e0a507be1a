/*
 * Defines the game-facing entry points of a plugin and routes them to a platform-state singleton.
 * The public init takes the concrete BasePlatformState subclass from the subclass's type argument
 * and fetches it through its static getInstance. It then stores the message object name and init
 * callback on it and calls the abstract init(Activity). Every other final entry point first checks
 * mInitSuccessful, hands its callback to that shared object and then calls the matching abstract
 * method. Calls made before a successful init are logged and dropped.
 */
package com.lk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Properties;

/**
 * 					lk sdk plugin
 */
public abstract class BasePluginInterface<T extends BasePlatformState>
{
	/**
	 * Asset file read by getAdId; it is loaded as a java.util.Properties file and only its ADID
	 * entry is used.
	 */
	public final static String FILE_NAME = "lk_adid.properties";
	public final static String TAG = "BasePluginInterface";
	/**
	 * Not final, so an assignment anywhere changes what getVersionCode returns.
	 */
	public  static String versionCode = "100001";

	public final String getVersionCode()
	{
		return versionCode;
	}

	/**
	 * Single result channel for every operation. The state object receives these through its
	 * setters, and the meaning of code and msg is not defined here.
	 */
	public interface Callback
	{
		public void onFinish(int code, String msg);
	}
	public abstract void init(Activity context);		//初始化
	
	/**
	 * Platform singleton obtained by reflection in init. It stays null until that lookup succeeds,
	 * and the guarded methods below dereference it only when mInitSuccessful is true.
	 */
	private BasePlatformState mObject = null;
	
	/**
	 * Set to true as soon as the singleton is found, before init(Activity) runs, so it does not
	 * show whether the platform itself finished initializing.
	 */
	private boolean mInitSuccessful=false;
	
	private boolean mCrashHandlerInit=false;

	/**
	 * 初始化接口：通过反射获取平台单例并保存回调
	 */
	public final void init(Activity context, String gameObjectName, Callback initCallback)
	{	
		Log.d(TAG, "call init method -> gameid: "+ gameObjectName + "  callback: "+  initCallback);
		
		// Reads T from the direct superclass declaration, e.g. PluginInterface extends
		// BasePluginInterface<PlatformState> gives PlatformState.class. A raw subclass or a
		// further subclass of PluginInterface makes this cast throw ClassCastException, which the
		// catches below don't handle.
		Class<T> mClass = ((Class<T>)((ParameterizedType)getClass().getGenericSuperclass())
				.getActualTypeArguments()[0]);
		try
		{
			Method method = mClass.getMethod("getInstance");
			// Invoked with a null receiver, so getInstance must be a public static no-argument
			// method on T. Lookup or invocation failures are printed and leave mObject null and
			// the flag false.
			mObject = (BasePlatformState) method.invoke(null);
			if(mObject != null)
			{
				// Name and callback are stored first so they are already in place when
				// init(Activity) and check run.
				mObject.setMessageObjName(gameObjectName);
				mObject.setInitCallback(initCallback);
				mInitSuccessful=true;
				Log.d(TAG,"-----call our init before");
			
				init(context);
			
				mObject.check(context);
				
			}
			
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		// Looks up getSdkVersion on T reflectively; a missing method or any exception is ignored
		// silently.
		if(mObject != null)
		{
			try
			{
				Method method = mClass.getMethod("getSdkVersion",
						new Class[]
						{});
				String version = (String) method.invoke(mObject, new Object[]
				{});
			}
			catch (Exception e)
			{
			}
		}

	}
	// 反初始化
	public abstract void deinit();
	/**
	 * 获取当前渠道的设备ID
	 * @param context
	 */
	public final String getDeviceId(Activity context)
	{
		return Utils.id(context); 
	}
	
	
    public final void deinit(Callback deinitCallback)
	{
    	Log.d(TAG,"call deinit method -> callback: "+  deinitCallback);
    	 // Without a successful init the callback is never stored and deinit() is never called, so
    	 // deinitCallback does not fire.
    	 if(mInitSuccessful)
    	 {
    		 mObject.setDeinitCallback(deinitCallback);
        	 deinit();
    	 }
	}
	/**
	 * 设置SID
	 * @param sid
	 */

    @Deprecated
	public void setSid(String sid)
	{
	    Log.d(TAG,"call setSid method -> sid: "+  sid);
		
	}

	public final void login(Activity context, String message, Callback loginCallback)
	{
		Log.d(TAG,"call login method -> json: "+  message + "   callback: "+ loginCallback);
		Log.d(TAG,"login check init  mInitSuccessful="+ mInitSuccessful);
		// Stores loginCallback before calling the abstract login so the platform's result reaches
		// it. Without a successful init only the two log lines happen.
		if(mInitSuccessful)
		{
			mObject.setLoginCallback(loginCallback);
			login(context, message);
		}
	}

	public final void logout(String operType, Callback logoutCallback)
	{
		Log.d(TAG,"call logout method -> operType: "+  operType + "   callback: "+ logoutCallback);
		if(mInitSuccessful)
		{
			mObject.setLogoutCallback(logoutCallback);
			logout(operType);
		}
	}

    @Deprecated
	public final void quit(String message, Callback quitCallback)
	{
	    Log.d(TAG,"call quit method -> json: "+  message + "   callback: "+ quitCallback);
		if(mInitSuccessful)
		{
			// Uses the logout callback slot, so a later logout call replaces quitCallback and the
			// reverse.
			mObject.setLogoutCallback(quitCallback);
			quit(message);
		}
	}

    @Deprecated
	public void quit(String message)
	{
	    Log.d(TAG,"call quit method -> json: "+  message);
		
	}
	// 登陆
	public abstract void login(Activity context, String message);

	// 注销
	public abstract void logout(String message);
	
	// 支付
	public abstract void pay(String orderID, String amount,  String customInfo, String productName, String productDesc, String productID, String rate, String notifyURL,String ext);

	// 用户中心
	public abstract void userCenter(String message);
	
	
	
	
	/**
	 * Replaces the stored pay callback. It has no effect before a successful init, so it must be
	 * called after init.
	 */
	public final void setPayCallback(Callback payCallback)
	{
		Log.d(TAG,"call setPayCallback method -> callback: "+  payCallback);
		if(mInitSuccessful)
		{
			mObject.setPayCallback(payCallback);
		}
		
	}
	public final void setLoginCallback(Callback loginCallback)
	{
		Log.d(TAG,"call setLoginCallback method -> callback: "+  loginCallback);
		if(mInitSuccessful)
		{
			mObject.setLoginCallback(loginCallback);
		}
		
	}
	public final void setSwitchAccountCallBack(Callback switchacc)
	{
		Log.d(TAG,"call setSwitchAccountCallBack method -> callback: "+  switchacc);
		if(mInitSuccessful)
		{
			mObject.setSwitchAccount(switchacc);
		}
		
	}
	
	
	
	/**
	 * These optional feature hooks only log unless a subclass overrides them.
	 */
	public void feedback(String message)
	{
	    Log.d(TAG,"call feedback method -> json: "+  message);
		
	}

	public void enterBBS(String message)
	{
	    Log.d(TAG,"call enterBBS method -> json: "+  message);
		
	}


	public void enterService(String accountName, String serverId)
	{
	    Log.d(TAG,"call enterService method -> roleName: "+  accountName+ "   json: "+serverId);
		
	}

	/**
	 * Mutable holder for share data passed to share(String, ShareInfo, String); imageId is 0 when
	 * never set.
	 */
	public static final class ShareInfo
	{
		private String title;
		private String content;
		private String shareUrl;
		private String subTitle;
		private String imageUrl;
		private int	   imageId;
		
		public String getTitle()
		{
			return title;
		}
		public void setTitle(String title)
		{
			this.title = title;
		}
		public String getContent()
		{
			return content;
		}
		public void setContent(String content)
		{
			this.content = content;
		}
		public String getShareUrl()
		{
			return shareUrl;
		}
		public void setShareUrl(String shareUrl)
		{
			this.shareUrl = shareUrl;
		}
		public String getSubTitle()
		{
			return subTitle;
		}
		public void setSubTitle(String subTitle)
		{
			this.subTitle = subTitle;
		}
		public String getImageUrl()
		{
			return imageUrl;
		}
		public void setImageUrl(String imageUrl)
		{
			this.imageUrl = imageUrl;
		}
		public int getImageId()
		{
			return imageId;
		}
		public void setImageId(int imageId)
		{
			this.imageId = imageId;
		}
	}

    @Deprecated
	public void setAuth(String token, String uid)
	{
	    Log.d(TAG,"call setAuth method -> token: "+  token+ "  uid: "+uid);
		
	}
    public void realNameRegister(String message)
    {
        Log.d(TAG,"call realNameRegister method -> json: "+  message);
        
    }
    public void queryUserInfo(String message)
    {
        Log.d(TAG,"call queryUserInfo method -> json: "+  message);
        
    }

	public void share(String saveType, ShareInfo shareInfo, String message)
	{
	    Log.d(TAG,"call share method -> shareType: "+  saveType+ "   shareInfo: "+shareInfo+"  json: "+  message);
		
	}
	/**
	 * Final, so subclasses cannot change it; it only logs its arguments.
	 */
	public final void share(String saveType, String title, String content, String desc, String shareUrl, String subTitle, String imageUrl, String imageId)
	{
	    Log.d(TAG,"call share method -> shareType: "+  saveType+ "   title: "+title+"  content: "+  content+"  desc: "+desc
	            +"  shereUrl: "+shareUrl+"   subTitle: "+subTitle+"   imageUrl: "+imageUrl+"   imageId: "+ imageId);
		
	}
	public void inviteFriend(String message)
	{
	    Log.d(TAG,"call inviteFriend method -> json: "+  message);
		
	}
	/** 创建角色 */
	public void createRole(String accountName, String serverId)
	{
	    Log.d(TAG,"call createRole method -> serverId: "+  accountName+ "  json: "+serverId);
		
	}

	/** 进入游戏 */
	public void enterGame(String serverId, String message)
	{
	    Log.d(TAG,"call enterGame method -> serverId: "+  serverId+ "  json: "+message);
		
	}

	/**
	 * Lifecycle hooks with empty bodies. A subclass overrides the ones it needs, as
	 * PluginInterface does for onResume, onPause and onDestroy.
	 */
	public void onNewIntent(Intent intent)
	{
		
	}
	public void onCreate()
	{
		
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
	}



	public void onStart()
	{
		
	}

	public void onStop()
	{
		
	}

	public void onDestroy()
	{
		
	}
	public void onResume()
	{
		
	}

	public void onPause()
	{
		
	}

	/**
	 * 获取AdId
	 * @param mActivity
	 * @return
	 */
	public String getAdId(Activity mActivity){
		// Returns an empty string when the activity is null or the asset can't be opened. It
		// returns null when the file loads but has no ADID key, since Properties.getProperty
		// returns null for an absent key.
		String adId = "";
		if(mActivity==null){
			Log.d(TAG, "Please pass in Context is available !");
		}else{
			// try-with-resources closes the asset stream after loading, also when load throws.
			try (InputStream in = mActivity.getAssets().open(FILE_NAME)) {
				Properties p=new Properties();
				p.load(in);
				adId = p.getProperty("ADID");
			} catch (IOException e) {
				Log.e(TAG, FILE_NAME+" is not exist !");
				e.printStackTrace();
			}
		}
		return adId; 
	}
}
