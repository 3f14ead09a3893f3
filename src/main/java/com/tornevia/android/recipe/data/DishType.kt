/*
 * Lists the dish categories a recipe can belong to; None is what the Room converter falls back to
 * for unknown names.
 */
package com.tornevia.android.recipe.data

enum class DishType{Starter, Breakfast, Lunch, Dinner, Dessert, Snack, Drink, None}
