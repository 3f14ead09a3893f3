/*
 * Message code and status strings that PurchaseFragment's handler compares against the payment
 * result, under a fixed Java class name.
 */
@file:JvmName("PurchaseFragmentKt")

package com.tornevia.android.recipe.ui.vip

const val SDK_PAY_FLAG: Int = 1

const val ALI_PAY_OK: String = "9000"

const val ALI_PAY_REPEAT_REQUEST: String = "5000"

const val ALI_PAY_CANCEL: String = "6001"

const val ALI_PAY_NET_ERR: String = "6002"

const val ALI_PAY_UNKNOWN_RESULT: String = "6004"

const val ALI_PAY_FAILED: String = "4000"

const val ALI_PAY_WAIT_CONFIRM: String = "8000"
