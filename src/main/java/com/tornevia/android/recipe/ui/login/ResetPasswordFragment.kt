/*
 * Collects a new password and its confirmation, checks them locally, and sends them with the email
 * and code from the navigation arguments to ResetPasswordViewModel. Text watchers re-check both
 * fields silently on every edit to switch the submit SpinnerButton between NORMAL and DISABLED,
 * and they leave it alone while it is LOADING. Submitting hides the keyboard, validates with
 * errors shown, sets LOADING and calls resetPassword. The result flow, collected while the view is
 * started, resets the button and shows a Snackbar. On success it then calls afterLogin on the
 * hosting LoginActivity.
 */
package com.tornevia.android.recipe.ui.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.FragmentResetPasswordBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.common.SpinnerButton
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResetPasswordFragment : Fragment() {
    /**
     * Assigned in onCreateView, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentResetPasswordBinding
    private val vm by viewModel<ResetPasswordViewModel>()
    /**
     * Supplies the email and code that are passed unchanged to resetPassword; only the password
     * comes from this screen.
     */
    private val args by navArgs<ResetPasswordFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentResetPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning true consumes the Next action, so focus moves only to the confirmation field
        // and the default handling does not also run.
        binding.editText1.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.editText2.requestFocus()
                return@setOnEditorActionListener true
            }
            false
        }
        // Done on the confirmation field submits through the same path as tapping the button.
        binding.editText2.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                doReset()
                return@setOnEditorActionListener true
            }
            false
        }
        binding.submit.text = getString(R.string.reset_password)
        binding.editText1.addTextChangedListener(ValidationTextWatcher(binding.editText1))
        binding.editText2.addTextChangedListener(ValidationTextWatcher(binding.editText2))
        binding.submit.addClickListener {
            doReset()
        }
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and is
        // suspended below STARTED, while binding and view are not in use.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect {
                if (it is ViewModelResult.Success<*>) {
                    // The tag check stops results from other operations of the view model from
                    // touching this screen.
                    if (it.tag == ResetPasswordViewModel.TAG_RESET_PASSWORD) {
                        binding.submit.state = SpinnerButton.State.NORMAL
                        // The cast below throws ClassCastException unless the host activity is a
                        // LoginActivity.
                        Snackbar.make(
                            view,
                            getString(R.string.reset_success),
                            Snackbar.LENGTH_SHORT
                        ).show()
                        (requireActivity() as LoginActivity).afterLogin()
                    }
                } else if (it is ViewModelResult.Failure) {
                    if (it.tag == ResetPasswordViewModel.TAG_RESET_PASSWORD) {
                        binding.submit.state = SpinnerButton.State.NORMAL
                        Snackbar.make(
                            view,
                            getString(R.string.toast_error, it.error?.message),
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    private fun doReset() {
        hideKeyboard()
        // Because && short-circuits, the confirmation is checked and its error shown only once the
        // password itself passes.
        if (validatePassword() && validateConfirmPassword()) {
            // Trimmed to match the validation, so " abc123 " is sent as "abc123".
            val newPassword = binding.editText1.text.toString().trim()
            // LOADING also stops the text watchers from changing the button until a result sets it
            // back to NORMAL.
            binding.submit.state = SpinnerButton.State.LOADING
            val email = args.email
            val code = args.code
            vm.resetPassword(
                email = email,
                password = newPassword,
                code = code
            )
        }
    }

    /**
     * With showError false, failures leave the error text unchanged, but a pass always clears it.
     * For example, "abc12" fails the length check and "abc123" passes.
     */
    private fun validatePassword(showError: Boolean = true): Boolean {
        val password = binding.editText1.text.toString().trim()
        return if (password.isEmpty()) {
            if (showError)
                binding.textLayoutPassword1.error =
                    getString(R.string.validate_password_error)
            false
        } else if (password.length < 6) {
            if (showError)
                binding.textLayoutPassword1.error =
                    getString(R.string.validate_password_error_2)
            false
        } else {
            binding.textLayoutPassword1.error = null
            true
        }
    }

    /**
     * Compares trimmed values, so "abc123 " matches "abc123". Two empty fields also match here,
     * and validatePassword catches the empty case.
     */
    private fun validateConfirmPassword(showError: Boolean = true): Boolean {
        val password = binding.editText1.text.toString().trim()
        val confirmPassword = binding.editText2.text.toString().trim()
        return if (confirmPassword != password) {
            if (showError)
                binding.textLayoutPassword2.error =
                    getString(R.string.validate_confrim_password_error)
            false
        } else {
            binding.textLayoutPassword2.error = null
            true
        }
    }

    /**
     * The safe cast and safe call make this do nothing if the service is unavailable or the view
     * is already gone.
     */
    private fun hideKeyboard() {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Tells which field it watches by comparing its view with the binding. The edited field must
     * pass first, and then the other field decides between NORMAL and DISABLED.
     */
    inner class ValidationTextWatcher(private val view: View) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            if (view == binding.editText1) {
                if (validatePassword(false)) {
                    // Skipped while LOADING, so edits made during a request cannot re-enable the
                    // button.
                    if (binding.submit.state != SpinnerButton.State.LOADING) {
                        binding.submit.state =
                            if (validateConfirmPassword(false))
                                SpinnerButton.State.NORMAL
                            else SpinnerButton.State.DISABLED
                    }
                } else {
                    if (binding.submit.state != SpinnerButton.State.LOADING) {
                        binding.submit.state = SpinnerButton.State.DISABLED
                    }
                }
            } else if (view == binding.editText2) {
                if (validateConfirmPassword(false)) {
                    if (binding.submit.state != SpinnerButton.State.LOADING) {
                        binding.submit.state =
                            if (validatePassword(false))
                                SpinnerButton.State.NORMAL
                            else SpinnerButton.State.DISABLED
                    }
                } else {
                    if (binding.submit.state != SpinnerButton.State.LOADING) {
                        binding.submit.state = SpinnerButton.State.DISABLED
                    }
                }
            }
        }
    }
}
