/*
 * Starts ReplacementServer with port 0 and starts Koin from applicationModule with BASE_URL
 * overridden to the server's address. LoginRepository and CommonRepository are then taken from
 * Koin, so they use the app's own Retrofit and database wiring. Tests register accounts, log in,
 * query VIP and order state, and run a sync upload followed by a download into a second, in-memory
 * Room database. After each test the database, Koin and the server are torn down in that order.
 */
package com.tornevia.android.recipe.domain.repository

import androidx.room.Room
import com.tornevia.android.recipe.data.model.PantryIngredient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Retrofit
import com.tornevia.android.recipe.data.db.RecipeDatabase
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.MenuRecipeCrossRef
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.network.NetworkResponse
import com.tornevia.android.recipe.data.network.ResponseErrorType
import com.tornevia.android.recipe.data.network.model.AccountUser
import com.tornevia.android.recipe.data.network.model.UserVipStateBody
import com.tornevia.android.recipe.di.applicationModule
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import com.tornevia.android.recipe.ui.recipeeditor.model.TempStep
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.ReplacementServer

/** LoginRepository and CommonRepository as ApplicationModule builds them, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ServerRepositoriesTest {
    private val server = ReplacementServer.start(0)
    /**
     * allowOverride and module(override = true) together let the BASE_URL single replace a
     * definition of the same name from applicationModule.
     */
    private val koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        allowOverride(true)
        modules(applicationModule, module(override = true) { single(named("BASE_URL")) { server.baseUrl() } })
    }.koin
    private val login: LoginRepository = koin.get()
    private val common: CommonRepository = koin.get()

    @After
    fun tearDown() {
        koin.get<RecipeDatabase>().close()
        stopKoin()
        server.stop()
    }

    /**
     * Casts the response to Success and returns its body. A Failure makes the cast throw, which
     * fails the test.
     */
    private fun <T> success(response: NetworkResponse<T>) = (response as NetworkResponse.Success<T>).body

    /**
     * Every account uses the same username and password, and only the email differs.
     */
    private suspend fun register(email: String): AccountUser = success(login.register("cook", "secret", email))!!

    @Test
    fun registerThenLogInAndWrongPasswordFails() = runBlocking {
        val account = register("cook@example.org")
        assertFalse(account.isVIP)
        val signedIn = success(login.login("cook@example.org", "secret"))!!
        assertEquals(account.id, signedIn.id)
        assertTrue(signedIn.token.isNotEmpty())
        // A wrong password comes back as a result error from the server, not as a network error.
        val wrong = login.login("cook@example.org", "guess") as NetworkResponse.Failure
        assertTrue(wrong.error is ResponseErrorType.ResultError)
    }

    @Test
    fun newAccountIsNotVipAndUnknownTokenIsInvalid() = runBlocking {
        val token = register("new@example.org").token
        assertFalse(success<UserVipStateBody?>(common.checkUserVipState(token))!!.isVip())
        assertTrue(success(common.requestOrderInfo(token))!!.payParam.isNotEmpty())
        val unknown = common.checkUserVipState("no-such-token") as NetworkResponse.Failure
        assertTrue(unknown.error is ResponseErrorType.InvalidToken)
        // The upgrade check against this server is expected to fail with NetworkError.
        val upgrade = common.checkAppUpgrade() as NetworkResponse.Failure
        assertTrue(upgrade.error is ResponseErrorType.NetworkError)
        assertTrue((common.doSyncUpload("no-such-token") as NetworkResponse.Failure).error is ResponseErrorType.InvalidToken)
    }

    @Test
    fun syncUploadThenDownloadIntoFreshDatabase() = runBlocking {
        val token = register("sync@example.org").token
        val recipes: RecipeRepository = koin.get()
        val soup = recipes.createRecipe(
            "soup", servings = 2, tempIngredients = listOf(TempIngredient(name = "water")),
            tempSteps = listOf(TempStep(index = 1, content = "boil", ingredients = listOf(TempIngredient(name = "salt"))))
        )
        // A recipe deleted before the upload leaves a deletion record for the upload to carry.
        val gone = recipes.createRecipe("gone", servings = 1)
        recipes.deleteRecipeAndParts(gone.id)
        val menu = MainMenu(UUID.randomUUID(), "week", days = 2)
        koin.get<MenuRepository>().run {
            insertMenus(menu)
            insertRecipes(MenuRecipeCrossRef(UUID.randomUUID(), menu.id, soup.id, 2))
        }
        koin.get<PlanRepository>().insertPlanItems(Plan(UUID.randomUUID(), Date(1_700_000_000_000L), soup.id))

        assertTrue(common.doSyncUpload(token) is NetworkResponse.Success)
        // After a successful upload the local deleted-recipe table is empty.
        assertTrue(koin.get<RecipeDatabase>().commonDao().getDeletedRecipes().isEmpty())

        // A second, empty in-memory database receives the download.
        val fresh = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RecipeDatabase::class.java).build()
        // A row for gone is inserted first, so the download has to remove it.
        fresh.recipeDao().insertRecipe(Recipe(gone.id, "gone")) // still here until the deletion arrives
        // The download must both insert the uploaded rows and apply the uploaded deletion of gone.
        assertTrue(CommonRepository(koin.get(), Dispatchers.IO, fresh).doSyncDownload(token) is NetworkResponse.Success)
        val copy = RecipeRepository(koin.get(), Dispatchers.IO, fresh)
        assertEquals(soup, copy.getRecipe(soup.id))
        assertNull(copy.getRecipe(gone.id))
        assertEquals(listOf("water"), copy.getRecipeIngredients(soup.id).map { it.name })
        // The link from the step to its ingredient arrives along with the step.
        assertEquals(listOf("salt"), copy.getRecipeSteps(soup.id).single().ingredients.map { it.ingredientName })
        assertEquals("soup", MenuRepository(Dispatchers.IO, fresh).getMenuRecipesByDay(menu.id, 2).single().recipe.name)
        assertEquals(1, PlanRepository(Dispatchers.IO, fresh).getRecipesByDay(1_700_000_000_000L).size)
        fresh.close()

        // A pantry row with no recipe and no expiry date, as a server that writes nulls sends it, read by the app's converter.
        val rice = PantryIngredient(UUID.randomUUID(), "rice", purchaseDate = Date(1000), createTime = Date(2000))
        // The dates are sent as millisecond strings, and recipeId and expireDate are explicit JSON
        // nulls.
        val body = """{"id":"${rice.id}","name":"rice","recipeId":null,"purchaseDate":"1000","expireDate":null,"createTime":"2000"}"""
        // The converter comes from the Retrofit instance Koin builds, so it uses the app's own
        // JSON setup.
        val converter = koin.get<Retrofit>().responseBodyConverter<PantryIngredient>(PantryIngredient::class.java, arrayOf())
        // The nulls must map to the fields left at their defaults in rice, so the parsed object
        // equals it.
        assertEquals(rice, converter.convert(body.toResponseBody("application/json".toMediaType())))
    }
}
