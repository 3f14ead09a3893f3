/*
 * Starts Koin dependency injection when the application process is created. It logs only errors,
 * uses this application as the Android context, and loads the application and presentation
 * modules.
 */
package com.tornevia.android.recipe.application

import android.app.Application
import com.tornevia.android.recipe.di.applicationModule
import com.tornevia.android.recipe.di.presentationModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class RecipeApplication: Application() {

    override fun onCreate() {
        super.onCreate()
        initKoin()
    }

    private fun initKoin() {
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@RecipeApplication)
            modules(listOf(applicationModule, presentationModule))
        }
    }

}
