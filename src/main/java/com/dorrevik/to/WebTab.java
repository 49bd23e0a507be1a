package com.dorrevik.to;

/**
 * 网页标题栏的标签
 */
public class WebTab {
    /** 标签标题 */
    public String title;
    /** 标签页面地址 */
    public String url;
}
