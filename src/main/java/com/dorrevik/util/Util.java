/*
 * Static helpers for a short toast, a connectivity check and dp-to-pixel conversion. checkNet
 * combines the check with a toast so callers can simply return when it is false.
 */
package com.dorrevik.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 通用工具
 */
public final class Util {

    private Util() {
    }

    /**
     * 给用户一个简短的提示
     *
     * @param context 上下文环境
     * @param text 提示文字
     */
    public static void alert(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否有已连接的网络
     *
     * @param context 上下文环境
     * @return 已连接时为true
     */
    public static boolean hasConnectedNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 检查网络，没有网络时提示用户
     *
     * @param context 上下文环境
     * @return 已连接时为true
     */
    public static boolean checkNet(Context context) {
        // The toast is shown only on failure, and the result is still returned, so the caller
        // decides whether to stop.
        boolean connected = hasConnectedNetwork(context);
        if (!connected) {
            alert(context, "网络不可用，请检查网络设置");
        }
        return connected;
    }

    /**
     * dp转为像素
     *
     * @param context 上下文环境
     * @param dp dp值
     * @return 像素值
     */
    public static int getInt(Context context, int dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
