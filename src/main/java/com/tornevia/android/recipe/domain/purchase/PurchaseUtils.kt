/*
 * Runs an Alipay payment off the calling thread and brings its result back through a Handler.
 * doAliPay calls PayTask.payV2 on a new thread, puts the returned map in a Message tagged
 * SDK_PAY_FLAG and sends it to mHandler, whose handleMessage wraps it in an AliPayResult and
 * switches on its status.
 */
package com.tornevia.android.recipe.domain.purchase

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask

object PurchaseUtils {
    private const val SDK_PAY_FLAG = 1
    private const val ALI_PAY_OK        = "9000" //操作成功
    private const val ALI_PAY_WAIT_CONFIRM   = "8000" //正在处理中
    private const val ALI_PAY_FAILED    = "4000" //操作失败
    private const val ALI_PAY_REPEAT_REQUEST  = "5000" //重复请求
    private const val ALI_PAY_CANCEL = "6001" //用户取消
    private const val ALI_PAY_NET_ERR  = "6002" //网络连接出错

    var payCallback: ((Boolean, String) -> Unit)? = null
    /**
     * The no-argument Handler binds to the Looper of the thread that first touches PurchaseUtils,
     * so that thread must have one, normally the main thread.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val aliPayResult = AliPayResult(msg.obj as Map<String, String>)
                    // the result status is checked but no action is taken
                    when (aliPayResult.resultStatus) {
                        ALI_PAY_OK -> {}
                        ALI_PAY_CANCEL -> {}
                    }
                }
            }
        }
    }

    fun doAliPay(activity: Activity, orderInfo: String) {
        val runnable = Runnable {
            val alipay = PayTask(activity)
            val result = alipay.payV2(orderInfo, true)

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 必须异步调用
        val payThread = Thread(runnable)
        payThread.start()
    }
}
