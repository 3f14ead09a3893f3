/*
 * Passes debug and error messages straight to android.util.Log.
 */
package com.tornevia.android.recipe.utils

import android.util.Log

object LogUtil {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
