/*
 * Holds the product ID that VipFragment requests from billing.
 */
@file:JvmName("VipFragmentKt")

package com.tornevia.android.recipe.ui.vip

const val RECIPE_VIP_SKU_NAME = "sku_non_consumable_lifetime"
