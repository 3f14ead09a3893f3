/*
 * Retrofit endpoint declarations for the recipe server, covering verification codes, registration,
 * login, password reset, sync download and upload, image upload, VIP status and Alipay order
 * signing. Every call suspends and returns an ApiResponse envelope, which ApiResponseMapper
 * converts into Success or Failure. Calls that act for a signed-in user pass the session in the
 * "Token" header.
 */
package com.tornevia.android.recipe.data.network

import com.tornevia.android.recipe.data.network.model.AccountUser
import com.tornevia.android.recipe.data.network.model.AliPayOrder
import com.tornevia.android.recipe.data.network.model.SyncDataBody
import com.tornevia.android.recipe.data.network.model.UserVipStateBody

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface RecipeManagerService {

    @POST("user/send/vcode")
    suspend fun sendVerifyCode(
        @Body body: SendVerifyCodeRequestBody
    ): ApiResponse<Any>

    @POST("user/register")
    suspend fun register(
        @Body body: RegisterRequestBody
    ): ApiResponse<AccountUser>

    @POST("user/login")
    suspend fun login(
        @Body body: LoginRequestBody
    ): ApiResponse<AccountUser>

    @POST("user/reset/password")
    suspend fun resetPassword(
        @Body body: ResetPasswordRequestBody
    ): ApiResponse<AccountUser>

    /**
     * If the server rejects the token with ret 408, the mapper turns that into InvalidToken.
     */
    @GET("menu/sync/download")
    suspend fun syncDownload(
        @Header("Token") token: String
    ): ApiResponse<SyncDataBody>

    /**
     * Pushes a SyncDataBody to the server; the reply payload is untyped (Any).
     */
    @POST("menu/sync/upload")
    suspend fun syncUpload(
        @Header("Token") token: String,
        @Body body: SyncDataBody
    ): ApiResponse<Any>

    /**
     * Sends a single multipart part as the image file, with no Token header.
     */
    @Multipart
    @POST("resource/upload/image")
    suspend fun uploadImage(@Part file: MultipartBody.Part): ApiResponse<UploadedImage>

    @GET("user/check/vip_status")
    suspend fun checkUserVipState(
        @Header("Token") token: String
    ): ApiResponse<UserVipStateBody>

    @POST("pay/alipay/signature")
    suspend fun getAliPayOrderInfo(
        @Header("Token") token: String
    ): ApiResponse<AliPayOrder>

    suspend fun checkAppUpgrade(): ApiResponse<Boolean>
}
