/*
 * Saves a recipe from a link typed into a field that starts out holding the uri argument. Save
 * sends the trimmed text to ParseWebSiteViewModel.startParse, and the outcome comes back through
 * vm.resultEvent, which is collected while the view is started. A TAG_PARSE success offers a jump
 * to the saved recipe. ALREADY_HAS_SAME_RECIPE opens a dialog whose buttons call
 * cancelPendingRecipe or doPendingParse. TAG_PARSE_URI failures show under the field,
 * MAX_RECIPE_COUNT offers the VIP page, and any other failure shows a generic snackbar. The save
 * button's spinner runs from the click until the next success or failure.
 */
package com.tornevia.android.recipe.ui.searchrecipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.databinding.FragmentParseUriBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.common.SpinnerButton
import com.tornevia.android.recipe.ui.main.MainActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Saves the recipe of a pasted link, or of a link shared into the app (the uri argument fills the field).
 */
class ParseUriFragment : Fragment() {

    /**
     * This is assigned in onCreateView and read only from onViewCreated on.
     */
    private lateinit var binding: FragmentParseUriBinding
    private val args by navArgs<ParseUriFragmentArgs>()
    /**
     * Koin provides this view model, scoped to this fragment.
     */
    private val vm by viewModel<ParseWebSiteViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentParseUriBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The field is filled on each view creation, so a link passed in by navigation is ready to
        // save with one tap.
        binding.editText.setText(args.uri)
        binding.buttonSave.text = getString(R.string.save)
        binding.buttonSave.addClickListener {
            // The previous error is cleared first so an old message does not stay beside the new
            // attempt's result.
            binding.textInputLayout.error = null
            // The button stays LOADING until a Success or Failure event resets it. A Loading event
            // changes nothing.
            binding.buttonSave.state = SpinnerButton.State.LOADING
            // Trimming drops spaces and line breaks around a pasted link. An empty field is still
            // sent as an empty string.
            vm.startParse(binding.editText.text.toString().trim())
        }
        binding.buttonSiteList.setOnClickListener {
            findNavController().navigate(ParseUriFragmentDirections.actionToSupportWebSitesFragment())
        }

        // The scope belongs to the view, so collection stops when the view is destroyed and a
        // recreated view starts a new collector. launchWhenStarted pauses collection while the
        // view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect { event ->
                when (event) {
                    is ViewModelResult.Success<*> -> {
                        binding.buttonSave.state = SpinnerButton.State.NORMAL
                        // Every Success body is cast to Recipe, so a body of another type throws
                        // ClassCastException here.
                        val recipe = event.body as Recipe
                        // A success under any other tag only resets the button.
                        when (event.tag) {
                            ParseWebSiteViewModel.TAG_PARSE ->
                                Snackbar.make(view, getString(R.string.toast_success), Snackbar.LENGTH_LONG)
                                    .setAction(R.string.look) {
                                        // The recipe captured from this event is passed as the
                                        // navigation argument when the action is tapped.
                                        findNavController().navigate(ParseUriFragmentDirections.actionToRecipeFragment(recipe))
                                    }.show()
                            // The message is filled with the recipe name, its source name and its
                            // url, using an empty string for either null source field. Cancel
                            // calls cancelPendingRecipe and add-again calls doPendingParse.
                            ParseWebSiteViewModel.ALREADY_HAS_SAME_RECIPE ->
                                MaterialAlertDialogBuilder(requireContext())
                                    .setTitle(R.string.hint)
                                    .setMessage(getString(R.string.dialog_same_recipe_message,
                                        recipe.name, recipe.sourceName ?: "", recipe.sourceUrl ?: ""))
                                    .setNeutralButton(R.string.cancel) { _, _ -> vm.cancelPendingRecipe() }
                                    .setPositiveButton(R.string.add_again) { _, _ -> vm.doPendingParse() }
                                    .show()
                        }
                    }
                    is ViewModelResult.Failure -> {
                        binding.buttonSave.state = SpinnerButton.State.NORMAL
                        when (event.tag) {
                            // A null error message clears the field's error instead of showing
                            // one.
                            ParseWebSiteViewModel.TAG_PARSE_URI -> binding.textInputLayout.error = event.error?.message
                            // The literal 30 is passed as the format argument of
                            // vip_dialog_message. Tapping the action requires the host activity to
                            // be MainActivity.
                            ParseWebSiteViewModel.MAX_RECIPE_COUNT ->
                                Snackbar.make(view, getString(R.string.vip_dialog_message, 30), Snackbar.LENGTH_LONG)
                                    .setAction(R.string.vip_dialog_positive_button) {
                                        (requireActivity() as MainActivity).goToVipPage()
                                    }.show()
                            else -> Snackbar.make(view, getString(R.string.toast_error, event.error?.message ?: ""),
                                Snackbar.LENGTH_LONG).show()
                        }
                    }
                    is ViewModelResult.Loading -> {}
                }
            }
        }
    }
}
