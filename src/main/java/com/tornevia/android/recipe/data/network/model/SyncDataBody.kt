/*
 * Describes the JSON body of a data sync, which Gson maps through the SerializedName keys rather
 * than the Kotlin property names. Each entity kind has a list of full records. Pantry ingredients,
 * menus, plans, recipes, recipe groups and groceries also have a list of String ids under a
 * Deleted key. Cross-reference, recipe ingredient, step, step ingredient and grocery ingredient
 * lists have no deleted counterpart here. Every property is nullable and defaults to null, so one
 * body can carry any subset of kinds.
 */
package com.tornevia.android.recipe.data.network.model

import com.google.gson.annotations.SerializedName
import com.tornevia.android.recipe.data.model.Grocery
import com.tornevia.android.recipe.data.model.GroceryIngredient
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.MenuRecipeCrossRef
import com.tornevia.android.recipe.data.model.PantryIngredient
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.data.model.RecipeGroupRecipesCrossRef
import com.tornevia.android.recipe.data.model.RecipeIngredient
import com.tornevia.android.recipe.data.model.RecipeStep
import com.tornevia.android.recipe.data.model.RecipeStepIngredient

/**
 * JSON keys are matched exactly as written in the annotations. Renaming a property leaves the JSON
 * unchanged, but editing a key string changes the format. Recipe deletions use the key
 * DeletedRecipes, while the other deletion keys are singular.
 */
data class SyncDataBody(
    @SerializedName("PantryIngredient")
    val pantryIngredients: List<PantryIngredient>? = null,
    @SerializedName("DeletedPantryIngredient")
    val deletedPantryIngredients: List<String>? = null,
    // mainMenus
    @SerializedName("MainMenu")
    val menus: List<MainMenu>? = null,
    @SerializedName("DeletedMainMenu")
    val deletedMenus: List<String>? = null,
    @SerializedName("MenuRecipeCrossRef")
    val menuRecipes: List<MenuRecipeCrossRef>? = null,
    // plans
    @SerializedName("Plan")
    val plan: List<Plan>? = null,
    @SerializedName("DeletedPlan")
    val deletedPlans: List<String>? = null,
    // recipes
    @SerializedName("Recipe")
    val recipes: List<Recipe>? = null,
    @SerializedName("DeletedRecipes")
    val deletedRecipes: List<String>? = null,
    @SerializedName("RecipeIngredient")
    val recipeIngredients: List<RecipeIngredient>? = null,
    @SerializedName("RecipeStep")
    val recipeSteps: List<RecipeStep>? = null,
    @SerializedName("RecipeStepIngredient")
    val recipeStepIngredients: List<RecipeStepIngredient>? = null,
    // recipe groups
    @SerializedName("RecipeGroup")
    val recipeGroups: List<RecipeGroup>? = null,
    @SerializedName("DeletedRecipeGroup")
    val deletedRecipeGroups: List<String>? = null,
    @SerializedName("RecipeGroupRecipesCrossRef")
    val recipeGroupRecipes: List<RecipeGroupRecipesCrossRef>? = null,
    // groceries
    @SerializedName("Grocery")
    val grocery: List<Grocery>? = null,
    @SerializedName("DeletedGrocery")
    val deletedGroceries: List<String>? = null,
    @SerializedName("GroceryIngredient")
    val groceryIngredients: List<GroceryIngredient>? = null,
)
