/*
 * Password-reset request body carrying email, password and verification code, serialized by Gson
 * as "Email", "Password" and "Vcode".
 */
package com.tornevia.android.recipe.data.network

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequestBody (
    @SerializedName("Email")
    val email: String,
    @SerializedName("Password")
    val password: String,
    @SerializedName("Vcode")
    val verifyCode: String
    )
