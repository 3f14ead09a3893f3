/*
 * Gson-mapped envelope for server replies, holding a status code, message, optional error code and
 * text, a success flag, and the typed payload read from "Data".
 */
package com.tornevia.android.recipe.data.network

import com.google.gson.annotations.SerializedName

/**
 * T is covariant, so a typed envelope can stand where an ApiResponse<Any> is expected.
 */
class ApiResponse<out T>(
    @SerializedName(value = "Ret")
    val ret: Int,
    @SerializedName(value = "Msg")
    val msg: String,
    @SerializedName(value = "ErrorCode")
    val errorCode: String?,
    @SerializedName(value = "ErrorMsg")
    val errorMsg: String?,
    @SerializedName(value = "Success")
    val success: Boolean,
    @SerializedName(value = "Data")
    val result: T?,
)
