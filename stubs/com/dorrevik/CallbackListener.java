/*
 * 替身（stubs/）：Dorrevik 平台账号与支付入口的回调类型，平台本身是登录与计费服务，不在本项目中。
 */
package com.dorrevik;

/**
 * 平台对话框的结果回调
 *
 * @param <T> 结果数据的类型
 */
public interface CallbackListener<T> {
    /**
     * @param status 2000 成功，2001 失败，2002 取消
     * @param data 结果数据
     */
    void callback(int status, T data);
}
