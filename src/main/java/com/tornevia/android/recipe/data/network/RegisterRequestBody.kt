/*
 * Registration request body; Gson sends username under the key "NickName", alongside "Email" and
 * "Password".
 */
package com.tornevia.android.recipe.data.network

import com.google.gson.annotations.SerializedName

data class RegisterRequestBody(
    @SerializedName("NickName")
    val username: String,
    @SerializedName("Email")
    val email: String,
    @SerializedName("Password")
    val password: String
)
