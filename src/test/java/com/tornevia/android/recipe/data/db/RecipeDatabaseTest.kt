/*
 * Tests RecipeDatabase's DAOs under Robolectric against a database created on the test
 * application's context. Each test inserts rows and then checks them through the DAO queries. The
 * first three tests cover recipes, ingredients, steps and groups; groceries and the pantry; and
 * plans, menus and deleted-recipe records. The last test writes a version 3 database from the
 * exported schema and opens it with RecipeDatabase.create, checking that its recipe survives the
 * migration and that no shopping_ingredient table remains.
 */
package com.tornevia.android.recipe.data.db

import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import com.tornevia.android.recipe.data.model.DeletedRecipe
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
import java.io.File
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecipeDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so every test opens its own database handle, and
     * close releases it.
     */
    private val db = RecipeDatabase.create(context)

    @After
    fun close() = db.close()

    private fun recipe(name: String, description: String? = null) =
        Recipe(UUID.randomUUID(), name, description = description, servings = 2, sourceUrl = "http://site/$name")

    @Test
    fun recipesIngredientsStepsAndGroups() = runBlocking {
        val dao = db.recipeDao()
        val soup = recipe("Soup", "hot")
        val cake = recipe("Cake", "sweet")
        dao.insertRecipe(soup, cake)
        // Each recipe passed in yields one row id. The -1 for a copy with an existing id shows the
        // conflict is ignored, not replaced, and the next assertion still reads "Soup".
        assertEquals(-1L, dao.insertRecipe(soup.copy(name = "Other")).single())
        assertEquals("Soup", dao.getRecipe(soup.id.toString())!!.name)
        assertEquals(soup, dao.getRecipe("Soup", "http://site/Soup"))
        // "swe" appears in neither name but does appear in Cake's description "sweet", so the
        // search also matches descriptions.
        assertEquals(listOf(cake), dao.searchRecipes("swe"))
        assertEquals(2, dao.getRecipesCount())
        // After cake is marked inactive, getRecipes() returns only active recipes and
        // getRecipes(false) returns only inactive ones.
        dao.activeRecipe(cake.id.toString(), false)
        assertEquals(listOf(soup), dao.getRecipes())
        assertEquals(listOf(cake.copy(isActive = false)), dao.getRecipes(false))

        val salt = RecipeIngredient(UUID.randomUUID(), soup.id, "salt", "1", "tsp")
        dao.insertRecipeIngredients(salt)
        assertEquals(listOf(salt), dao.getRecipeIngredients(soup.id.toString()))
        // Cake has no ingredients, so the two ids yield one row. That row carries Soup's name and
        // its two servings.
        val rows = dao.getIngredientsOfRecipes(listOf(soup.id.toString(), cake.id.toString()))
        assertEquals(listOf("Soup" to "salt"), rows.map { it.recipeName to it.name })
        assertEquals(2, rows.single().servings)

        val step = RecipeStep(UUID.randomUUID(), soup.id, 1, content = "boil")
        dao.insertRecipeSteps(step)
        dao.insertRecipeStepIngredients(RecipeStepIngredient(UUID.randomUUID(), step.stepId, "salt", recipeId = soup.id))
        // Each step comes back with its step ingredients nested in it.
        val steps = dao.getRecipeSteps(soup.id.toString())
        assertEquals("boil", steps.single().step.content)
        assertEquals("salt", steps.single().ingredients.single().ingredientName)

        val group = RecipeGroup(UUID.randomUUID(), "Dinner")
        dao.insertRecipeGroup(group)
        dao.recipeGroupAddRecipe(RecipeGroupRecipesCrossRef(group.id, soup.id))
        assertEquals(listOf(soup), dao.getRecipeGroupWithRecipes(group.id.toString())!!.recipes)
        assertEquals(listOf(group), dao.getRecipeWithGroupsById(soup.id.toString())!!.groups)
        assertEquals(listOf(soup), dao.getRecipesOfGroupFlow(group.id.toString()).first())
        // clearRecipeGroup reports one removed link, and the group itself remains with an empty
        // recipe list.
        assertEquals(1, dao.clearRecipeGroup(group.id.toString()))
        assertTrue(dao.getRecipeGroupWithRecipesFlow().first().single().recipes.isEmpty())
    }

    @Test
    fun groceriesAndPantry() = runBlocking {
        val dao = db.groceryDao()
        // This list is both default and active, so both lookups return it.
        val list = Grocery(UUID.randomUUID(), "Week", isDefault = true, isActive = true)
        dao.insertGrocery(list)
        assertEquals(list, dao.getActiveGrocery())
        assertEquals(list, dao.getDefaultGrocery())
        val milk = GroceryIngredient(UUID.randomUUID(), list.id, "milk", aisleName = "Dairy", isChecked = true)
        val rice = GroceryIngredient(UUID.randomUUID(), list.id, "rice")
        val eggs = GroceryIngredient(UUID.randomUUID(), list.id, "eggs", aisleName = "Bakery")
        dao.insertGroceryIngredients(milk, rice, eggs)
        // Items with no aisle come last.
        assertEquals(listOf("eggs", "milk", "rice"), dao.getGroceryIngredientsByAisle(list.id.toString()).first().map { it.ingredientName })
        // Passing true returns only checked items, and milk is the only checked item.
        assertEquals(listOf(milk), dao.getGroceryIngredients(list.id.toString(), true))
        // The count covers checked and unchecked items alike.
        assertEquals(3, dao.getGroceries().first().single().ingredientCount)
        dao.deleteCheckedGroceryIngredients(list.id.toString())
        // The remaining items are read on the IO dispatcher. They are compared as a set because
        // their order is not part of the check.
        val left = withContext(Dispatchers.IO) { dao.getGroceryIngredients(list.id.toString()) }
        assertEquals(setOf(rice, eggs), left.toSet())

        val pantry = db.pantryDao()
        val flour = PantryIngredient(UUID.randomUUID(), "flour", quantity = "1", unit = "kg")
        pantry.insertPantryIngredient(flour)
        assertEquals(listOf(flour), pantry.getPantryIngredients())
        assertEquals(flour, pantry.getPantryIngredient(flour.id.toString()))
        pantry.deletePantryIngredient(flour.id.toString())
        assertTrue(pantry.getPantryIngredientsFlow().first().isEmpty())
    }

    @Test
    fun plansMenusAndTombstones() = runBlocking {
        val soup = recipe("Soup")
        db.recipeDao().insertRecipe(soup)
        // Dates use a fixed epoch time in milliseconds, and tuesday is 86,400,000 ms (one day)
        // later.
        val monday = Date(1_700_000_000_000)
        val tuesday = Date(monday.time + 86_400_000)
        val planDao = db.planDao()
        planDao.insertPlanItem(Plan(UUID.randomUUID(), monday, soup.id), Plan(UUID.randomUUID(), tuesday, soup.id))
        assertEquals(soup, planDao.getRecipesByDay(monday.time).single().recipe)
        // Two plan rows for the same recipe group into one row with a recipeCount of 2.
        assertEquals(2, planDao.getPlanGroupByRecipeId(listOf(monday.time, tuesday.time)).single().recipeCount)
        // Clearing Monday leaves only Tuesday's plan.
        planDao.clearPlan(listOf(monday.time))
        assertEquals(listOf(tuesday), planDao.getPlans().map { it.day })

        val menuDao = db.menuDao()
        val menu = MainMenu(UUID.randomUUID(), "Three days", days = 3)
        menuDao.insertMenus(menu)
        assertEquals(menu, menuDao.getMenu(menu.id.toString()))
        // Soup is placed on days 1 and 3 of the three-day menu.
        menuDao.insertRecipes(
            MenuRecipeCrossRef(UUID.randomUUID(), menu.id, soup.id, day = 1),
            MenuRecipeCrossRef(UUID.randomUUID(), menu.id, soup.id, day = 3))
        assertEquals("Soup", menuDao.getMenuRecipesOfDay(menu.id.toString(), 3).single().recipe.name)
        // Grouping days 1 to 3 by recipe gives one Soup row with a count of 2.
        assertEquals(2, menuDao.getPlanGroupByRecipeId(menu.id.toString(), listOf(1, 2, 3)).single().recipeCount)
        // The menu id is returned once for each menu row of the recipe, so it appears twice.
        assertEquals(2, menuDao.getMenusOfRecipe(soup.id.toString()).count { it == menu.id })
        menuDao.clearMenu(menu.id.toString())
        // clearMenu removes the menu's recipe rows.
        assertTrue(menuDao.getMenuRecipesOfDay(menu.id.toString(), 1).isEmpty())
        // The day plan on Tuesday is not a menu row and stays.
        assertEquals(1, planDao.getPlans().size)

        val common = db.commonDao()
        common.insertDeletedRecipes(DeletedRecipe(soup.id))
        // A deleted-recipe record keeps only the recipe's id, and clearDeletedRecipes empties the
        // table.
        assertEquals(listOf(soup.id), common.getDeletedRecipes().map { it.id })
        common.clearDeletedRecipes()
        assertTrue(common.getDeletedRecipes().isEmpty())
    }

    /**
     * A null or empty array gives an empty list. Otherwise each element is read as a JSON object
     * by index, and the range is empty whenever the receiver is null.
     */
    private fun org.json.JSONArray?.orEmpty() = (0 until (this?.length() ?: 0)).map { this!!.getJSONObject(it) }

    @Test
    fun version3DatabaseMigratesToTheCurrentSchema() {
        // A version 3 database written from its exported schema, with one recipe in it.
        val schema = JSONObject(File("schemas/${RecipeDatabase::class.java.name}/3.json").readText())
        val entities = schema.getJSONObject("database").getJSONArray("entities")
        // The test's database is closed and its file deleted, so the old database is built under
        // the file name that create opens.
        db.close()
        context.deleteDatabase("recipe_manager_database")
        val old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("recipe_manager_database"), null)
        for (i in 0 until entities.length()) {
            val entity = entities.getJSONObject(i)
            // Each table's create statement and any index statements come from the schema. The
            // literal ${TABLE_NAME} placeholder in each is replaced with the entity's table name.
            val sql = listOf(entity.getString("createSql")) + entity.optJSONArray("indices").orEmpty().map { it.getString("createSql") }
            sql.forEach { old.execSQL(it.replace("\${TABLE_NAME}", entity.getString("tableName"))) }
        }
        val id = UUID.randomUUID().toString()
        // Only the listed columns are given values, and the id is bound as a parameter so the
        // lookup below can find the row.
        old.execSQL("insert into recipe (id, name, servings, is_active, createTime, image_location) values (?, 'Soup', 2, 1, 0, 'x')", arrayOf(id))
        // Setting the version to 3 marks the file as an old database, so RecipeDatabase.create
        // runs the migrations when it opens it.
        old.version = 3
        old.close()

        val migrated = RecipeDatabase.create(context)
        val recipe = runBlocking { migrated.recipeDao().getRecipe(id) }
        assertEquals("Soup", recipe!!.name)
        // After the migration, sqlite_master must hold no entry named shopping_ingredient, giving
        // a count of 0.
        val cursor = migrated.openHelper.readableDatabase.query("select name from sqlite_master where name = 'shopping_ingredient'")
        assertEquals(0, cursor.count)
        cursor.close()
        migrated.close()
    }
}
