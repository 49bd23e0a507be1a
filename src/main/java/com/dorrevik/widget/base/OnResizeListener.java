package com.dorrevik.widget.base;

/**
 * 布局尺寸变化的监听
 */
public interface OnResizeListener {
    /**
     * 布局尺寸变化
     *
     * @param newWidth 新宽度
     * @param newHeight 新高度
     * @param oldWidth 原宽度
     * @param oldHeight 原高度
     */
    void onResize(int newWidth, int newHeight, int oldWidth, int oldHeight);
}
