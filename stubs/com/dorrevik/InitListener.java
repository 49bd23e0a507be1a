/*
 * 替身（stubs/）：Dorrevik 平台账号入口的初始化回调，平台本身是登录服务，不在本项目中。
 */
package com.dorrevik;

/**
 * 平台初始化完成的回调
 */
public interface InitListener {
    /** 初始化完成 */
    void onInitComplete();
}
