/*
 * Registers the app's Koin singletons: one HTTP stack (an OkHttp client, Retrofit with a Gson that
 * has UUID and Date adapters, and the service interface built from it), the database, the
 * repositories, two named coroutine dispatchers and the user preferences store. Koin builds each
 * single lazily on first request and then reuses it, so definitions can appear in any order, such
 * as the repositories here ahead of the dispatchers they take. Values that share a type, like the
 * dispatchers and the base URL string, are told apart by named qualifiers that callers must repeat
 * exactly.
 */
package com.tornevia.android.recipe.di

import com.google.gson.GsonBuilder
import com.tornevia.android.recipe.data.GsonDateTypeAdapter
import com.tornevia.android.recipe.data.GsonUUIDTypeAdapter
import com.tornevia.android.recipe.data.db.RecipeDatabase
import com.tornevia.android.recipe.data.network.RecipeManagerService
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import com.tornevia.android.recipe.domain.repository.CommonRepository
import com.tornevia.android.recipe.domain.repository.GroceryRepository
import com.tornevia.android.recipe.domain.repository.LoginRepository
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.domain.repository.PantryRepository
import com.tornevia.android.recipe.domain.repository.PlanRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

private const val BASE_URL = "https://api.example/v1/"
private const val BASE_URL_NAME = "BASE_URL"
private const val BACKGROUND_DISPATCHER = "background_dispatcher"
private const val MAIN_DISPATCHER = "main_dispatcher"

val applicationModule = module {
    // Kept under a qualifier so this String is not confused with any other String binding;
    // Retrofit reads it back by the same name.
    single (named(BASE_URL_NAME)){ BASE_URL }
    single {
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }
    single {
        // The whole call may take at most two minutes, while connecting, reading and writing each
        // fail after 30 seconds of inactivity within that limit.
        OkHttpClient().newBuilder()
            .callTimeout(2, TimeUnit.MINUTES)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor (object : Interceptor {
                // Runs on every request and sets content-type to application/json, replacing any
                // value the request already carried.
                override fun intercept(chain: Interceptor.Chain): Response {
                    return chain.proceed(
                        chain.request().newBuilder().header(
                            "content-type", "application/json"
                        ).build()
                    )
                }
            })
            .build()
    }

    single { GsonBuilder().create() }
    single {
        val dateAdapter: GsonDateTypeAdapter = GsonDateTypeAdapter()
        val uuidAdapter: GsonUUIDTypeAdapter = GsonUUIDTypeAdapter()

        // This Gson is the one Retrofit uses; the plain Gson singleton registered above is a
        // separate instance without these adapters.
        val customGson = GsonBuilder()
            .registerTypeAdapter(UUID::class.java, uuidAdapter)
            .registerTypeAdapter(Date::class.java, dateAdapter)
            .create()

        // Retrofit requires the base URL to end with a slash, which the named value does, so
        // relative service paths are appended after the version segment.
        Retrofit.Builder().baseUrl(get<String>(named(BASE_URL_NAME)))
            .addConverterFactory(GsonConverterFactory.create(customGson))
            .client(get())
            .build()
    }

    // Resolving the service first builds the Retrofit singleton, which in turn builds the OkHttp
    // client.
    single { get<Retrofit>().create(RecipeManagerService::class.java) }


    single { RecipeDatabase.create(androidContext()) }

    // App repos
    // With a background dispatcher
    single {
        // Each repository gets its dispatcher through the same qualifier used in the dispatcher
        // definitions below; a mismatched name fails only when the repository is first resolved.
        CommonRepository(
            service = get(),
            backgroundDispatcher = get(named(BACKGROUND_DISPATCHER)),
            database = get())
    }
    single {
        RecipeRepository(
            apiService = get(),
            backgroundDispatcher = get(named(BACKGROUND_DISPATCHER)),
            database = get())
    }

    single {
        PantryRepository(
            backgroundDispatcher = get(named(BACKGROUND_DISPATCHER)),
            database = get())
    }
    single {
        GroceryRepository(
            backgroundDispatcher = get(named(BACKGROUND_DISPATCHER)),
            database = get())
    }
    single {
        PlanRepository(
            backgroundDispatcher = get(named(BACKGROUND_DISPATCHER)),
            database = get())
    }
    single {
        MenuRepository(
            backgroundDispatcher = get(named(BACKGROUND_DISPATCHER)),
            database = get())
    }
    single {
        LoginRepository(
            apiService = get(),
            backgroundDispatcher = get(named(BACKGROUND_DISPATCHER)),
        )
    }

    // coroutine dispatcher
    single(named(MAIN_DISPATCHER)) {
        // Registered under its own name; none of the repositories in this module request it.
        Dispatchers.Main
    }
    single(named(BACKGROUND_DISPATCHER)) {
        // Dispatchers.IO is the dispatcher handed to every repository above.
        Dispatchers.IO
    }

    single {
        // Uses the application context from Koin, so androidContext must have been supplied when
        // Koin was started.
        UserPreferencesRepository(androidContext())
    }

}
