/*
 * Runs the login screen: it inflates the view binding, checks the email and password fields as the
 * user types, and asks LoginViewModel to log in when the submit button or the keyboard's Done key
 * is pressed. The text watchers and the result collector both set the submit button's state. The
 * watchers never change that state while it is LOADING, so the spinner stays until the view model
 * reports success or failure. Two links open the register and verify-account screens.
 */
package com.tornevia.android.recipe.ui.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.FragmentLoginBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.common.SpinnerButton
import com.tornevia.android.recipe.ui.common.SpinnerButton.State.DISABLED
import com.tornevia.android.recipe.ui.common.SpinnerButton.State.LOADING
import com.tornevia.android.recipe.ui.common.SpinnerButton.State.NORMAL
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginFragment : Fragment() {
    private val vm by viewModel<LoginViewModel>()
    /**
     * Set in onCreateView and read by every listener and by the collector, so touching it before
     * the view exists throws.
     */
    lateinit var binding: FragmentLoginBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tip2.setOnClickListener {
            val action = LoginFragmentDirections.actionToRegisterFragment()
            findNavController().navigate(action)
        }
        binding.resetPassword.setOnClickListener {
            val action = LoginFragmentDirections.actionToVerifyAccountFragment()
            findNavController().navigate(action)
        }
        // Done on the password keyboard submits like the button does; returning true consumes the
        // action, and any other action falls through to default handling.
        binding.editTextPassword.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    doLogin(); true
                }
                else -> false
            }
        }

        binding.submit.text = getString(R.string.login)
        // Each watcher holds the field it watches, so afterTextChanged knows which field shows
        // errors and which is checked silently.
        binding.editTextEmail.addTextChangedListener(ValidationTextWatcher(binding.editTextEmail))
        binding.editTextPassword.addTextChangedListener(ValidationTextWatcher(binding.editTextPassword))
        binding.submit.addClickListener {
            doLogin()
        }
        // Collection runs only while the view is at least started, so results arriving in the
        // background wait until it is visible again; events are filtered by the "TAG_LOGIN" tag
        // and other tags are ignored.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect { result ->
                when(result) {
                    is ViewModelResult.Success<*> -> {
                        when(result.tag) {
                            LoginViewModel.TAG_LOGIN -> {
                                // The button is reset before the activity is told; the cast needs
                                // the host activity to be a LoginActivity.
                                binding.submit.state = SpinnerButton.State.NORMAL
                                Snackbar.make(
                                    view,
                                    getString(R.string.login_success),
                                    Snackbar.LENGTH_SHORT
                                ).show()
                                (requireActivity() as LoginActivity).afterLogin()
                            }
                        }
                    }
                    is ViewModelResult.Failure -> {
                        when(result.tag) {
                            LoginViewModel.TAG_LOGIN -> {
                                binding.submit.state = SpinnerButton.State.NORMAL
                                // The error may have no message, in which case null is passed as
                                // the format argument.
                                Snackbar.make(view, getString(R.string.toast_error, result.error?.message), Snackbar.LENGTH_LONG).show()
                            }
                        }
                    }
                    is ViewModelResult.Loading -> {
                        when(result.tag) {
                            LoginViewModel.TAG_LOGIN -> {
                                // LOADING also locks the button against the text watchers, which
                                // skip every state change while it holds.
                                binding.submit.state = SpinnerButton.State.LOADING
                            }
                        }
                    }
                }
            }
        }
    }

    private fun doLogin() {
        hideKeyboard()
        // The && stops early: with a bad email the password is not checked, so its error appears
        // only once the email passes.
        if (validateEmail() && validatePassword()) {
            // The email is sent trimmed, as validation checked it.
            val email = binding.editTextEmail.text.toString().trim()
            // Unlike the email, the password is sent as typed; validatePassword trims only to test
            // emptiness, so a spaces-only password is refused but surrounding spaces are kept.
            val password = binding.editTextPassword.text.toString()
            vm.login(email, password)
        }
    }

    /**
     * Returns true only for a non-blank address matching Patterns.EMAIL_ADDRESS. With showError
     * false a failure leaves any current error in place, but a pass always clears it. For example,
     * "   " gets the first error message and "abc" the second.
     */
    private fun validateEmail(showError: Boolean = true): Boolean {
        val email = binding.editTextEmail.text.toString().trim()
        if (email.isEmpty()) {
            if (showError) {
                binding.textLayoutEmail.error =
                    getString(R.string.validate_email_error)
            }
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (showError) {
                binding.textLayoutEmail.error =
                    getString(R.string.validate_email_error_2)
            }
        } else {
            binding.textLayoutEmail.error = null
            return true
        }
        return false
    }

    /**
     * The only rule is non-empty after trimming. As with the email, showError false leaves an old
     * error on failure, while a pass always clears it.
     */
    private fun validatePassword(showError: Boolean = true): Boolean {
        val password = binding.editTextPassword.text.toString().trim()
        var result = true
        if (password.isEmpty()) {
            if (showError) {
                binding.textLayoutPassword.error =
                    getString(R.string.validate_password_error)
            }
            result = false
        } else {
            binding.textLayoutPassword.error = null
        }
        return result
    }

    /**
     * The as? cast and the null-safe call skip hiding when the service is not an
     * InputMethodManager.
     */
    private fun hideKeyboard() {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
            view?.windowToken,
            0
        )
    }

    inner class ValidationTextWatcher(private val view: View) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            /* no-op */
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            /* no-op */
        }

        override fun afterTextChanged(s: Editable?) {
            // The edited field is validated with errors shown and the other field silently. The
            // button becomes NORMAL only when both pass and DISABLED otherwise. For example, a
            // valid email with an empty password gives DISABLED and no password error.
            when (view) {
                binding.editTextEmail -> {
                    if (validateEmail()) {
                        if (binding.submit.state != LOADING) {
                            if (validatePassword(false)) {
                                binding.submit.state = NORMAL
                            } else {
                                binding.submit.state = DISABLED
                            }
                        }
                    } else {
                        if (binding.submit.state != LOADING) {
                            binding.submit.state = DISABLED
                        }
                    }
                }
                binding.editTextPassword -> {
                    if (validatePassword()) {
                        if (binding.submit.state != LOADING) {
                            if (validateEmail(false)) {
                                binding.submit.state = NORMAL
                            } else {
                                binding.submit.state = DISABLED
                            }
                        }
                    } else {
                        if (binding.submit.state != LOADING) {
                            binding.submit.state = DISABLED
                        }
                    }
                }
            }
        }
    }
}
