/*
 * An empty singleton object with no members or state.
 */
package com.tornevia.android.recipe.purchase

object PurchaseHelper
