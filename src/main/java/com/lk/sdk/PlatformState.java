/*
 * Drives the platform SDK through its Dorrevik object and reports results through the
 * BasePlatformState notification methods. A lazily created singleton keeps the Activity and SDK
 * object that every operation shares, so DorreVikInit must run before login, pay, user center or
 * exit use mDorrevik. Most entry points post their work to the main looper. Payment runs in
 * stages: the request is signed and Base64-encoded on the main thread, then posted to a pre-pay
 * server on a worker thread. The server's answer returns through mPayHandler, which opens the SDK
 * payment dialog on the main thread.
 */
package com.lk.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.InitListener;
import com.dorrevik.LoginInfo;
import com.dorrevik.LogoutListener;
import com.dorrevik.util.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 当乐渠道平台接口类
 */
public class PlatformState extends BasePlatformState
{
    public static String TAG = "LK_Platform";

    /**
     * Held statically so every PluginInterface call, each of which fetches getInstance, reaches
     * the same Activity and SDK object.
     */
    private static PlatformState _instanceSingle = null;
    private Activity mActivity = null;

    /**
     * Set inside the UI-thread block of DorreVikInit and cleared by onDestroy. While it is null,
     * onPause, onResume and onDestroy skip their SDK call.
     */
    public Dorrevik mDorrevik;

    String _appId = null;
    String _appKey = null;
    Handler mHandler = null;
    String nickname = null;

    public static PlatformState getInstance()
    {
        if (_instanceSingle == null)
        {
            _instanceSingle = new PlatformState();
        }
        return _instanceSingle;
    }

    public void DorreVikInit(Activity unityPlayer)
    {
        mActivity = unityPlayer;
        Log.d(TAG, "DorreVikInit... unityPlayer = " + mActivity);

        // The SDK is created and configured on the UI thread, and DorreVikInit returns before that
        // runs, so mDorrevik can still be null right after the call.
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Merchant id, app id, server number and app key are each read by key through
                // getMeteDataByKey, and all four are passed to Dorrevik.getInstance.
                String appId = getMeteDataByKey(mActivity, "AppId");
                String appKey = getMeteDataByKey(mActivity, "AppKey");
                String merchantid = getMeteDataByKey(mActivity, "MERCHANT_ID");
                String serverid = getMeteDataByKey(mActivity, "SERVER_SEQ_NUM");

                mDorrevik = Dorrevik.getInstance(mActivity, merchantid, appId,
                        serverid, appKey, new InitListener()
                        {

                            @Override
                            public void onInitComplete()
                            {

                                // The SDK's own completion callback only logs; the plugin reports
                                // init through onInitFinish below.
                                Log.i(TAG, "init-----");
                            }
                        });
                mDorrevik.showDorrevikIconAfterLogined(true);
                mDorrevik.setInitLocation(4);
                mDorrevik.setLogoutListener(new LogoutListener()
                {
                    public void onLogoutSuccess()
                    {

                        Log.i(TAG, "logout......");
                        // A logout that starts inside the SDK is reported as a finished account
                        // switch, then confirmed to the user in an alert.
                        onSwitchAccountFinish();
                        Util.alert(mActivity, "注销成功");
                    }

                    public void onLogoutError(String msg)
                    {

                        Util.alert(mActivity, "注销失败：" + msg);
                    }
                });
                // Reported right after configuration, without waiting for onInitComplete.
                onInitFinish();

            }
        });

    }

    public static boolean isNetworkAvailable(Context context)
    {
        // Returns false for a null context, a missing ConnectivityManager, no active network, an
        // unavailable network or any exception thrown while checking.
        boolean result = false;
        try
        {
            if (context != null)
            {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                if (cm != null)
                    if (cm.getActiveNetworkInfo() != null
                            && cm.getActiveNetworkInfo().isAvailable())
                    {
                        result = true;
                    }
            }
        } catch (Exception ex)
        {

        }
        return result;
    }

    public void DorrevikLogin()
    {
        // Posted to the main looper so the login dialog opens on the UI thread whatever thread
        // calls DorrevikLogin.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // With no usable network the login dialog is never shown, and failure is reported
                // at once.
                if (!isNetworkAvailable(mActivity))
                {
                    onLoginFailed();
                }else{
                    mDorrevik.openLoginDialog(mActivity,
                            new CallbackListener<LoginInfo>()
                            {
                                @Override
                                public void callback(int status, LoginInfo info)
                                {
                                    // Logged for every status. The branches below map 2000, 2001
                                    // and 2002 to finish, failed and cancel, and a null info or
                                    // any other status reports nothing.
                                    Log.i(TAG, "login success");
                                    // 2000 成功，2001 失败，2002 取消
                                    if (status == 2000
                                            && info != null)
                                    {
                                        String umid = info.getUmid();
                                        String token = info.getToken();
                                        Log.i(TAG, "mid:" + umid);
                                        // umid and token are forwarded unchanged to onLoginFinish.
                                        onLoginFinish(umid, token);
                                        
                                    }
                                    else if (status == 2001
                                            && info != null)
                                    {
                                        Util.alert(mActivity, "onError:" + info.getMsg());
                                        onLoginFailed();
                                    }
                                    else if (status == 2002
                                            && info != null)
                                    {
                                        Util.alert(mActivity, info.getMsg());
                                        onLoginCancel();
                                    }

                                }
                            });
                }

            }
        });

    }

    public void DorrevikLogout()
    {
        // Only reports that logout finished, on the main thread; it does not call into the SDK
        // object.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                Log.i(TAG, "LOG.....");
                onLogoutFinish();
            }

        });

    }
    /**
     * Sign key from lk_config.cfg. DorrevikPay sets it just before calling prePayRequest, which
     * reads it when building the sign.
     */
    private String key;
    public void DorrevikPay(final String orderID, final String amount, final String customInfo,
            final String productName, final String productDesc,
            final String productID, final String rate, final String notifyURL,final String ext)
    {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                // amount must parse as a float here and again in mPayHandler. The original string
                // is what goes into the bundle and the request.
                final float _amount = Float.valueOf(amount);
                Log.i(TAG, ";orderID:" + orderID + ";amount:" + _amount + ";customInfo:"+customInfo+";productName:" + productName
                        + ";productDesc:" + productDesc);
                Bundle bundle = new Bundle();
                bundle.putString("productName", productName);
                bundle.putString("productDesc", productDesc);
                bundle.putString("amount", amount);
                bundle.putString("orderId", orderID);
                bundle.putString("customInfo", customInfo);

                Log.i(TAG, "bundle==" + bundle);

                // Both values come from the lk_config.cfg asset through getProperties; a missing
                // entry or file yields null.
                String prePayUrl = getProperties(mActivity, "pre.pay.url");
                key = getProperties(mActivity, "sign.key");
                
                Log.d(TAG, "prePayUrl="+prePayUrl);
                prePayRequest(prePayUrl, bundle);


         }
        });
   
}

    private void prePayRequest(final String prePayUrl, final Bundle bundle)
    {

        try
        {
            String customInfo = bundle.getString("customInfo");
            // customInfo must hold at least three ':'-separated fields, and the third is used as
            // userName, e.g. "7:9:alice" gives "alice". With fewer fields this throws
            // ArrayIndexOutOfBoundsException, which the catch below prints, and no request is
            // posted.
            String username = customInfo.split(":")[2];
            String orderId =  bundle.getString("orderId");
            // The whole customInfo string is also sent as requestId.
            String requestId = customInfo;
            String money =  bundle.getString("amount");
            JSONObject js = new JSONObject();
            js.put("userName", username);
            js.put("orderidClient",orderId);
            js.put("requestId", requestId);
            js.put("chargeMoney", money);
            // Sign input is the plain concatenation userName+orderId+requestId+money+key with no
            // separators. For example alice, 42, 7:9:alice, 6 and key k give "alice427:9:alice6k",
            // which is then MD5-hashed.
            String temp = username+orderId+requestId+money+key;
            js.put("sign", MD5.getMD5(temp));
            Log.d(TAG, "sign="+MD5.getMD5(temp));
            Log.d(TAG, "json="+js.toString());
            // Flag 0 is Base64.DEFAULT, which pads the output and inserts line breaks; the encoded
            // JSON goes out as the single form field "data".
            String data = Base64.encodeToString(js.toString().getBytes("utf-8"),0);
            Log.d(TAG, "temp ="+data);
            exePostData(prePayUrl,data,bundle);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    

    private void exePostData(final String prePayUrl,final String data, final Bundle bundle)
    {
        // Runs the HTTP post on a new thread because Android forbids network access on the main
        // thread this is called from. Results come back only as messages to mPayHandler.
        new Thread(new Runnable()
        {


            @Override
            public void run()
            {
                HttpPost httpPost = new HttpPost(prePayUrl);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("data", data));
                
                try
                {
                    httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
                    Log.d(TAG, "==="+httpResponse.getStatusLine().getStatusCode());
                    // Success needs both HTTP 200 and a JSON body whose "code" string is "1". Any
                    // other status or code, an unparsable body or any exception sends
                    // GET_ORDERID_FAIL.
                    if (httpResponse.getStatusLine().getStatusCode() == 200)
                    {
                        String strResult = EntityUtils.toString(httpResponse.getEntity());
                        Log.d(TAG,"result="+strResult);
                        JSONObject js = new JSONObject(strResult);
                        String code = js.getString("code");
                        if(code.equals("1"))
                        {
                            Message msg = mPayHandler.obtainMessage();
                            msg.what=GET_ORDERID_SUCCESS;
                            // The original bundle rides along so the handler can open the payment
                            // dialog with the same amount, names and order id.
                            msg.setData(bundle);
                            mPayHandler.sendMessage(msg);
                        }else{
                      
                            Message message = new Message();
                            message.what=GET_ORDERID_FAIL;
                            mPayHandler.sendMessage(message);
                        }
                    }else{
                        Message message = new Message();
                        message.what=GET_ORDERID_FAIL;
                        mPayHandler.sendMessage(message);
                    }
                }
                catch(Exception e)
                {
                    Message message = new Message();
                    message.what=GET_ORDERID_FAIL;
                    mPayHandler.sendMessage(message);
                }

                
            }
        }).start();
     
    }
    
    
    private final int GET_ORDERID_SUCCESS=1;
    private final int GET_ORDERID_FAIL=-1;
    /**
     * Bound to the main looper when the instance is built, so messages sent from the worker thread
     * are handled on the UI thread, where the SDK dialog is opened.
     */
    Handler mPayHandler = new Handler(Looper.getMainLooper() )
    {

        @Override
        public void handleMessage(Message msg)
        {
            // 业务逻辑部分请做在这里（获取结果的回调方法是在子线程中调用的，如果直接做业务逻辑，会有一些线程排斥问题）
            if(msg.what==GET_ORDERID_SUCCESS)
            {
                final Bundle bundle = msg.getData();
                final String amount = bundle.getString("amount");
                final String productDesc = bundle.getString("productDesc");
                final String productName = bundle.getString("productName");
                final String orderId = bundle.getString("orderId");
                // Opens payment with the client order id and the amount parsed as a float. It maps
                // 2000, 2001 and 2002 to success, failure and cancel, and any other status reports
                // nothing.
                mDorrevik.openPaymentDialog(mActivity,Float.valueOf(amount),productName,productDesc,orderId,new CallbackListener<String>(){
                    

                    @Override
                    public void callback(int status, String data)
                    {
                        if(status==2000)
                        {
                            onPayFinish(PAY_STATUS.SUCCESS);
                        }else if(status==2001)
                        {
                            onPayFinish(PAY_STATUS.FAILED);
                        }else if(status==2002)
                        {
                            onPayFinish(PAY_STATUS.CANCEL);
                        }
                    }
                    
                });


            }
            else if(msg.what==GET_ORDERID_FAIL)
            {
                onPayFinish(PAY_STATUS.FAILED);
            }
        }

    };
  
    public static String getProperties(Context ctx, String key)
    {
        Properties props = new Properties();
        String value= null;
        // Reopens the lk_config.cfg asset on each call. Returns null when the file can't be opened
        // or loaded, or when the key is absent.
        try (InputStream in = ctx.getAssets().open("lk_config.cfg"))
        {
            props.load(in);
            value = props.getProperty(key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
       return value;
    }
    
    public void U3dDLUserCenter()
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            public void run()
            {
                Log.i(TAG, "userCenter---");
                mDorrevik.openMemberCenterDialog(mActivity);
                // onUserCenter is called right after the dialog is asked to open, not when it
                // closes.
                onUserCenter();
            }
        });

    }

    public void onDeinit()
    {
        
        // Unlike the other entry points, this is not posted to the main looper and runs on the
        // caller's thread. Only status 2000 finishes the Activity and reports leaving the
        // platform; any other status leaves the game running.
        mDorrevik.openExitDialog(mActivity, new CallbackListener<String>()
        {
            public void callback(int status, String msg)
            {
                Log.i(TAG, "deinit-----");
                if (2000 == status)
                {
                    mActivity.finish();
                    onLeavePlatform();
                }
            }
        });
    }
    
    public void onPause() 
    {
        if(mDorrevik!=null)
            mDorrevik.pause();

    }

    public void onResume() 
    {
        if(mDorrevik!=null)
            mDorrevik.resume(mActivity);      

    }

    public void onDestroy() 
    {
        if(mDorrevik!=null)
        {
            mDorrevik.destroy();
            // Cleared so that later onPause and onResume calls skip the SDK.
            mDorrevik=null;
        }
    }

}
