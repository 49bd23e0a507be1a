/*
 * Keeps the platform server's base URL and the shared query parameters in static fields set by
 * init. Every URL getter concatenates onto serverUrl, so calls made before init return strings
 * starting with "null", and getCommonParams returns null.
 */
package com.dorrevik.config;

import android.content.Context;

import com.dorrevik.util.R;

/**
 * 平台服务器的配置，服务器地址取自应用自带的设置 dcn_server_url
 */
public final class ServerConfig {
    private static String serverUrl;
    private static String commonParams;

    private ServerConfig() {
    }

    /**
     * 以平台初始化时的参数设定配置
     *
     * @param context 上下文环境
     * @param merchantId 商户号
     * @param appId 应用号
     * @param serverSeqNum 服务器序号
     */
    public static void init(Context context, String merchantId, String appId, String serverSeqNum) {
        serverUrl = context.getString(R.string.dcn_server_url);
        // Each pair starts with "&" so the string can be appended after an existing query. For
        // example, appId 3107, merchantId 1086 and serverSeqNum 1 give
        // "&app_id=3107&merchant_id=1086&server_seq_num=1". Values are not URL-encoded.
        commonParams = "&app_id=" + appId + "&merchant_id=" + merchantId + "&server_seq_num=" + serverSeqNum;
    }

    /**
     * @return 支付宝下单地址
     */
    public static String getAlipayServerUrl() {
        return serverUrl + "/pay/alipay";
    }

    /**
     * @return 银联下单地址
     */
    public static String getUnionPayServerUrl() {
        return serverUrl + "/pay/unionpay";
    }

    /**
     * @return 每个请求都带的参数：应用号、商户号、服务器序号
     */
    public static String getCommonParams() {
        return commonParams;
    }

    /**
     * 会员中心页面的地址
     *
     * @param position 页面位置
     * @return 页面地址
     */
    public static String getMemberCenterUrl(int position) {
        // For example, position 8 gives serverUrl + "/ucenter?position=8".
        return serverUrl + "/ucenter?position=" + position;
    }
}
