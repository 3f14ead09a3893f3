/*
 * Carries login credentials, which Gson serializes under the keys Email and Password.
 */
package com.tornevia.android.recipe.data.network

import com.google.gson.annotations.SerializedName

data class LoginRequestBody(
    @SerializedName("Email")
    val email: String,
    @SerializedName("Password")
    val password: String
)
