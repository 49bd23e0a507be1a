/*
 * 替身（stubs/）：Dorrevik 平台账号入口的登录结果，平台本身是登录服务，不在本项目中。
 */
package com.dorrevik;

/**
 * 登录结果
 */
public class LoginInfo {
    private final String umid;
    private final String token;
    private final String msg;

    LoginInfo(String umid, String token, String msg) {
        this.umid = umid;
        this.token = token;
        this.msg = msg;
    }

    /** @return 用户号 */
    public String getUmid() {
        return umid;
    }

    /** @return 登录令牌 */
    public String getToken() {
        return token;
    }

    /** @return 平台给的消息 */
    public String getMsg() {
        return msg;
    }
}
