package com.tornevia.android.recipe.ui

import com.tornevia.android.recipe.data.model.MenuRecipeCrossRef
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import java.util.UUID

/** The moves of one recipe into collections and menus that the screens' add-to dialogs end in. */
open class RecipeMoveViewModel(
    private val recipes: RecipeRepository,
    private val menus: MenuRepository
) : BaseViewModel() {

    /**
     * The result is reported under TAG_MOVE_RECIPE_TO_GROUPS.
     */
    fun moveRecipeToGroups(recipeId: UUID, groupIds: List<UUID>) =
        launchWithResult(TAG_MOVE_RECIPE_TO_GROUPS) { recipes.recipeChangeGroup(recipeId, groupIds) }

    /** The recipe joins each menu without a day (day 0). */
    fun moveRecipeToMenus(recipe: Recipe, menuIds: List<UUID>) = launchWithResult(TAG_MOVE_RECIPE_TO_MENU) {
        // One new row per menu id, each with a fresh id and day 0. An empty list inserts nothing,
        // and existing rows are not checked here.
        menus.insertRecipes(*menuIds.map { MenuRecipeCrossRef(UUID.randomUUID(), it, recipe.id, 0) }.toTypedArray())
    }

    companion object {
        const val TAG_MOVE_RECIPE_TO_GROUPS = "TAG_MOVE_RECIPE_TO_GROUPS"
        const val TAG_MOVE_RECIPE_TO_MENU = "TAG_MOVE_RECIPE_TO_MENU"
    }
}
