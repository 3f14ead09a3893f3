/*
 * Hosts the login navigation graph under its own app bar and, after a successful login, switches
 * the app to the main screen. Code holding this activity can retitle the bar through
 * setAppBarTitle and start that switch through afterLogin.
 */
package com.tornevia.android.recipe.ui.login

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.ActivityLoginBinding
import com.tornevia.android.recipe.ui.ActivityCollector
import com.tornevia.android.recipe.ui.main.MainActivity

import kotlinx.coroutines.delay

class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appBar)
        // The cast throws if the layout has no nav_host_fragment or it is not a NavHostFragment.
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        // Only loginFragment counts as top level, so every other destination shows an Up arrow;
        // the fallback returns false, so an unhandled Up does nothing more.
        val appBarConfiguration = AppBarConfiguration
            .Builder(setOf(R.id.loginFragment))
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        binding.appBar.setupWithNavController(navController, appBarConfiguration)
    }
    
    fun setAppBarTitle(title: String) {
        binding.appBar.title = title
    }
    
    fun afterLogin() {
        // The block runs only while the activity is at least started and suspends otherwise; the
        // 1500 ms delay keeps the login screen visible before the switch.
        lifecycleScope.launchWhenStarted {
            delay(1500)
            // Activities tracked by the collector are finished first, then MainActivity starts and
            // this activity finishes itself.
            ActivityCollector.finishAll()
            val mainActivityIntent = Intent(this@LoginActivity, MainActivity::class.java)
            startActivity(mainActivityIntent)
            finish()
        }
        
    }

}
