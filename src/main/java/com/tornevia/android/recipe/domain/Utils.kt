/*
 * Provides date formatting and temporary image file creation in the app's external pictures
 * directory. It also converts a decimal into a whole part plus a fraction found by
 * continued-fraction expansion.
 */
package com.tornevia.android.recipe.domain

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.Triple
import kotlin.math.abs
import kotlin.math.floor

object Utils {

    val AUTHORITY_FILE = "com.tornevia.android.recipe.fileprovider"

    fun toSimpleString(
        date: Date = Calendar.getInstance().time,
        format: String = "yyyy/MM/dd"
    ): String {
        // Builds a new SimpleDateFormat on each call, using the default locale, so no formatter
        // instance is shared between callers.
        return SimpleDateFormat(format).format(date)
    }

    @JvmName("dateToSimpleString")
    fun Date.toSimpleString(format: String = "yyyy/MM/dd") = toSimpleString(this, format)

    @Throws(IOException::class)
    fun createImageFile(context: Context, prefix: String? = null): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // getExternalFilesDir can return null when external storage is unavailable. createTempFile
        // then falls back to the system default temp directory.
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "${prefix ?: "JPEG"}_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        )
    }

    /**
     * Returns (whole, numerator, denominator). A negative input recurses on -x, so the sign is
     * dropped: -1.5 gives (1, 1, 2).
     */
    fun convertDecimalToFraction(x: Double): Triple<Int, Int, Int> {
        if (x < 0) {
            return convertDecimalToFraction(-x)
        }
        val tolerance = 1.0E-6
        var temp1: Double
        var numerator = 1.0
        var numeratorTemp = 0.0
        var denominator = 0.0
        var denominatorTemp = 1.0
        val wholePart = x.toInt()
        val decPart = x - wholePart
        var division = decPart
        // Continued fraction expansion until the relative error is within tolerance
        while (true) {
            // Each pass takes the next term and forms the next convergent from the previous two.
            // For 0.75 the convergents are 0/1, 1/1, then 3/4, which matches and returns (0, 3,
            // 4).
            temp1 = floor(division)
            val newNumerator = (temp1 * numerator) + numeratorTemp
            val newDenominator = (temp1 * denominator) + denominatorTemp
            division = 1 / (division - temp1)
            // The tolerance is relative to decPart. An integer input gives decPart 0, and the
            // first convergent 0/1 meets it exactly, returning (x, 0, 1).
            if (abs(decPart - (newNumerator / newDenominator)) <= decPart * tolerance) {
                return Triple(wholePart, newNumerator.toInt(), newDenominator.toInt())
            }
            denominatorTemp = denominator
            denominator = newDenominator
            numeratorTemp = numerator
            numerator = newNumerator
        }
    }
}
