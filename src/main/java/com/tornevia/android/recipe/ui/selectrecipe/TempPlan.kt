/*
 * Wraps one Calendar as a plan's day, compared by value.
 */
package com.tornevia.android.recipe.ui.selectrecipe

import java.util.Calendar

data class TempPlan(
    val day: Calendar,
)
