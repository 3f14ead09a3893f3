package com.tornevia.android.recipe.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Broadcast action string; senders and receivers must use this exact value to match.
 */
const val NEED_LOGIN_BROADCAST = "com.tornevia.recipe.NEED_LOGIN_BROADCAST"

/**
 * Keeps every screen built on it in ActivityCollector while it lives, so that finishAll() can
 * close them.
 */
open class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityCollector.addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityCollector.removeActivity(this)
    }
}
