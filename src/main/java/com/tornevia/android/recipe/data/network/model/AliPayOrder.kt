/*
 * Holds a payment order parsed by Gson: its trade number and payment parameter string.
 */
package com.tornevia.android.recipe.data.network.model

import com.google.gson.annotations.SerializedName

data class AliPayOrder(
    @SerializedName("OutTradeNo") val orderNo: String,
    @SerializedName("PayParam") val payParam: String
)
