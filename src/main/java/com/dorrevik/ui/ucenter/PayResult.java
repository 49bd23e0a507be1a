/*
 * Splits the result on ";" and takes the text between "resultStatus={" and the closing "}". For
 * example, "resultStatus={9000};memo={}" gives "9000". A null input or a missing part leaves
 * resultStatus null, and if the part repeats, the last one wins.
 */
package com.dorrevik.ui.ucenter;

/**
 * 支付宝的支付结果，形如 resultStatus={9000};memo={};result={}
 */
public class PayResult {
    /** 结果码：9000 成功，8000 处理中，其他为失败 */
    public String resultStatus;

    /**
     * 解析支付宝返回的结果串
     *
     * @param result 结果串
     */
    public PayResult(String result) {
        if (result == null) {
            return;
        }
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }
}
