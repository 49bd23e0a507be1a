/*
 * Stand-in (stubs/) for UnionPay's payment entry, a billing service that this project does not rebuild:
 * it starts the stand-in PayActivity with the transaction number, which answers unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String tn, String mode) {
        activity.startActivity(new Intent(activity, payActivity).putExtra("tn", tn).putExtra("mode", mode));
        return 0;
    }
}
