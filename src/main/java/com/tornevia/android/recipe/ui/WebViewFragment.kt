/*
 * Shows a web page inside the app, taking the address from the fragment's navigation arguments.
 * onCreateView inflates the binding, and onViewCreated then configures the WebView and loads the
 * URL. The settings and client go in first, so the first page load already uses them and reports
 * its progress. Starting the fragment hides the bottom navigation of a MainActivity host, and
 * onDestroy shows it again. Each page start shows the progress indicator, and each page finish
 * hides it and copies the page title into the app bar of a MainActivity or LoginActivity host.
 */
package com.tornevia.android.recipe.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.tornevia.android.recipe.databinding.FragmentWebViewBinding
import com.tornevia.android.recipe.ui.login.LoginActivity
import com.tornevia.android.recipe.ui.main.MainActivity

class WebViewFragment: Fragment() {

    private lateinit var binding: FragmentWebViewBinding
    private val args by navArgs<WebViewFragmentArgs>()

    /**
     * This reads args on every access, so it always returns the url argument the fragment was
     * navigated with.
     */
    private val url: String
        get() = args.url

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
        binding.webview.loadUrl(url)
    }

    override fun onStart() {
        super.onStart()
        (activity as? MainActivity)?.toggleBottomNavView(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? MainActivity)?.toggleBottomNavView(true)
    }

    /**
     * Each safe cast matches at most one host type, so only that host's app bar changes. Any other
     * host makes this call do nothing.
     */
    private fun setPageTitle(title: String) {
        (activity as? MainActivity)?.setAppBarTitle(title)
        (activity as? LoginActivity)?.setAppBarTitle(title)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        binding.webview.settings.useWideViewPort = true
        binding.webview.settings.loadWithOverviewMode = true
        // This replaces the whole user agent with the fixed string. It does not append to the
        // default.
        binding.webview.settings.userAgentString = "Android"
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.progressIndicator.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressIndicator.visibility = View.GONE
                // If the WebView or its title is null, nothing is set and the previous app bar
                // title stays.
                view?.title?.let { setPageTitle(it) }
            }
        }
    }

}
