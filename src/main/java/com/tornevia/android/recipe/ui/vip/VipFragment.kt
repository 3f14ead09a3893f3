/*
 * Sells a one-time in-app product through the Play Billing Library and shows whether the account
 * already owns it. onViewCreated connects the billing client. A successful setup queries the
 * product's details, and updateUI stores them in vipSku and shows the price on the button. A
 * button tap launches the billing flow with vipSku. Results come back through
 * purchasesUpdatedListener and handlePurchases, and onResume feeds already owned purchases into
 * the same handleNonConsumablePurchase step, which acknowledges them. The isVip flag, updated from
 * the view model's accountUser, gates buying and the button label.
 */
package com.tornevia.android.recipe.ui.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.FragmentVipBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.utils.LogUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class VipFragment : Fragment() {
    private lateinit var binding: FragmentVipBinding
    private val vm by viewModel<VipViewModel>()
    /**
     * Mirrors the view model's account user and reads false until the observer first fires;
     * doPurchase and updateUI both check it.
     */
    private var isVip = false
    /**
     * Null until querySkuDetails succeeds; while it is null, doPurchase only shows an error
     * snackbar.
     */
    private var vipSku: SkuDetails? = null
    /**
     * Holds the purchase most recently passed to handleNonConsumablePurchase; each new one
     * overwrites it.
     */
    private var purchase: Purchase? = null

    /**
     * Receives the outcome of every launchBillingFlow call and passes it to handlePurchases.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchaseList ->
        LogUtil.d("TAG_INAPP", "PurchasesUpdatedListener billingResult responseCode : ${billingResult.responseCode}")
        handlePurchases(billingResult, purchaseList)
    }

    /**
     * Lazy because requireContext only works once the fragment is attached. enablePendingPurchases
     * allows purchases to arrive in PENDING state, which handleNonConsumablePurchase does not
     * acknowledge.
     */
    private val billingClient by lazy {
        BillingClient.newBuilder(requireContext())
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases() //supports pending purchase
            .build()
    }

    private val billingStateListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // Only an OK setup goes on to the SKU query; any other code leaves the progress bar
            // from startConnect showing.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                querySkuDetails()
            }
        }

        // Reports the disconnect and reconnects at once, which shows the progress bar again.
        override fun onBillingServiceDisconnected() {
            Snackbar.make(
                requireView(),
                getString(R.string.toast_error, "disconnected billing service"),
                Snackbar.LENGTH_LONG
            ).show()
            startConnect()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every later use of binding depends on this assignment having run first.
        binding = FragmentVipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonSubmit.setOnClickListener {
            doPurchase()
        }
        // VIP users get a disabled button with the owned label. Others get the plain unlock label,
        // which updateUI can replace with the priced one.
        vm.accountUser.observe(viewLifecycleOwner) { user ->
            isVip = user.isVip
            binding.buttonSubmit.isEnabled = !user.isVip
            if (user.isVip) {
                updateProgressBar(false)
                binding.buttonSubmit.text = getString(R.string.already_full_version)
            } else {
                binding.buttonSubmit.text = getString(R.string.unlock_full_version)
            }
        }
        // Collection pauses while the view is below STARTED. Every result, success or failure,
        // first hides the progress bar.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect { result ->
                updateProgressBar(false)
                when (result) {
                    is ViewModelResult.Success<*> -> {
                        if (result.tag == VipViewModelEvent.UserPurchased) {
                        }
                    }
                    is ViewModelResult.Failure -> {
                        Snackbar.make(
                            requireView(),
                            getString(R.string.toast_error, result.error?.message),
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                    else -> {}
                }
            }
        }
        // Starts billing each time the view is created; the progress bar stays until updateUI or a
        // VIP user hides it.
        startConnect()
    }

    override fun onStart() {
        // Hides the activity's bottom navigation for this screen; onDestroy shows it again.
        super.onStart()
        (requireActivity() as MainActivity).toggleBottomNavView(false)
    }

    override fun onResume() {
        super.onResume()
        // Reads owned in-app purchases on each resume, so purchases made or approved outside this
        // flow also get acknowledged; a non-OK response is only logged.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, purchases ->
            LogUtil.d("TAG_INAPP", "queryPurchasesAsync billingResult responseCode : ${billingResult.responseCode}")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (purchase in purchases) {
                    handleNonConsumablePurchase(purchase)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        (requireActivity() as MainActivity).toggleBottomNavView(true)
    }

    private fun startConnect() {
        updateProgressBar(true)
        billingClient.startConnection(billingStateListener)
    }

    /**
     * Only OK with a non-null list reaches acknowledgement. Cancellation is silent, and any code
     * besides OK, USER_CANCELED and ITEM_ALREADY_OWNED is shown in a snackbar.
     */
    private fun handlePurchases(billingResult: BillingResult, purchaseList: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchaseList != null) {
            for (purchase in purchaseList) {
                handleNonConsumablePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Nothing to do when the user cancels the purchase flow.
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            if (!isVip && purchaseList != null) {
                val purchase = purchaseList.firstOrNull()
            }
        } else {
            Snackbar.make(
                requireView(),
                getString(R.string.toast_error, "responseCode: ${billingResult.responseCode}"),
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Does nothing for VIP users; otherwise it needs vipSku, which exists only after the
     * connection and the SKU query have both succeeded.
     */
    private fun doPurchase() {
        if (!isVip) {
            vipSku?.let { sku ->
                val flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(sku)
                    .build()
                billingClient.launchBillingFlow(requireActivity(), flowParams).responseCode
            } ?: run {
                Snackbar.make(requireView(), getString(R.string.toast_error, "vipSku is null"), Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Requests details for the single INAPP product RECIPE_VIP_SKU_NAME. An OK response with a
     * null or empty list takes the error branch.
     */
    private fun querySkuDetails() {
        val mSkuDetailsParamsBuilder = SkuDetailsParams.newBuilder()
        val skuList = ArrayList<String>()
        skuList.add(RECIPE_VIP_SKU_NAME)
        mSkuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        billingClient.querySkuDetailsAsync(mSkuDetailsParamsBuilder.build())
        { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !skuDetailsList.isNullOrEmpty()) {
                for (skuDetails in skuDetailsList) {
                    updateUI(skuDetails)
                }
            } else {
                Snackbar.make(
                    requireView(),
                    getString(R.string.toast_error, "responseCode: ${billingResult.responseCode}"),
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * With one SKU requested this normally runs once per query. The price text is set at once, and
     * hiding the progress bar waits 200 ms.
     */
    private fun updateUI(skuDetails: SkuDetails) {
        LogUtil.d("TAG_INAPP", "skuDetailsList : $skuDetails")
        vipSku = skuDetails
        if (!isVip) {
            lifecycleScope.launch {
                delay(200) //smooth
                updateProgressBar(false)
            }
            binding.buttonSubmit.text = getString(R.string.unlock_full_version_price, skuDetails.price)
        }
    }

    /**
     * Swaps which of the two views is visible: true hides the button and shows the bar, false does
     * the reverse.
     */
    fun updateProgressBar(isShow: Boolean) {
        binding.buttonSubmit.isVisible = !isShow
        binding.progressBar.isVisible = isShow
    }

    /**
     * Acts only on PURCHASED; a PENDING purchase is just stored and logged. An unacknowledged
     * purchase is acknowledged with its token, and that callback only logs the result. Either way,
     * the progress bar is then shown.
     */
    private fun handleNonConsumablePurchase(purchase: Purchase) {
        this.purchase = purchase
        LogUtil.d("TAG_INAPP", "handlePurchase : $purchase")
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build()) { billingResult ->
                    LogUtil.d("TAG_INAPP", "response code: ${billingResult.responseCode}")
                    LogUtil.d("TAG_INAPP", "debugMessage : ${billingResult.debugMessage}")
                }
            }
            updateProgressBar(true)
        }
    }
}
