/*
 * Drives the grocery, pantry, plan, menu and recipe repositories against a real Room database.
 * Each test checks both the visible rows and the deletion records that commonDao exposes, such as
 * getDeletedGroceries and getDeletedPlans. Data is built with the repository methods, changed,
 * then read back through the same repositories or directly through the DAOs. Recipes are created
 * first so that plan and menu rows point at existing recipe ids.
 */
package com.tornevia.android.recipe.domain.repository

import com.tornevia.android.recipe.data.RecipeDifficulty
import com.tornevia.android.recipe.data.db.RecipeDatabase
import com.tornevia.android.recipe.data.model.Grocery
import com.tornevia.android.recipe.data.model.GroceryIngredient
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.MenuRecipeCrossRef
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.data.network.RecipeManagerService
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import com.tornevia.android.recipe.ui.recipeeditor.model.TempStep
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/** The repositories' local jobs, through the real DAOs on the database RecipeDatabase.create builds. */
@RunWith(RobolectricTestRunner::class)
class LocalRepositoriesTest {
    private val db = RecipeDatabase.create(RuntimeEnvironment.getApplication())
    private val io = Dispatchers.IO
    // No local job calls the server: the service is built but never asked.
    private val service = Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(RecipeManagerService::class.java)
    /**
     * Only the recipe repository takes the service; the other repositories are built inside each
     * test from io and db alone.
     */
    private val recipes = RecipeRepository(apiService = service, backgroundDispatcher = io, database = db)

    @After
    fun close() = db.close()

    /**
     * Creates a minimal recipe with two servings and one ingredient named after it, for example
     * "soup salt". It is used where a test only needs a recipe id to refer to.
     */
    private suspend fun recipe(name: String) = recipes.createRecipe(
        name, servings = 2, tempIngredients = listOf(TempIngredient(name = "$name salt", quantity = "1", unit = "g"))
    )

    @Test
    fun groceryListMovesCheckedItemsToPantryCopiesClearsAndDeletes() = runBlocking {
        val groceries = GroceryRepository(io, db)
        // The working list is active and the fallback list is the default, so the later deletion
        // of the active list has a default to switch to.
        val list = Grocery(UUID.randomUUID(), "week", isActive = true)
        val fallback = Grocery(UUID.randomUUID(), "default", isDefault = true)
        groceries.insertGrocery(list, fallback)
        fun item(name: String, checked: Boolean) =
            GroceryIngredient(UUID.randomUUID(), list.id, name, aisleName = "A", quantity = "1", isChecked = checked)
        groceries.insertGroceryIngredients(item("milk", true), item("eggs", true), item("bread", false))
        // Checked and unchecked items both count, and all three are on the active list.
        assertEquals(3, groceries.getActiveGroceryIngredientsFlow().first().size)

        // Only the two checked items go to the pantry; the unchecked bread stays on the list.
        groceries.moveCheckedIngredientToPantry(list.id)
        val pantry = PantryRepository(io, db)
        assertEquals(setOf("milk", "eggs"), pantry.getPantryIngredients().map { it.name }.toSet())
        assertEquals(listOf("bread"), groceries.getActiveGroceryIngredientsFlow().first().map { it.ingredientName })

        // copyGrocery returns the new list. Its count of 1 shows that only bread was copied,
        // because milk and eggs had already moved to the pantry.
        val copy = groceries.copyGrocery(list)
        val counts = groceries.getGroceries().first().associate { it.grocery.id to it.ingredientCount }
        assertEquals(1, counts[copy.id])
        groceries.clearGrocery(copy.id)
        // clearGrocery empties the copy but keeps the list itself, which still appears with a
        // count of 0.
        assertEquals(0, groceries.getGroceries().first().first { it.grocery.id == copy.id }.ingredientCount)

        // Deleting the active list makes the default list active and leaves a deleted-grocery
        // record for the removed list's id.
        groceries.deleteGroceryAndActiveDefault(list)
        assertNull(groceries.getGrocery(list.id))
        assertEquals(fallback.id, groceries.getActiveGrocery()?.id)
        assertEquals(listOf(list.id), db.commonDao().getDeletedGroceries().map { it.id })

        pantry.deletePantryIngredient(UUID.randomUUID()) // an unknown id records and fails nothing
        pantry.clearPantry()
        // There are two deleted-pantry records, one for each cleared item (milk and eggs); the
        // unknown id added none.
        assertEquals(2, db.commonDao().getDeletedPantryIngredients().size)
    }

    @Test
    fun planRowsForDaysAreGroupedAndCleared() = runBlocking {
        val plans = PlanRepository(io, db)
        val soup = recipe("soup")
        val cake = recipe("cake")
        // These are a fixed instant and the same instant one day (86 400 000 ms) later; the plan
        // queries take these millisecond values directly.
        val monday = 1_700_000_000_000L
        val tuesday = monday + 86_400_000L
        plans.insertPlanItems(
            Plan(UUID.randomUUID(), Date(monday), soup.id), Plan(UUID.randomUUID(), Date(monday), cake.id),
            Plan(UUID.randomUUID(), Date(tuesday), soup.id, "dinner")
        )
        assertEquals(setOf("soup", "cake"), plans.getRecipesByDay(monday).map { it.recipe.name }.toSet())
        // The counts span both days. Soup is planned on Monday and Tuesday, so its count is 2;
        // cake is planned only on Monday, so its count is 1.
        val counts = plans.getPlanGroupByRecipeId(listOf(monday, tuesday)).associate { it.recipeId to it.recipeCount }
        assertEquals(mapOf(soup.id to 2, cake.id to 1), counts)

        // Clearing Monday removes its two rows and records two deleted plans, while Tuesday's
        // dinner row is untouched.
        plans.clearPlan(listOf(monday))
        assertTrue(plans.getRecipesByDay(monday).isEmpty())
        assertEquals(2, db.commonDao().getDeletedPlans().size)
        val dinner = plans.getRecipesByDay(tuesday).single().plan
        plans.deletePlanItems(dinner)
        // The third deleted plan is the single Tuesday row, removed with deletePlanItems.
        assertEquals(3, db.commonDao().getDeletedPlans().size)
    }

    @Test
    fun menuRecipesOnDaysAreMovedCopiedClearedAndDeleted() = runBlocking {
        val menus = MenuRepository(io, db)
        val soup = recipe("soup")
        val menu = MainMenu(UUID.randomUUID(), "week", "plain", 3)
        menus.insertMenus(menu)
        // The last argument is the day within the menu. This row is on day 1 and the second row on
        // day 0, so day 1 shows exactly one recipe.
        val row = MenuRecipeCrossRef(UUID.randomUUID(), menu.id, soup.id, 1)
        menus.insertRecipes(row, MenuRecipeCrossRef(UUID.randomUUID(), menu.id, soup.id, 0))
        assertEquals("soup", menus.getMenuRecipesByDay(menu.id, 1).single().recipe.name)
        // Two rows link soup to the menu, so the ids are made distinct before the comparison.
        assertEquals(listOf(menu.id), menus.getMenusOfRecipe(soup.id).distinct())

        // Moving the day-1 row to days 2 and 3 empties day 1 and puts soup on both target days.
        // The grouped count over days 2 and 3 is therefore 2.
        menus.recipeChangeDay(row, listOf(2, 3))
        assertTrue(menus.getMenuRecipesByDay(menu.id, 1).isEmpty())
        assertEquals(1, menus.getMenuRecipesByDay(menu.id, 3).size)
        assertEquals(2, menus.getPlanGroupByRecipeId(menu.id, listOf(2, 3)).single().recipeCount)

        // The copy carries the source menu's rows, so its day 2 also holds one recipe.
        val copy = menus.copyMenu("copy", menu.id, 3)
        assertEquals(1, menus.getMenuRecipesByDay(copy.id, 2).size)
        menus.updateMenus(copy.copy(name = "renamed"))
        assertEquals("renamed", menus.getMenu(copy.id)?.name)

        // clearMenu empties every day from 0 to 3 but keeps the menu itself, whereas deleteMenu
        // below removes the copy entirely.
        menus.clearMenu(menu.id)
        assertTrue((0..3).all { menus.getMenuRecipesByDay(menu.id, it).isEmpty() })
        menus.deleteMenu(copy.id)
        assertEquals(listOf(menu.id), menus.getMenusFlow().first().map { it.id })
        assertEquals(listOf(copy.id), db.commonDao().getDeletedMenus().map { it.id })
        assertEquals(7, db.commonDao().getDeletedPlans().size) // 1 moved, 3 cleared, 3 deleted with the copy
    }

    @Test
    fun recipeIsCreatedReadBackEditedAndDeletedWithItsTombstone() = runBlocking {
        val group = RecipeGroup(UUID.randomUUID(), "soups")
        recipes.insertRecipeGroup(group)
        val pepper = TempIngredient(name = "pepper", quantity = "2", unit = "g")
        val created = recipes.createRecipe(
            "soup", "head.png", "hot", 4, "bowls", 5, 20, 0, RecipeDifficulty.Medium, "site", "http://s/1",
            listOf(TempIngredient(name = "water", quantity = "1", unit = "l"), pepper),
            listOf(TempStep(index = 1, content = "boil"), TempStep(index = 2, content = "season", ingredients = listOf(pepper))),
            listOf(group.id)
        )
        // The recipe is found again by its name and source link, and it equals the one
        // createRecipe returned.
        assertEquals(created, recipes.getRecipe("soup", "http://s/1"))
        assertEquals(listOf("water", "pepper"), recipes.getRecipeIngredients(created.id).map { it.name })
        val steps = recipes.getRecipeSteps(created.id).sortedBy { it.step.stepIndex }
        assertEquals(listOf("boil", "season"), steps.map { it.step.content })
        // The second step carries a link to pepper, which the later edit must remove.
        assertEquals(listOf("pepper"), steps[1].ingredients.map { it.ingredientName })
        assertEquals(listOf(group), recipes.getRecipeWithGroups(created.id)?.groups)
        // getRecipesIngredients yields one row per ingredient, so water and pepper give 2 rows for
        // soup.
        assertEquals(2, recipes.getRecipesIngredients(listOf(created.id)).count { it.recipeName == "soup" })

        // The lists passed in replace the old ingredients, steps and groups. Afterwards one
        // ingredient, one step and no group remain.
        val edited = recipes.editRecipe(
            created.id, "clear soup", null, null, 2, null, null, null, null, null, null, null,
            listOf(TempIngredient(name = "broth")), listOf(TempStep(index = 1, content = "heat")), listOf()
        )
        assertEquals("clear soup", edited.name)
        assertEquals(listOf("broth"), recipes.getRecipeIngredients(created.id).map { it.name })
        assertEquals(listOf("heat"), recipes.getRecipeSteps(created.id).map { it.step.content })
        assertTrue(recipes.getRecipeWithGroups(created.id)!!.groups.isEmpty())
        // No step-ingredient link survives the edit, even though the old second step had one.
        assertTrue(db.recipeDao().getAllRecipeStepIngredients().isEmpty())

        // Deleting the recipe also removes its ingredients and leaves exactly one deleted-recipe
        // record.
        recipes.deleteRecipeAndParts(created.id)
        assertNull(recipes.getRecipe(created.id))
        assertTrue(recipes.getRecipeIngredients(created.id).isEmpty())
        assertEquals(listOf(created.id), db.commonDao().getDeletedRecipes().map { it.id })
        // The returned 1 is the single group removed, and the group is recorded as deleted.
        assertEquals(1, recipes.deleteRecipeGroupRecord(group.id))
        assertEquals(listOf(group.id), db.commonDao().getDeletedRecipeGroups().map { it.id })
    }
}
