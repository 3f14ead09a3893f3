/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, also on the classpath):
 * the SDK's payV2 needs Alipay's app or servers, which no run here may reach.
 * This class comes first on the classpath and always answers not paid ("4000", payment failed).
 */
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity?) {
    /**
     * Both arguments are ignored here, unlike the SDK's payV2.
     */
    fun payV2(orderInfo: String?, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "4000", "memo" to "Not paid (stand-in)", "result" to "")
}
