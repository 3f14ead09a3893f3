/*
 * Room database definition that lists the eighteen entity classes, sets schema version 6, and
 * chains auto migrations from version 1 up to 6. It exposes one accessor for each of the six DAOs,
 * and column types that SQLite can't store pass through RoomTypeConverters. The companion object
 * holds the migration spec that the 3 to 4 step needs, plus a factory that builds the database on
 * a named file.
 */
package com.tornevia.android.recipe.data.db

import android.content.Context
import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.DeleteColumn
import androidx.room.DeleteTable
import androidx.room.RenameColumn
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase
import com.tornevia.android.recipe.data.model.DeletedGrocery
import com.tornevia.android.recipe.data.model.DeletedMainMenu
import com.tornevia.android.recipe.data.model.DeletedPantryIngredient
import com.tornevia.android.recipe.data.model.DeletedPlan
import com.tornevia.android.recipe.data.model.DeletedRecipe
import com.tornevia.android.recipe.data.model.DeletedRecipeGroup
import com.tornevia.android.recipe.data.model.Grocery
import com.tornevia.android.recipe.data.model.GroceryIngredient
import com.tornevia.android.recipe.data.model.Ingredient
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.PantryIngredient
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.data.model.RecipeGroupRecipesCrossRef
import com.tornevia.android.recipe.data.model.RecipeIngredient
import com.tornevia.android.recipe.data.model.RecipeStep
import com.tornevia.android.recipe.data.model.RecipeStepIngredient

/**
 * Any change to an entity's columns requires raising version and adding an AutoMigration for the
 * new step. Room builds each step from exported schema files, and the 3 to 4 step uses the spec
 * class defined below. Without builder fallbacks, opening a file whose version has no migration
 * path throws.
 */
@Database(
    entities = [
        Recipe::class,
        RecipeIngredient::class,
        RecipeStep::class,
        RecipeStepIngredient::class,
        RecipeGroup::class,
        RecipeGroupRecipesCrossRef::class,
        MainMenu::class,
        Plan::class,
        Ingredient::class,
        Grocery::class,
        GroceryIngredient::class,
        PantryIngredient::class,
        DeletedRecipe::class,
        DeletedRecipeGroup::class,
        DeletedMainMenu::class,
        DeletedGrocery::class,
        DeletedPlan::class,
        DeletedPantryIngredient::class
               ],
    version = 6,
    autoMigrations = [
        AutoMigration (from = 1, to = 2),
        AutoMigration (from = 2, to = 3),
        AutoMigration (from = 3, to = 4, spec = RecipeDatabase.Companion.AutoMigration4to5::class),
        AutoMigration (from = 4, to = 5),
        AutoMigration (from = 5, to = 6),
              ],
)
@TypeConverters(RoomTypeConverters::class)
abstract class RecipeDatabase: RoomDatabase() {
    /**
     * Room's generated subclass implements each accessor, returning a DAO bound to this database.
     */
    abstract fun recipeDao(): RecipeDao
    abstract fun menuDao(): MenuDao
    abstract fun commonDao(): CommonDao
    abstract fun groceryDao(): GroceryDao
    abstract fun planDao(): PlanDao
    abstract fun pantryDao(): PantryDao

    companion object {

        /**
         * These annotations tell the migration that recipe.image_location and the
         * shopping_ingredient table were dropped, and that planned.date became day. Room cannot
         * infer deletions or renames on its own and refuses to generate such a step without a
         * spec.
         */
        @DeleteColumn(tableName = "recipe", columnName = "image_location")
        @DeleteTable(tableName = "shopping_ingredient")
        @RenameColumn(tableName = "planned", fromColumnName = "date", toColumnName = "day")
        class AutoMigration4to5: AutoMigrationSpec {
            /**
             * Runs after the schema change. It is empty, so no data is rewritten.
             */
            override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }
        }

        /**
         * Each call builds a new instance on the file "recipe_manager_database" in the app's
         * database directory. Room opens the file on first use, not in build().
         */
        fun create(context: Context): RecipeDatabase = Room.databaseBuilder(
            context,
            RecipeDatabase::class.java,
            "recipe_manager_database",
        ).build()
    }
}
