/*
 * Flat row pairing a recipe's name, servings and serving unit with one ingredient's id, recipe id,
 * name, quantity, unit and avatar.
 */
package com.tornevia.android.recipe.data.model

import java.util.UUID

data class RecipesWithIngredients(
  val recipeName: String,
  var servings: Int = 1,
  var servingUnit: String? = null,
  val id: UUID,
  val recipeId: UUID,
  var name: String,
  var quantity: String? = null,
  var unit: String? = null,
  var avatar: String? = null
)
