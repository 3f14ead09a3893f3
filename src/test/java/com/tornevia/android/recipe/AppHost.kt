package com.tornevia.android.recipe

import android.os.Looper
import androidx.startup.InitializationProvider
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (other threads answer meanwhile), up to about five seconds. */
    fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            idle()
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /** The host for one test: started before it (see start), Koin and the server stopped after it. */
    class Host : ExternalResource() {
        lateinit var server: ReplacementServer
        override fun before() { server = start() }
        override fun after() { stopKoin(); server.stop() }
    }
}
