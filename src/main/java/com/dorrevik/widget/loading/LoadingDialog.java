/*
 * A ProgressDialog subclass that adds no behaviour. Its own type lets callers and tests tell the
 * loading dialog apart from other dialogs.
 */
package com.dorrevik.widget.loading;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的提示框，显示一条消息
 */
public class LoadingDialog extends ProgressDialog {

    /**
     * 构造函数
     *
     * @param context 上下文环境
     */
    public LoadingDialog(Context context) {
        super(context);
    }
}
