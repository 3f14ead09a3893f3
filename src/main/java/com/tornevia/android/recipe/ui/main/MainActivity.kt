/*
 * Runs the app's main screen: a drawer, an app bar and a bottom bar whose five tabs each own a
 * navigation graph, with the selected tab's NavController published through currentNavController.
 * onCreate builds the views and then subscribes to MainViewModel and ParseWebSiteViewModel,
 * turning their events and LiveData into snackbars, dialogs, the drawer header and the sync
 * indicator. Links to parse come from a shared text intent or from a URL found on the clipboard on
 * resume. The page helpers pick the directions class that matches the current graph id before
 * navigating. VIP accounts get a periodic SyncWorker enqueued as unique work, whose state and
 * broadcast messages feed back into the UI.
 */
package com.tornevia.android.recipe.ui.main

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.AccountUser
import com.tornevia.android.recipe.GroceryNavDirections
import com.tornevia.android.recipe.MenuNavDirections
import com.tornevia.android.recipe.PantryNavDirections
import com.tornevia.android.recipe.PlanNavDirections
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.RecipeNavDirections
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.databinding.ActivityMainBinding
import com.tornevia.android.recipe.domain.Utils
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.BaseActivity
import com.tornevia.android.recipe.ui.login.LoginActivity
import com.tornevia.android.recipe.ui.searchrecipe.ParseWebSiteViewModel
import com.tornevia.android.recipe.work.CHANNEL_ID
import com.tornevia.android.recipe.work.SyncWorker

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Action matched by the filter registered in onCreate; SyncMessageReceiver reads the text to show
 * from the "message" extra of such broadcasts.
 */
const val SYNC_MESSAGE_BROADCAST = "com.tornevia.recipe.SYNC_MESSAGE_BROADCAST"

class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Set by setupBottomNavigationBar and null until it runs, so every navigate call goes through
     * ?.value? and does nothing while there is no controller.
     */
    var currentNavController: LiveData<NavController>? = null
    private val vm: MainViewModel by viewModel()
    /**
     * Its resultEvent flow is collected in onCreate to report parse outcomes; the clipboard prompt
     * starts parses through it.
     */
    internal val vmParser: ParseWebSiteViewModel by viewModel()
    /**
     * Last account pushed by vm.accountUser; the drawer and sync click handlers read
     * vm.accountUser.value directly instead.
     */
    private var accountUser: AccountUser? = null
    private val syncMessageReceiver: BroadcastReceiver = SyncMessageReceiver()
    private lateinit var drawerHeaderView: View
    private lateinit var drawerHeaderTextViewName: TextView
    private lateinit var drawerHeaderTextViewEmail: TextView
    private lateinit var drawerHeaderButtonLogout: Button
    private lateinit var drawerHeaderButtonLogin: Button

    val appBarLayout: AppBarLayout
        get() = binding.appBarLayout
    val appBar: MaterialToolbar
        get() = binding.appBar

    /**
     * The indefinite "parsing" snackbar from showParseSnackBar; it has no timeout, so every
     * success or failure event from either view model dismisses it.
     */
    internal var parseSnackBar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any observer can start SyncWorker, so a channel with CHANNEL_ID already
        // exists on API 26 and above.
        setupNotificationChannel()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.appBar)
        // Only on a fresh start; on recreation the bar is set up in onRestoreInstanceState
        // instead, after saved state has been restored.
        if (savedInstanceState == null) {
            setupBottomNavigationBar()
        }

        initDrawerView()

        // launchWhenStarted suspends collection while the activity is below STARTED, so no
        // snackbar is built while it is stopped.
        lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect { event ->
                when(event) {
                    is ViewModelResult.Success<*> -> {
                        parseSnackBar?.dismiss()
                        when(event.tag) {
                            MainViewModel.TAG_LOGOUT -> getSnackBar(getString(R.string.logout_success), Snackbar.LENGTH_SHORT).show()
                            // An upgrade event only dismisses the parse snackbar above and shows
                            // nothing else.
                            MainViewModel.APP_NEED_UPGRADE -> {}
                        }
                    }
                    is ViewModelResult.Failure -> {
                        parseSnackBar?.dismiss()
                        // An error without a message still shows the toast_error text, with an
                        // empty argument.
                        getSnackBar(getString(R.string.toast_error, event.error?.message
                            ?: ""), Snackbar.LENGTH_LONG).show()
                    }
                    is ViewModelResult.Loading -> {}
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            vmParser.resultEvent.collect { event ->
                when(event) {
                    is ViewModelResult.Success<*> -> {
                        parseSnackBar?.dismiss()
                        when (event.tag) {
                            ParseWebSiteViewModel.TAG_PARSE ->
                                getSnackBar(getString(R.string.toast_success), Snackbar.LENGTH_LONG)
                                    .setAction(R.string.look) {
                                        // A TAG_PARSE success must carry a Recipe body; the cast
                                        // runs only when the user taps the action, not when the
                                        // snackbar appears.
                                        val recipe: Recipe = event.body as Recipe
                                        val id = currentNavController?.value?.graph?.id
                                        // Each tab graph declares its own actionToRecipeFragment,
                                        // so the directions class must match the graph shown: with
                                        // the plan tab current the id is R.id.plan_nav and
                                        // PlanNavDirections is used. Any other id gives null and
                                        // the tap does nothing.
                                        val directions: NavDirections? = when(id) {
                                            R.id.plan_nav -> {
                                                PlanNavDirections.actionToRecipeFragment(recipe)
                                            }
                                            R.id.recipe_nav -> {
                                                RecipeNavDirections.actionToRecipeFragment(recipe)
                                            }
                                            R.id.grocery_nav -> {
                                                GroceryNavDirections.actionToRecipeFragment(recipe)
                                            }
                                            R.id.menu_nav -> {
                                                MenuNavDirections.actionToRecipeFragment(recipe)
                                            }
                                            R.id.pantry_nav -> {
                                                PantryNavDirections.actionToRecipeFragment(recipe)
                                            }
                                            else -> null
                                        }
                                        if (directions != null) {
                                            currentNavController?.value?.navigate(directions)
                                        }
                                    }
                                    .show()
                            // The view model reports an existing matching recipe and keeps the
                            // parse pending; the dialog either drops it or runs it anyway.
                            ParseWebSiteViewModel.ALREADY_HAS_SAME_RECIPE -> {
                                val recipe = event.body as Recipe
                                with(
                                    MaterialAlertDialogBuilder(this@MainActivity)
                                        .setTitle(resources.getString(R.string.hint))
                                ) {
                                    setMessage(
                                        resources.getString(R.string.dialog_same_recipe_message,
                                        recipe.name, recipe.sourceName ?: "", recipe.sourceUrl ?: ""
                                    ))
                                    setNeutralButton(resources.getString(R.string.cancel)) { _, _ -> vmParser.cancelPendingRecipe() }
                                    setPositiveButton(resources.getString(R.string.add_again)) { _, _ -> vmParser.doPendingParse() }
                                    show()
                                }
                            }
                        }
                    }
                    is ViewModelResult.Failure -> {
                        parseSnackBar?.dismiss()
                        getSnackBar(getString(R.string.toast_error, event.error?.message
                            ?: ""), Snackbar.LENGTH_LONG).show()
                    }
                    is ViewModelResult.Loading -> {}
                }
            }
        }

        // Prompts each time needLogin holds true, including the latest value LiveData hands to
        // this observer when it is attached after recreation.
        vm.needLogin.observe(this) {
            if (it) {
                MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.invalid_token_need_login)
                    .setPositiveButton(R.string.login) { _, _ -> startLoginActivity() }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        }

        vm.lastSyncDate.observe(this) {
            // Zero or a negative value means no sync has been recorded and clears the label; a
            // positive value is epoch milliseconds, formatted in the device's local time.
            binding.syncTime.text = if (it > 0) {
                val date = Calendar.getInstance().apply { timeInMillis = it }.time
                getString(R.string.sync_date, Utils.toSimpleString(date, "yyyy.MM.dd HH:mm:ss"))
            } else ""
        }

        vm.isSync.observe(this) {
            if (it) {
                // The indicator animates only while isSync is true, and the label switches between
                // the syncing and the tap-to-sync text.
                binding.syncProgressBar.playAnimation()
                binding.syncTextView.text = getString(R.string.is_syncing)
            } else {
                binding.syncProgressBar.cancelAnimation()
                binding.syncTextView.text = getString(R.string.do_sync)
            }
        }

        // Header contents and sync scheduling both follow this one account value, so any login,
        // logout or VIP change re-runs all of it.
        vm.accountUser.observe(this) { account ->
            accountUser = account

            // A null token and an empty token both count as logged out.
            if (account.token.isNullOrEmpty()) {
                // token失效
                drawerHeaderTextViewName.visibility = View.INVISIBLE
                drawerHeaderTextViewEmail.visibility = View.INVISIBLE
                drawerHeaderButtonLogout.visibility = View.INVISIBLE
                // When logged out the name, email and logout views stay INVISIBLE and keep their
                // space; when logged in the login button is GONE and takes none.
                drawerHeaderButtonLogin.visibility = View.VISIBLE
            } else {
                // token 有效
                drawerHeaderTextViewName.text = account.username
                drawerHeaderTextViewEmail.text = account.email

                drawerHeaderTextViewName.visibility = View.VISIBLE
                drawerHeaderTextViewEmail.visibility = View.VISIBLE
                drawerHeaderButtonLogout.visibility = View.VISIBLE
                drawerHeaderButtonLogin.visibility = View.GONE
            }

            val navMenu = binding.navView.menu
            // Exactly one of these two drawer items is visible, chosen by isVip below.
            val normalItem = navMenu.findItem(R.id.normal_version)
            val vipItem = navMenu.findItem(R.id.vip_version)

            if (account.isVip) {
                // vip 用户
                vipItem.isVisible = true
                normalItem.isVisible = false
                // 如果是vip 开启 定时同步任务
                startSyncWorker() // 多次调用不会重复创建callback
            } else {
                // normal 用户
                vipItem.isVisible = false
                normalItem.isVisible = true
                // 如果是普通用户 取消同步
                cancelSyncWorker()
            }
        }

        // Registered in onCreate and unregistered in onDestroy, so sync messages are shown for the
        // whole activity lifetime, even while it is in the background. Not exported where the
        // platform has the flag: only this app's own broadcasts reach it.
        val syncFilter = IntentFilter().apply {
            addAction(SYNC_MESSAGE_BROADCAST)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(syncMessageReceiver, syncFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(syncMessageReceiver, syncFilter)
        }

        // Only the first WorkInfo of the unique work is checked; in any state other than RUNNING,
        // such as enqueued between periods, cancelled or failed, the sync indicator is turned off.
        // An empty list, as before any enqueue, changes nothing.
        WorkManager.getInstance(this@MainActivity)
            .getWorkInfosForUniqueWorkLiveData(WORKER_SYNC_NAME)
            .observe(this@MainActivity) { list -> list.firstOrNull()?.run {
                if (state != WorkInfo.State.RUNNING) {
                    vm.stopSyncViewState()
                }
            } }

        // Placed after setupBottomNavigationBar so that, on a fresh start, currentNavController
        // has been assigned before a shared link is routed.
        handleIntent(intent)

        // Called last, after every observer and collector above has been registered.
        vm.checkUserVipState()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // Each resume starts a new coroutine that waits half a second before reading the
            // clipboard; on Android 10 and later only the app that has input focus may read it,
            // and focus can arrive after onResume.
            delay(500)
            initClipboardListener()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(syncMessageReceiver)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A share that reuses this activity is routed here as well; setIntent is not called, so
        // getIntent() still returns the original intent.
        handleIntent(intent)
    }

    private fun initClipboardListener() {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboardManager.hasPrimaryClip()) {

            // Only plain-text clips are considered, and only their first item is read.
            if (clipboardManager.primaryClipDescription?.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) == true) {
                val item: ClipData.Item? = clipboardManager.primaryClip?.getItemAt(0)
                item?.text?.let {
                    // The whole clip must match Patterns.WEB_URL; matches() rejects text that only
                    // contains a link, such as a sentence with a URL in the middle.
                    if (Patterns.WEB_URL.matcher(it.toString()).matches()) {
                        val bar = getSnackBar(getString(R.string.save_link_from_clipboard, it))
                        bar.setAction(R.string.save) { _ ->
                            bar.dismiss()
                            // Starts the parse first, then shows the progress snackbar that the
                            // parser's result event will dismiss.
                            vmParser.startParse(it.toString())
                            showParseSnackBar(it.toString())
                        }
                        bar.show()
                        // Clears the clipboard as soon as the prompt appears, so the same link is
                        // not offered again on the next resume, whether or not the user taps save.
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""))
                    }
                }
            }
        }
    }

    private fun initDrawerView() {
        // The header is the first header view of navView; the !! below make a missing view id fail
        // here rather than on first use.
        drawerHeaderView = binding.navView.getHeaderView(0)
        drawerHeaderTextViewName = drawerHeaderView.findViewById<TextView>(R.id.textViewName)!!
        drawerHeaderTextViewEmail = drawerHeaderView.findViewById<TextView>(R.id.textViewEmail)!!
        drawerHeaderButtonLogout = drawerHeaderView.findViewById<Button>(R.id.logout)!!
        drawerHeaderButtonLogin = drawerHeaderView.findViewById<Button>(R.id.login)!!

        binding.version.text = "Version 1.0.0"

        // 注册Listener
        drawerHeaderButtonLogout.setOnClickListener {
            binding.drawerLayout.close()
            // Closes the drawer before asking; doLogout runs only on the positive button, and its
            // success arrives as the logout_success snackbar through vm.resultEvent.
            MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_App_MaterialAlertDialog_Confirm)
                .setTitle(R.string.dialog_title_logout)
                .setPositiveButton(R.string.done) { _, _ -> vm.doLogout() }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
        drawerHeaderButtonLogin.setOnClickListener {
            binding.drawerLayout.close()
            startLoginActivity()
        }

        binding.navView.setNavigationItemSelectedListener { menuItem ->
            when(menuItem.itemId) {
                R.id.search -> {
                    currentNavController?.value?.navigate(R.id.action_to_supportWebSitesFragment)
                }
                R.id.recycle -> {
                    // The recycle destination receives isRecycle = true as its argument.
                    val bundle = bundleOf("isRecycle" to true)
                    currentNavController?.value?.navigate(
                        R.id.action_to_recycleFragment,
                        bundle
                    )
                }
                R.id.normal_version -> {
                    // No account or no token goes to login, and a logged-in non-VIP user goes to
                    // the VIP page; for a VIP user the tap only closes the drawer.
                    val isVip = vm.accountUser.value?.isVip ?: false
                    val token = vm.accountUser.value?.token ?: ""
                    if (token.isEmpty()) {
                        startLoginActivity()
                    } else if (! isVip) {
                        binding.drawerLayout.close()
                        goToVipPage()
                    }
                }
                // The drawer entries for the five tabs only change the bottom bar selection, which
                // makes that tab's graph current.
                R.id.recipe_nav, R.id.plan_nav, R.id.pantry_nav, R.id.grocery_nav, R.id.menu_nav -> binding.bottomNavView.selectedItemId = menuItem.itemId
                R.id.feedback -> {
                    goToContactMePage()
                }
                R.id.userGuide -> {
                    // Both pages open in the current graph's web view destination.
                    goToWebViewPage("https://app.example/#/guide/recipe")
                }
                R.id.privacy -> {
                    goToWebViewPage("https://app.example/#/privacy")
                }
            }
            // Closes the drawer for every item and returns true, so the tapped item is shown as
            // selected.
            binding.drawerLayout.close()
            true
        }
        // Uses the same login and VIP checks as normal_version. For a VIP user, a tap while isSync
        // is true or still null is ignored; otherwise the periodic job is cancelled and enqueued
        // anew, which starts a new first period.
        binding.syncLayout.setOnClickListener {
            val isVip = vm.accountUser.value?.isVip ?: false
            val token = vm.accountUser.value?.token ?: ""
            if (token.isEmpty()) {
                startLoginActivity()
            } else if (! isVip) {
                binding.drawerLayout.close()
                goToVipPage()
            } else vm.isSync.value?.let { isSyncing ->
                if (!isSyncing) {
                    cancelSyncWorker() // 取消之前的同步
                    startSyncWorker() // 新建同步任务
                }
            }
        }
    }

    private fun setupNotificationChannel() {
        // NotificationChannel exists only from API 26, so older versions skip this; creating a
        // channel with an existing id again does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                getString(R.string.notification_sync_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.createNotificationChannel(
                channel
            )
        }
    }

    private fun startSyncWorker() {
        // Repeats every 6 hours. With KEEP, enqueuing while WORKER_SYNC_NAME already exists leaves
        // the existing job and its schedule as they are, so repeated account emissions do not
        // restart it.
        val request = PeriodicWorkRequest.Builder(SyncWorker::class.java, 6, TimeUnit.HOURS)
            .build()
        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork(WORKER_SYNC_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    private fun cancelSyncWorker() {
        // Cancels by unique name, so only the job enqueued by startSyncWorker is affected.
        WorkManager.getInstance(this).cancelUniqueWork(WORKER_SYNC_NAME)
        vm.updateSyncState(false) // 手动更新view
    }

    private fun startLoginActivity() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    private fun showParseSnackBar(uri: String) {
        // LENGTH_INDEFINITE keeps it on screen until a result event dismisses it through
        // parseSnackBar.
        val bar = getSnackBar(getString(R.string.start_parse_uri), Snackbar.LENGTH_INDEFINITE).apply {
            // The spinner is added to the parent of the snackbar's message view, so it appears
            // beside the text; the !! throws if that layout has no snackbar_text view.
            val layout = this.view.findViewById<View>(R.id.snackbar_text)!!.parent as ViewGroup
            val progressBar = ProgressBar(this@MainActivity).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).also { it.gravity = Gravity.CENTER_VERTICAL }
            }
            layout.addView(progressBar)
        }
        // Replaces any earlier reference without dismissing it, so the result handlers can dismiss
        // only the newest bar.
        parseSnackBar = bar
        bar.show()
    }

    /**
     * Every snackbar here is built through this method: anchored to fakeFloatButton so it appears
     * above it, with a null message shown as empty text.
     */
    internal fun getSnackBar(message: String?, duration: Int = Snackbar.LENGTH_LONG) = Snackbar.make(binding.mainLayout, message ?: "", duration).apply {
        anchorView = binding.fakeFloatButton
    }

    private fun handleIntent(intent: Intent?) {
        // Only ACTION_SEND with type exactly text/plain is handled; the shared text goes to the
        // parse page as-is, without a URL check.
        intent?.takeIf { it.action == Intent.ACTION_SEND && it.type == "text/plain" }?.also {
            it.getStringExtra(Intent.EXTRA_TEXT)?.let { extra ->
                goToParsePage(extra)
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Pairs with the savedInstanceState check in onCreate: on recreation the bottom bar is set
        // up only here.
        setupBottomNavigationBar()
    }

    fun toggleBottomNavView(show: Boolean) {
        // GONE also frees the bar's space for the content above it.
        binding.bottomNavView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun navToBaseDestination(@IdRes dest: Int) {
        // dest must be one of the bottom bar's menu item ids, as the drawer passes for the five
        // tabs.
        binding.bottomNavView.selectedItemId = dest
    }

    /**
     * Sets the title shown in the app bar.
     *
     * @param title The title to show.
     */
    fun setAppBarTitle(title: String) {
        appBar.title = title
    }

    private fun setupBottomNavigationBar() {
        // These five graphs back the tabs; the ids matched by the page helpers below are the ids
        // of these graphs.
        val navGraphIds = listOf(
            R.navigation.recipe_nav,
            R.navigation.plan_nav,
            R.navigation.grocery_nav,
            R.navigation.pantry_nav,
            R.navigation.menu_nav
        )

        // Setup the bottom navigation view with a list of navigation graphs
        val controller = binding.bottomNavView.setupWithNavController(
            navGraphIds = navGraphIds,
            fragmentManager = supportFragmentManager,
            containerId = R.id.nav_host_fragment,
            intent = intent
        )

        // Whenever the selected controller changes, setup the action bar.
        controller.observe(this) { navController ->
            val topLevelDestinations = setOf(
                R.id.recipeNavFragment,
                R.id.planNavFragment,
                R.id.pantryNavFragment,
                R.id.groceryNavFragment,
                R.id.menuNavFragment,
            )

            // Runs on every tab change. The five tab start destinations are top-level, so the app
            // bar shows the drawer toggle for drawerLayout there instead of Up; if Up cannot be
            // handled, the fallback calls onSupportNavigateUp.
            binding.appBar.setupWithNavController(
                navController,
                AppBarConfiguration.Builder(topLevelDestinations)
                    .setFallbackOnNavigateUpListener { onSupportNavigateUp() }
                    .setOpenableLayout(binding.drawerLayout)
                    .build()
            )
        }
        // Assigned only after the observer is attached; the drawer handlers and page helpers read
        // it from here on.
        currentNavController = controller
    }

    // Go to parse site page.
    private fun goToParsePage(uri: String) {
        currentNavController?.value?.also {
            // Same graph-to-directions mapping as for recipes: with the grocery tab current,
            // GroceryNavDirections.actionToParseUriFragment(uri) is used, and an unrecognised
            // graph does nothing.
            val directions = when(it.graph.id) {
                R.id.plan_nav -> PlanNavDirections.actionToParseUriFragment(uri)
                R.id.recipe_nav -> RecipeNavDirections.actionToParseUriFragment(uri)
                R.id.grocery_nav -> GroceryNavDirections.actionToParseUriFragment(uri)
                R.id.menu_nav -> MenuNavDirections.actionToParseUriFragment(uri)
                R.id.pantry_nav -> PantryNavDirections.actionToParseUriFragment(uri)
                else -> null
            }
            if (directions != null) {
                it.navigate(directions)
            }
        }
    }

    // Go to vip page
    fun goToVipPage() {
        // Called by the drawer and sync handlers; with no current controller or an unknown graph
        // it returns without navigating.
        currentNavController?.value?.also {
            val directions = when(it.graph.id) {
                R.id.plan_nav -> PlanNavDirections.actionToVipFragment()
                R.id.recipe_nav -> RecipeNavDirections.actionToVipFragment()
                R.id.grocery_nav -> GroceryNavDirections.actionToVipFragment()
                R.id.menu_nav -> MenuNavDirections.actionToVipFragment()
                R.id.pantry_nav -> PantryNavDirections.actionToVipFragment()
                else -> null
            }
            if (directions != null) {
                it.navigate(directions)
            }
        }
    }

    private fun goToWebViewPage(site: String) {
        currentNavController?.value?.also {
            // The site string is passed unchanged as the web view destination's argument.
            val directions = when(it.graph.id) {
                R.id.plan_nav -> PlanNavDirections.actionToWebViewFragment(site)
                R.id.recipe_nav -> RecipeNavDirections.actionToWebViewFragment(site)
                R.id.grocery_nav -> GroceryNavDirections.actionToWebViewFragment(site)
                R.id.menu_nav -> MenuNavDirections.actionToWebViewFragment(site)
                R.id.pantry_nav -> PantryNavDirections.actionToWebViewFragment(site)
                else -> null
            }
            if (directions != null) {
                it.navigate(directions)
            }
        }
    }

    private fun goToContactMePage() {
        currentNavController?.value?.also {
            // Follows the same per-graph selection as the other helpers, with no argument.
            val directions = when(it.graph.id) {
                R.id.plan_nav -> PlanNavDirections.actionToContactMeFragment()
                R.id.recipe_nav -> RecipeNavDirections.actionToContactMeFragment()
                R.id.grocery_nav -> GroceryNavDirections.actionToContactMeFragment()
                R.id.menu_nav -> MenuNavDirections.actionToContactMeFragment()
                R.id.pantry_nav -> PantryNavDirections.actionToContactMeFragment()
                else -> null
            }
            if (directions != null) {
                it.navigate(directions)
            }
        }
    }

    /**
     * An inner class so it can call the activity's getSnackBar. A null context or a missing
     * "message" extra shows nothing, and the dismiss action can have an empty body because tapping
     * a snackbar action already dismisses it.
     */
    inner class SyncMessageReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            context?.let {
                val message = intent?.getStringExtra("message")
                message?.let {
                    getSnackBar(it).setAction(R.string.dismiss) {}.show()
                }
            }
        }

    }

    companion object {
        /**
         * One unique work name shared by enqueue, cancel and the WorkInfo observer, so all three
         * always refer to the same job.
         */
        const val WORKER_SYNC_NAME = "syncDataWorker"
    }
}
