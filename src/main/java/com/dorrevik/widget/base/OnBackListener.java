package com.dorrevik.widget.base;

/**
 * 返回键的监听
 */
public interface OnBackListener {
    /**
     * 返回键被按下
     *
     * @return 已处理时为true，对话框不再关闭
     */
    boolean onBack();
}
