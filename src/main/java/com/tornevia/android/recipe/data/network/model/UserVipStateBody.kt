/*
 * Maps the integer IsVip key; isVip treats only 1 as VIP.
 */
package com.tornevia.android.recipe.data.network.model

import com.google.gson.annotations.SerializedName

data class UserVipStateBody(
    @SerializedName("IsVip")
    val vipState: Int
){

    fun isVip() = vipState == 1
}
