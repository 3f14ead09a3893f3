/*
 * Shows the full-version purchase screen and runs payment through the Alipay SDK. Tapping the
 * submit button shows a loading dialog and asks the view model for an order. A successful
 * "requestAliPayOrder" result goes to doAliPay, which calls PayTask.payV2 on a new thread and
 * posts the result map to mHandler. On the OK status the handler asks the view model to check the
 * VIP state, and that result comes back through the same resultEvent flow. Separately, the
 * accountUser observer keeps the button text and its enabled state in step with the VIP flag.
 */
package com.tornevia.android.recipe.ui.vip

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.network.model.AliPayOrder
import com.tornevia.android.recipe.data.network.model.UserVipStateBody
import com.tornevia.android.recipe.databinding.FragmentVipBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.common.LoadingDialog
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.utils.LogUtil
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.viewModel

class PurchaseFragment : Fragment() {

    companion object {
        /**
         * Inserted into unlock_full_version_price for the button label, both when the view is
         * created and whenever the account is not VIP.
         */
        const val VIP_LIFETIME_PRICE = "￥20.0"
    }

    private val vm: VipViewModel by viewModel()

    /**
     * Mirrors the last VIP flag delivered by accountUser.
     */
    private var isVip: Boolean = false

    /**
     * Lazy because requireContext() throws before the fragment is attached, so the dialog is built
     * on its first show.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    private lateinit var binding: FragmentVipBinding

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so handleMessage
     * runs there and not on the payment thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            LogUtil.d("alipay", "obj: $msg")
            // resultStatus and memo stay empty strings when their keys are absent, so a missing
            // status falls into the else branch.
            val payResult = msg.obj as Map<String, String>
            var resultStatus = ""
            var memo = ""
            for ((key, value) in payResult) {
                when (key) {
                    "resultStatus" -> resultStatus = value
                    "memo" -> memo = value
                }
            }
            // Only SDK_PAY_FLAG messages are acted on; any other what value is parsed and then
            // ignored.
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    when (resultStatus) {
                        ALI_PAY_OK -> {
                            // The collector dismissed the dialog when the order arrived, so it is
                            // shown again until the checkUserVipState result is collected.
                            loadingDialog.show()
                            vm.checkUserVipState()
                        }
                        ALI_PAY_REPEAT_REQUEST -> {
                            // This branch and the else branch both show the SDK memo with a
                            // dismiss action; an absent memo gives an empty snackbar.
                            getSnackBar(memo)
                                .setAction(R.string.dismiss) {}
                                .show()
                        }
                        else -> {
                            getSnackBar(memo)
                                .setAction(R.string.dismiss) {}
                                .show()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so any use before onCreateView throws.
        binding = FragmentVipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button starts visible and the progress bar hidden.
        updateProgressBar(false)
        binding.buttonSubmit.text = getString(R.string.unlock_full_version_price, VIP_LIFETIME_PRICE)
        binding.buttonSubmit.setOnClickListener{
            loadingDialog.show()
            vm.requestAliPayOrder()
        }

        vm.accountUser.observe(viewLifecycleOwner){ state ->
            isVip = state.isVip
            binding.buttonSubmit.isEnabled = !state.isVip
            if(state.isVip){
                updateProgressBar(false)
                binding.buttonSubmit.text = getString(R.string.already_full_version)
            } else {
                binding.buttonSubmit.text = getString(R.string.unlock_full_version_price, VIP_LIFETIME_PRICE)
            }
        }

        // Events are collected only while the view is started, so a result emitted while
        // stopped is not shown on return.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Every result clears the progress state and the dialog before its tag is checked,
            // whichever call showed the dialog.
            vm.resultEvent.collect { result ->
                updateProgressBar(false)
                loadingDialog.dismiss()
                when (result) {
                    is ViewModelResult.Failure -> {
                        val snackbar = getSnackBar(getString(R.string.toast_error, result.error?.message))
                        // Only a failed VIP check gets a retry action, and the retry calls
                        // checkUserVipState again without reshowing the dialog.
                        if(result.tag == "checkUserVipState") {
                            snackbar.setAction(R.string.retry){
                                vm.checkUserVipState()
                            }.show()
                        } else {
                            snackbar.show()
                        }
                    }
                    is ViewModelResult.Success<*> -> {
                        when (result.tag) {
                            "requestAliPayOrder" -> {
                                // A null body or one that is not an AliPayOrder shows a fixed
                                // message instead of starting payment.
                                val order = result.body as? AliPayOrder
                                order?.let {
                                    doAliPay(order)
                                } ?: getSnackBar("订单信息为空，请重新尝试").show()
                            }
                            "checkUserVipState" -> {
                                val state = result.body as UserVipStateBody
                                // If the account is still not VIP, nothing is shown here.
                                if (state.isVip()){
                                    getSnackBar("支付成功，当前为高级版").show()
                                }
                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Hidden on every start but restored only in onDestroy, so the bar stays hidden while the
     * fragment is merely stopped.
     */
    override fun onStart() {
        super.onStart()
        (requireActivity() as MainActivity).toggleBottomNavView(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        (requireActivity() as MainActivity).toggleBottomNavView(true)
    }

    private fun getSnackBar(message: String?, duration: Int = Snackbar.LENGTH_LONG): Snackbar {
        // A null message becomes empty text; requireView() means this can only be called while the
        // view exists.
        return Snackbar.make(requireView(), message ?: "", duration)
    }

    fun updateProgressBar(isShow: Boolean) {
        // The button and the progress bar are never visible together.
        binding.buttonSubmit.isVisible = !isShow
        binding.progressBar.isVisible = isShow
    }

    fun doAliPay(orderInfo: AliPayOrder) {
        // 必须异步调用
        Thread {
            val payTask = PayTask(activity)
            // payV2 blocks this thread until payment ends and returns the map that handleMessage
            // reads.
            val result = payTask.payV2(orderInfo.payParam,true)
            val message = Message()
            // handleMessage acts only on this what value.
            message.what = SDK_PAY_FLAG
            message.obj = result
            mHandler.sendMessage(message)
        }.start()
    }
}
