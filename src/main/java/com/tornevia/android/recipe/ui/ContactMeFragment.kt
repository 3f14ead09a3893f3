/*
 * Shows a contact screen whose email control opens an email app addressed to a support address,
 * with device and account details prefilled as the body. The account details come from the
 * preferences repository's account flow, which is collected into accountUser while the view is at
 * least started. The email therefore carries whatever value arrived last. If no app can handle the
 * email, a snackbar shows the error instead.
 */
package com.tornevia.android.recipe.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.AccountUser
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.FragmentContactMeBinding
import com.tornevia.android.recipe.domain.UserPreferencesRepository

import java.util.Locale

import kotlinx.coroutines.flow.collect

import org.koin.android.ext.android.getKoin

class ContactMeFragment : Fragment() {

    private lateinit var binding: FragmentContactMeBinding
    /**
     * Resolved from Koin when the fragment is constructed, not when the view is created.
     */
    private val userPreferencesRepository: UserPreferencesRepository = getKoin().get()
    /**
     * Stays null until the account flow first emits.
     */
    var accountUser: AccountUser? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentContactMeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection pauses while the view is below STARTED and ends with the view's lifecycle.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            userPreferencesRepository.accountUserFlow.collect {
                accountUser = it
            }
        }
        binding.email.setOnClickListener {
            composeEmail()
        }
    }


    private fun composeEmail() {
        // ACTION_SENDTO with a bare mailto: address limits the choice to apps that handle email.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            type = "*/*"
            data = Uri.parse("mailto:")
        }
        // With no account loaded yet, the text ends "uid:null, isVip:null". The version part is
        // fixed text here.
        val extraInfo = "debug info: " +
                "version:1.0.0, " +
                "sdk:${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})," +
                "device:${Build.MODEL}, " +
                "language:${Locale.getDefault()}, " +
                "uid:${accountUser?.uid}, " +
                "isVip:${accountUser?.isVip}"

        // EXTRA_EMAIL expects an array of addresses, even for a single one.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@contact.example"))
        intent.putExtra(Intent.EXTRA_TEXT, extraInfo)
        // Thrown when no installed app handles the intent. The message is shown through the
        // toast_error format.
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Snackbar.make(
                requireView(),
                getString(R.string.toast_error, ex.message),
                Snackbar.LENGTH_LONG
            ).show()
        }
    }
}
