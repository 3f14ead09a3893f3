/*
 * Runs the registration screen. It takes a username, email and password, checks them as the user
 * types and again on submit, then asks RegisterViewModel to register and reacts to its result
 * events. Each field's ValidationTextWatcher checks its own field with error text and the other
 * two without it, then sets the SpinnerButton to NORMAL or DISABLED unless a request is LOADING.
 * doSubmit checks the privacy checkbox and then the fields, sets LOADING and calls vm.register.
 * The result collector sets the button back to NORMAL on a TAG_REGISTER success or failure, and a
 * success hands over to LoginActivity.afterLogin.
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
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.FragmentRegisterBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.common.SpinnerButton
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterFragment : Fragment() {
    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentRegisterBinding
    /**
     * Koin supplies this lazily on first access.
     */
    private val vm by viewModel<RegisterViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRegisterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The keyboard's Done action in the password field submits the same way the button does;
        // returning true consumes it, and any other action returns false so default handling goes
        // on.
        binding.editTextPassword.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            return@OnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    doSubmit()
                    true
                }
                else -> false
            }
        })

        binding.submit.let {
            it.text = getString(R.string.register)
            it.addClickListener {
                doSubmit()
            }
        }

        // Each watcher holds its own EditText, which afterTextChanged uses to choose the
        // validator.
        binding.editTextUsername.addTextChangedListener(ValidationTextWatcher(binding.editTextUsername))
        binding.editTextEmail.addTextChangedListener(ValidationTextWatcher(binding.editTextEmail))
        binding.editTextPassword.addTextChangedListener(ValidationTextWatcher(binding.editTextPassword))
        // Goes back to the previous destination.
        binding.tip2.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.privacy2.setOnClickListener {
            findNavController().navigate(
                RegisterFragmentDirections.actionToWebViewFragment(
                    "https://recipe.example/#/privacy"
                )
            )
        }

        // Collection pauses while the view is below STARTED, so results are handled only when
        // the view can show a Snackbar; a view left for the privacy page stops collecting.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Only TAG_REGISTER results are handled; other tags and other ViewModelResult kinds
            // fall through with no effect.
            vm.resultEvent.collect { result ->
                when (result) {
                    is ViewModelResult.Success<*> -> {
                        when (result.tag) {
                            RegisterViewModel.TAG_REGISTER -> {
                                // Leaves LOADING before handing over, so the button is not stuck
                                // spinning; the cast below throws ClassCastException if the host
                                // is not a LoginActivity.
                                binding.submit.state = SpinnerButton.State.NORMAL
                                Snackbar.make(
                                    view,
                                    getString(R.string.register_success),
                                    Snackbar.LENGTH_SHORT
                                ).show()
                                (requireActivity() as LoginActivity).afterLogin()
                            }
                        }
                    }
                    is ViewModelResult.Failure -> {
                        when (result.tag) {
                            RegisterViewModel.TAG_REGISTER -> {
                                binding.submit.state = SpinnerButton.State.NORMAL
                                // error may be null, and the formatted message then reads "null".
                                Snackbar.make(
                                    view,
                                    getString(R.string.toast_error, result.error?.message),
                                    Snackbar.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private fun doSubmit() {
        hideKeyboard()
        // The checkbox is checked first, and && stops at the first false, so only one error shows
        // per tap; with an empty username and a bad email, only the username error appears.
        if (validateAgreePrivacy() &&
            validateUsername() && validateEmail() && validatePassword()) {
            // Validation trims, but only email is trimmed here; username and password are sent
            // exactly as typed.
            val username = binding.editTextUsername.text.toString()
            val email = binding.editTextEmail.text.toString().trim()
            val password = binding.editTextPassword.text.toString()
            // Set before the call so the watchers, which skip LOADING, cannot overwrite the
            // spinner while the request runs.
            binding.submit.state = SpinnerButton.State.LOADING
            vm.register(username, email, password)
        }
    }

    private fun validateAgreePrivacy() : Boolean {
        val agree = binding.checkBoxPrivacy.isChecked
        if (!agree) {
            Snackbar.make(requireView(), getString(R.string.privacy_tips), Snackbar.LENGTH_SHORT).show()
        }
        return agree
    }

    /**
     * With showErrorText false the field is checked without setting error text; the success branch
     * clears the error either way.
     */
    private fun validateUsername(
        showErrorText: Boolean = true
    ): Boolean {
        val input = binding.editTextUsername.text.toString()
        return when {
            // Whitespace-only input counts as empty.
            input.trim().isEmpty() -> {
                if (showErrorText) binding.textLayoutName.error =
                    getString(R.string.validate_username_error)
                false
            }
            else -> {
                binding.textLayoutName.error = null
                true
            }
        }
    }

    private fun validateEmail(
        showErrorText: Boolean = true
    ): Boolean {
        val input = binding.editTextEmail.text.toString().trim()
        return when {
            input.isEmpty() -> {
                if (showErrorText) binding.textLayoutEmail.error =
                    getString(R.string.validate_email_error)
                false
            }
            // Android's built-in email pattern; the error is cleared only when showErrorText is
            // true.
            Patterns.EMAIL_ADDRESS.matcher(input).matches() -> {
                if (showErrorText) binding.textLayoutEmail.error = null
                true
            }
            else -> {
                binding.textLayoutEmail.error = getString(R.string.validate_email_error_2)
                false
            }
        }
    }

    private fun validatePassword(
        showErrorText: Boolean = true
    ): Boolean {
        val input = binding.editTextPassword.text.toString().trim()
        return when {
            input.isEmpty() -> {
                if (showErrorText) binding.textLayoutPassword.error =
                    getString(R.string.validate_password_error)
                false
            }
            // Length is measured after trimming: "abc12" (5) fails and "abc123" (6) passes.
            input.length < 6 -> {
                if (showErrorText) binding.textLayoutPassword.error =
                    getString(R.string.validate_password_error_2)
                false
            }
            else -> {
                // Cleared even in silent mode.
                binding.textLayoutPassword.error = null
                true
            }
        }
    }

    /**
     * Uses the fragment view's window token, so it only hides a keyboard opened for this view's
     * window.
     */
    private fun hideKeyboard() {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
            view?.windowToken,
            0
        )
    }

    /**
     * Inner so it can reach binding and the validators; the flag arguments decide which field
     * shows error text.
     */
    inner class ValidationTextWatcher(private val view: View) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // The field passed in is matched against each binding EditText.
            when (view) {
                binding.editTextEmail -> {
                    // The edited field is checked with error text first; only if it passes are the
                    // other two checked silently. For example, a valid email with a 4-character
                    // password gives DISABLED. The LOADING guard keeps typing from replacing a
                    // running request's spinner.
                    if (validateEmail()) {
                        if (binding.submit.state != SpinnerButton.State.LOADING)
                            binding.submit.state =
                                SpinnerButton.State.NORMAL.takeIf { validatePassword(false) && validateUsername(false) }
                                    ?: SpinnerButton.State.DISABLED
                    } else {
                        if (binding.submit.state != SpinnerButton.State.LOADING)
                            binding.submit.state = SpinnerButton.State.DISABLED
                    }
                }
                binding.editTextPassword -> {
                    // Same pattern as the email branch, with password as the field shown loudly.
                    if (validatePassword()) {
                        if (binding.submit.state != SpinnerButton.State.LOADING)
                            binding.submit.state =
                                SpinnerButton.State.NORMAL.takeIf { validateUsername(false) && validateEmail(false) }
                                    ?: SpinnerButton.State.DISABLED
                    } else {
                        if (binding.submit.state != SpinnerButton.State.LOADING)
                            binding.submit.state = SpinnerButton.State.DISABLED
                    }
                }
                binding.editTextUsername -> {
                    // Same pattern again, with username as the field shown loudly.
                    if (validateUsername()) {
                        if (binding.submit.state != SpinnerButton.State.LOADING)
                            binding.submit.state =
                                SpinnerButton.State.NORMAL.takeIf { validateEmail(false) && validatePassword(false) }
                                    ?: SpinnerButton.State.DISABLED
                    } else {
                        if (binding.submit.state != SpinnerButton.State.LOADING)
                            binding.submit.state = SpinnerButton.State.DISABLED
                    }
                }
            }
        }
    }
}
