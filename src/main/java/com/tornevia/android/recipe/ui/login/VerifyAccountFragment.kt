/*
 * Collects an email address and a verification code, asks the view model to send a code to that
 * address, and moves on to the reset-password screen once both fields pass. Editor actions, button
 * clicks and text watchers all go through the same validateEmail and validateCode checks. Those
 * checks both show errors on the text layouts and decide whether submit is enabled. LiveData from
 * the view model drives the send button's enabled state and countdown label, while a flow of
 * results turns failures and successful sends into snackbars.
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
import com.tornevia.android.recipe.databinding.FragmentVerifyAccountBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.viewModel

class VerifyAccountFragment : Fragment() {
    /**
     * Assigned in onCreateView; being lateinit, any access before that throws.
     */
    private lateinit var binding: FragmentVerifyAccountBinding
    private val vm: VerifyAccountViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentVerifyAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.editTextEmail.setOnEditorActionListener { _, actionId, _ ->
            when(actionId){
                // Returning true consumes the send action even when the email is invalid, so the
                // keyboard stays up and the field shows its error.
                EditorInfo.IME_ACTION_SEND -> {
                    if(validateEmail()){
                        hideKeyboard()
                        sendCode()
                    }
                    true
                }
                else -> false
            }
        }
        binding.editTextCode.setOnEditorActionListener { _, actionId, _ ->
            when(actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    doNext()
                }
            }
            // Returns false even after doNext, so the default handling of the action still runs.
            false
        }
        binding.editTextEmail.addTextChangedListener(ValidationTextWatcher(binding.editTextEmail))
        binding.editTextCode.addTextChangedListener(ValidationTextWatcher(binding.editTextCode))
        binding.buttonCode.setOnClickListener {
            sendCode()
        }
        binding.submit.setOnClickListener {
            doNext()
        }
        // When sending is blocked the label is left alone so the countdown observer can fill it;
        // re-enabling restores the send label.
        vm.canSendCode.observe(viewLifecycleOwner) { can->
            binding.buttonCode.apply {
                isEnabled = can
                if (can) binding.buttonCode.text = getString(R.string.send_code)
            }
        }
        // Ticks only write the label while sending is blocked, so a late value cannot overwrite
        // the restored label. With sec = 30 the button shows count_down_text formatted with 30.
        vm.codeLimitSec.observe(viewLifecycleOwner) { sec->
            if(vm.canSendCode.value == false) binding.buttonCode.text = getString(R.string.count_down_text, sec)
        }
        // launchWhenStarted suspends collection while the view is below STARTED, so snackbars
        // are never built against a stopped view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect {
                if (it is ViewModelResult.Failure) {
                    val error = it.error
                    // error may be null, in which case a null message is passed into the format
                    // string.
                    Snackbar.make(view, getString(R.string.toast_error, error?.message), Snackbar.LENGTH_LONG)
                        .setAction(R.string.dismiss){
                            // Tapping the action only dismisses the snackbar
                        }
                        .show()
                } else if(it is ViewModelResult.Success<*> && it.tag == VerifyAccountViewModel.TAG_SEND_CODE) {
                    // Only successes tagged as a code send get a snackbar; other successes pass
                    // silently.
                    Snackbar.make(view, getString(R.string.send_code_success), Snackbar.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    private fun sendCode(){
        if(validateEmail()){
            hideKeyboard()
            val email = binding.editTextEmail.text.toString().trim()
            vm.sendCode(email)
        }
    }

    private fun doNext(){
        // The keyboard closes before validation, so it hides even on bad input. The &&
        // short-circuits, so a bad email leaves the code field's error untouched.
        hideKeyboard()
        if(validateEmail() && validateCode()) {
            val email = binding.editTextEmail.text.toString().trim()
            val code = binding.editTextCode.text.toString().trim()
            findNavController().navigate(VerifyAccountFragmentDirections.actionToResetPasswordFragment(email, code))
        }
    }

    private fun validateEmail(showError: Boolean = true): Boolean {
        val email = binding.editTextEmail.text.toString().trim()
        return if (email.isEmpty()){
            if (showError) binding.textLayoutEmail.error = getString(R.string.validate_email_error)
            false
        }else if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (showError) binding.textLayoutEmail.error = getString(R.string.validate_email_error_2)
            false
        }else {
            binding.textLayoutEmail.error = null
            true
        }
    }

    /**
     * Only emptiness is checked; any code that is non-blank after trimming is accepted.
     */
    private fun validateCode(showError: Boolean = true): Boolean {
        val code = binding.editTextCode.text.toString().trim()
        var isValid = true
        if (code.isEmpty()){
            if (showError) binding.textLayoutCode.error = getString(R.string.validate_code_error)
            isValid = false
        }else{
            binding.textLayoutCode.error = null
        }
        return isValid
    }

    /**
     * The nullable cast means a missing service just skips hiding.
     */
    private fun hideKeyboard() {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * The watched view is matched by reference against the binding fields in afterTextChanged.
     */
    inner class ValidationTextWatcher(
        private val view: View
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        /**
         * The edited field reports its own errors, while the other field is checked quietly so it
         * shows no error before it is touched. For example, a valid email with an empty code gives
         * validateEmail true and validateCode(false) false, so submit stays disabled and no code
         * error appears.
         */
        override fun afterTextChanged(s: Editable?) {
            when(view) {
                binding.editTextEmail -> {
                    if(validateEmail()) {
                        binding.submit.isEnabled = validateCode(false)
                    }else{
                        binding.submit.isEnabled = false
                    }
                }
                binding.editTextCode -> {
                    if(validateCode()){
                        binding.submit.isEnabled = validateEmail(false)
                    }else{
                        binding.submit.isEnabled = false
                    }
                }
            }
        }

    }
}
