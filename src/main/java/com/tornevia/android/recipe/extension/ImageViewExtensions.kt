/*
 * Tints an ImageView with one color resource resolved through the context, applied as the same
 * color in every view state through ImageViewCompat.
 */
package com.tornevia.android.recipe.extension

import android.content.Context
import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

fun ImageView.setTint(context: Context, @ColorRes color: Int) =
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, color)))
