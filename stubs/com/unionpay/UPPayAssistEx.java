// Stand-in for the UnionPay payment plugin (billing): the plugin is not present, so a payment never starts and no result comes back: unpaid.
package com.unionpay;

import android.app.Activity;
import android.util.Log;

public class UPPayAssistEx {
    private static final String TAG = "UPPayAssistEx";

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Log.w(TAG, "UnionPay plugin not present: payment not started (mode " + mode + ")");
    }
}
