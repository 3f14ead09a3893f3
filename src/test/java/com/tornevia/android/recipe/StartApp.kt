package com.tornevia.android.recipe

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.tornevia.android.recipe.application.RecipeApplication
import com.tornevia.android.recipe.ui.main.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as its host would (`mvn -q test -Dtest=StartApp`): RecipeApplication under
 * Robolectric, the host's part (AppHost: the replacement server for the app's own), then the launcher
 * MainActivity; a picture of the screen is written to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RecipeApplication::class, qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // Started before the activity, which reads the BASE_URL binding when it is created.
        val server = AppHost.start()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // 50 rounds of 20 ms, about one second, so server answers reach the main looper and
            // the screen settles.
            repeat(50) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            val screen = activity.window.decorView
            // Uses the laid-out size of the decor view. createBitmap throws if the width or height
            // is zero.
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            // Relative to the working directory the tests run from.
            val file = File("target/start-screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            System.err.println("The start screen: ${file.absolutePath}")
        } finally {
            // Runs even when the test fails, so a later test can start Koin again.
            stopKoin()
            server.stop()
        }
    }
}
