/*
 * A LinearLayout that reports every size change to the public onResizeListener after the
 * superclass has handled it. A listener can compare the new and old heights to tell the layout
 * shrinking from growing back. Only the attribute-set constructor exists, so it is built from a
 * layout file.
 */
package com.dorrevik.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时通知监听的线性布局，用于感知软键盘的弹出与收起
 */
public class ResizeLinearLayout extends LinearLayout {
    /** 尺寸变化的监听 */
    public OnResizeListener onResizeListener;

    /**
     * 布局文件使用的构造函数
     *
     * @param context 上下文环境
     * @param attrs 属性
     */
    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onResizeListener != null) {
            // Nothing is reported while the listener is null, so changes before it is set are
            // lost.
            onResizeListener.onResize(w, h, oldw, oldh);
        }
    }
}
