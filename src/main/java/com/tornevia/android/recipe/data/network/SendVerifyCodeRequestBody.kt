/*
 * Carries one email address, which Gson serializes under the key Email.
 */
package com.tornevia.android.recipe.data.network

import com.google.gson.annotations.SerializedName

data class SendVerifyCodeRequestBody(
    @SerializedName("Email")
    val email: String
)
