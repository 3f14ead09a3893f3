/*
 * Holds an uploaded image parsed by Gson, mapping capitalized JSON keys onto fields that are all
 * nullable.
 */
package com.tornevia.android.recipe.data.network

import com.google.gson.annotations.SerializedName

data class UploadedImage(
    @SerializedName("Id") val id: Int?,
    @SerializedName("ResourceUrl") val src: String?,
    @SerializedName("Width") val width: Int?,
    @SerializedName("Height") val height: Int?,
)
