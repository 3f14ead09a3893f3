package com.tornevia.android.recipe

import androidx.startup.InitializationProvider
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import stubs.server.ReplacementServer

/**
 * The host's part before the launcher starts, once RecipeApplication has started Koin: the app's
 * server is the replacement server (the BASE_URL binding), and the manifest's start-up provider
 * runs (it starts WorkManager; Robolectric creates no manifest providers by itself).
 */
object AppHost {
    fun start(): ReplacementServer {
        val server = ReplacementServer.start(0)
        loadKoinModules(module(override = true) { single(named("BASE_URL")) { server.baseUrl() } })
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.tornevia.android.recipe.androidx-startup")
        return server
    }
}
