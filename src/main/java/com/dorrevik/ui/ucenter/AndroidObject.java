/*
 * An object handed to the page's JavaScript. WebView calls @JavascriptInterface methods on its own
 * background thread, so each method only posts a Runnable to layout.handler. Posting to that one
 * handler also keeps the page's calls in the order they were made.
 */
package com.dorrevik.ui.ucenter;

import android.webkit.JavascriptInterface;

/**
 * 网页的脚本桥 androidtojs，在界面线程上执行网页的调用
 */
public class AndroidObject {
    private final CommonWebLayout layout;

    /**
     * 构造函数
     *
     * @param layout 网页所在的布局
     */
    public AndroidObject(CommonWebLayout layout) {
        this.layout = layout;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    @JavascriptInterface
    public void setTitle(final String title) {
        layout.handler.post(new Runnable() {
            @Override
            public void run() {
                layout.setTitle(title);
            }
        });
    }

    /**
     * 以网页给的订单串开始支付宝付款
     *
     * @param alipayParameters 支付宝订单串
     */
    @JavascriptInterface
    public void startAlipayPay(final String alipayParameters) {
        layout.handler.post(new Runnable() {
            @Override
            public void run() {
                // The order string is stored in the static field inside the same posted task,
                // immediately before startAlipayPay runs, so it is in place when that method
                // starts.
                CommonWebLayout.alipayParameters = alipayParameters;
                layout.startAlipayPay();
            }
        });
    }
}
