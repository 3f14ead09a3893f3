/*
 * Holds a signed-in user's account parsed by Gson from capitalized JSON keys.
 */
package com.tornevia.android.recipe.data.network.model

import com.google.gson.annotations.SerializedName

data class AccountUser(
    @SerializedName("UserId") val id: Long,
    @SerializedName("Token") val token: String,
    @SerializedName("NickName") val username: String,
    @SerializedName("Email") val email: String,
    @SerializedName("IsVIP") var isVIP: Boolean = false,
    @SerializedName("AvatarUrl") val avatar: String?
)
