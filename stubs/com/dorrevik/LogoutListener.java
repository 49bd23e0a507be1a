/*
 * 替身（stubs/）：Dorrevik 平台账号入口的注销回调，平台本身是登录服务，不在本项目中。
 */
package com.dorrevik;

/**
 * 平台注销用户时的回调
 */
public interface LogoutListener {
    /** 注销成功 */
    void onLogoutSuccess();

    /**
     * 注销失败
     *
     * @param msg 失败原因
     */
    void onLogoutError(String msg);
}
