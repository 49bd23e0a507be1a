/*
 * 替身（stubs/）：Dorrevik 平台的账号与支付入口。真正的平台是登录与计费服务，本项目不重建它，
 * 这里只让插件与会员中心的代码能跑：登录给一个替身账号，支付一律回答未付款（2001），
 * 只有测试自己的调用才能设定别的回答。
 */
package com.dorrevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorrevik.activity.SdkActivity;
import com.dorrevik.config.ServerConfig;

import java.util.UUID;

/**
 * 平台入口
 */
public class Dorrevik {
    /** 替身账号的用户号 */
    public static final String STAND_IN_UMID = "80000001";

    private static Dorrevik instance;
    private static int nextLoginStatus = 2000;
    private static String nextLoginMsg;
    private static int nextPayStatus = 2001;
    private static int newMsgNum;

    private LogoutListener logoutListener;
    private boolean loggedIn;

    private Dorrevik() {
    }

    /**
     * 初始化平台，只保留一个实例
     */
    public static Dorrevik getInstance(Activity activity, String merchantId, String appId,
            String serverSeqNum, String appKey, InitListener initListener) {
        if (instance == null) {
            instance = new Dorrevik();
        }
        ServerConfig.init(activity, merchantId, appId, serverSeqNum);
        initListener.onInitComplete();
        return instance;
    }

    /** @return 已初始化的实例 */
    public static Dorrevik getInstance() {
        return instance;
    }

    /** 仅供测试：设定下一次登录的回答（2001 失败或 2002 取消）与消息 */
    public static void setNextLoginAnswer(int status, String msg) {
        nextLoginStatus = status;
        nextLoginMsg = msg;
    }

    /** 仅供测试：设定下一次支付的回答 */
    public static void setNextPayStatus(int status) {
        nextPayStatus = status;
    }

    /** 仅供测试：设定新消息数 */
    public static void setNewMsgNum(int count) {
        newMsgNum = count;
    }

    /** 登录：替身账号，每次一个新令牌 */
    public void openLoginDialog(Activity activity, CallbackListener<LoginInfo> listener) {
        int status = nextLoginStatus;
        String msg = nextLoginMsg;
        nextLoginStatus = 2000;
        nextLoginMsg = null;
        loggedIn = status == 2000;
        String token = loggedIn ? UUID.randomUUID().toString() : null;
        listener.callback(status, new LoginInfo(STAND_IN_UMID, token, msg));
    }

    /** 平台注销当前用户 */
    public void logout() {
        if (loggedIn) {
            loggedIn = false;
            logoutListener.onLogoutSuccess();
        } else {
            logoutListener.onLogoutError("当前没有登录的用户");
        }
    }

    /** 退出确认框：确定 2000，取消 2002 */
    public void openExitDialog(Activity activity, final CallbackListener<String> listener) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(2000, "exit");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(2002, "cancel");
                    }
                }).show();
    }

    /** 支付：计费服务的替身，回答未付款，除非测试设定了别的回答 */
    public void openPaymentDialog(Activity activity, float amount, String productName,
            String productDesc, String orderId, CallbackListener<String> listener) {
        int status = nextPayStatus;
        nextPayStatus = 2001;
        listener.callback(status, orderId);
    }

    /** 打开会员中心 */
    public void openMemberCenterDialog(Activity activity) {
        activity.startActivity(new Intent(activity, SdkActivity.class));
    }

    /** @return 新消息数 */
    public int getNewMsgNum() {
        return newMsgNum;
    }

    public void setLogoutListener(LogoutListener listener) {
        this.logoutListener = listener;
    }

    public void showDorrevikIconAfterLogined(boolean show) {
    }

    public void setInitLocation(int location) {
    }

    public void pause() {
    }

    public void resume(Activity activity) {
    }

    public void destroy() {
    }
}
