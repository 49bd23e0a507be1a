/*
 * A dialog using the device's light no-action-bar theme that offers the back key to an optional
 * OnBackListener first. Dialog's own back handling runs only when no listener is set or the
 * listener returns false.
 */
package com.dorrevik.widget.base;

import android.app.Dialog;
import android.content.Context;

/**
 * SDK对话框的基类，返回键先交给监听处理
 */
public class BaseDialog extends Dialog {
    private OnBackListener onBackListener;

    /**
     * 构造函数
     *
     * @param context 上下文环境
     */
    public BaseDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
    }

    /**
     * 设置返回键的监听
     *
     * @param listener 监听
     */
    public void setOnBackListener(OnBackListener listener) {
        this.onBackListener = listener;
    }

    @Override
    public void onBackPressed() {
        // The || short-circuits, so onBack is never called when the listener is null.
        if (onBackListener == null || !onBackListener.onBack()) {
            super.onBackPressed();
        }
    }
}
