/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here
 * serves: only the members VipFragment calls. There is no Play store behind it, so it never
 * connects, offers no product and reports no purchase: every answer is unpaid.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor() {
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_ALREADY_OWNED = 7
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    class Builder {
        /**
         * The listener is dropped, so onPurchasesUpdated never fires, whereas Play Billing
         * delivers the results of a billing flow to it.
         */
        fun setListener(listener: PurchasesUpdatedListener) = this
        fun enablePendingPurchases() = this
        fun build() = BillingClient()
    }

    private val unavailable = BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "No Play store (stand-in)")

    /**
     * This calls back before startConnection returns, while Play Billing reports setup later, once
     * its service connection succeeds or fails.
     */
    fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(unavailable)

    fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK, ""), emptyList())

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        listener.onSkuDetailsResponse(unavailable, null)

    /**
     * No purchase screen opens here, whereas Play Billing shows one for the given SKU.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) = unavailable

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
        listener.onAcknowledgePurchaseResponse(unavailable)

    companion object {
        fun newBuilder(context: Context) = Builder()
    }
}

class BillingResult(val responseCode: Int, val debugMessage: String)

class Purchase(val purchaseState: Int, val isAcknowledged: Boolean, val purchaseToken: String) {
    object PurchaseState {
        const val PURCHASED = 1
    }
}

class SkuDetails(val price: String)

class SkuDetailsParams {
    class Builder {
        fun setSkusList(skus: List<String>) = this
        fun setType(type: String) = this
        fun build() = SkuDetailsParams()
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams {
    class Builder {
        fun setSkuDetails(skuDetails: SkuDetails) = this
        fun build() = BillingFlowParams()
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams {
    class Builder {
        fun setPurchaseToken(token: String) = this
        fun build() = AcknowledgePurchaseParams()
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetails: List<SkuDetails>?)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}
