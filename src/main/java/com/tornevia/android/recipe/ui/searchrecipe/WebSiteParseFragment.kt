/*
 * Shows a page from a supported site in an in-app WebView with JavaScript on, starting at the url
 * argument. A progress bar is shown from each page start to each page finish, and there are
 * buttons for back, forward, opening the page in another app, and Save. Back, forward and the
 * other-app button act on the WebView's history and current page. Save sends the current page's
 * url to the activity's vmParser and leaves an indefinite snackbar on the activity.
 */
package com.tornevia.android.recipe.ui.searchrecipe

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.FragmentWebSiteParseBinding
import com.tornevia.android.recipe.ui.main.MainActivity

/**
 * Browses a supported site (the url argument) in the app. Save parses the page shown through the activity's
 * parser, whose results MainActivity shows.
 */
class WebSiteParseFragment : Fragment() {

    private lateinit var binding: FragmentWebSiteParseBinding
    private val args by navArgs<WebSiteParseFragmentArgs>()

    /**
     * The WebView's url is null until the first load commits, so the argument is used until then.
     * After that the value follows links clicked inside the WebView.
     */
    private val currentUrl: String
        get() = binding.webview.url ?: args.url

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWebSiteParseBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lint warning for enabling JavaScript is suppressed on this method.
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The bar is shown on every page start and hidden on every finish, so it reflects
                // only the latest load.
                binding.progressIndicator.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressIndicator.visibility = View.GONE
            }
        }
        // The canGoBack and canGoForward checks make a tap at either end of the history do
        // nothing.
        binding.buttonGoBack.setOnClickListener { if (binding.webview.canGoBack()) binding.webview.goBack() }
        binding.buttonGoForward.setOnClickListener { if (binding.webview.canGoForward()) binding.webview.goForward() }
        // ACTION_VIEW lets the system choose an app for the current url. If no app can handle it,
        // startActivity throws ActivityNotFoundException.
        binding.buttonChrome.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl))) }
        binding.buttonSave.setOnClickListener {
            // The host must be MainActivity, otherwise this cast throws ClassCastException.
            val mainActivity = requireActivity() as MainActivity
            mainActivity.vmParser.startParse(currentUrl)
            // The snackbar is kept on the activity rather than in this fragment, so the reference
            // outlives this view. LENGTH_INDEFINITE keeps it showing until it is dismissed.
            mainActivity.parseSnackBar = mainActivity.getSnackBar(getString(R.string.start_parse_uri), Snackbar.LENGTH_INDEFINITE)
                .also { it.show() }
        }
        // The page loads only after the client is set, so even the first page start shows the
        // progress bar.
        binding.webview.loadUrl(args.url)
    }
}
