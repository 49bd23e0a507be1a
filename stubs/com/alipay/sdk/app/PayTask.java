/*
 * Stand-in (stubs/) for Alipay's payment entry, a billing service that this project does not rebuild:
 * every order comes back unpaid unless a test's own call sets another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The status that Alipay gives when the user leaves without paying. */
    private static final String UNPAID = "6001";

    private static String nextStatus = UNPAID;
    private static String lastOrder;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status that the next payment answers. */
    public static void setNextStatus(String status) {
        nextStatus = status;
    }

    /** For tests only: the order string of the last payment. */
    public static String getLastOrder() {
        return lastOrder;
    }

    public String pay(String orderString) {
        lastOrder = orderString;
        String status = nextStatus;
        nextStatus = UNPAID;
        return "resultStatus={" + status + "};memo={stand-in};result={}";
    }
}
