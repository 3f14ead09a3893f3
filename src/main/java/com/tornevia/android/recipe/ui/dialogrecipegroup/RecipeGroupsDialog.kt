/*
 * Bottom-sheet dialog where the user ticks recipe groups and can add new ones. The parent fragment
 * must implement Callback: it supplies the recipe id used to build the view model and receives the
 * chosen groups when Done is pressed. The view model's recipeGroups LiveData feeds the Epoxy
 * controller, and its resultEvent flow drives error toasts and clearing the input after a group is
 * created. Selections live in the shared ViewData objects, so Done reads them back from the view
 * model's current value.
 */
package com.tornevia.android.recipe.ui.dialogrecipegroup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.databinding.DialogRecipeGroupsBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.common.MyBottomSheetDialog
import java.util.UUID
import kotlinx.coroutines.flow.collect
import org.koin.android.ext.android.getKoin

class RecipeGroupsDialog : MyBottomSheetDialog() {
    /**
     * Assigned in onCreateView, and recipeId and the lazily built vm read it, so neither may be
     * used before then.
     */
    private lateinit var callback: Callback

    lateinit var binding: DialogRecipeGroupsBinding

    //bind viewmodel
    private val vm: RecipeGroupsViewModel by viewModels {
        // The factory passes the recipe id and a RecipeRepository taken from Koin into the view
        // model, using an unchecked cast to T.
        object : ViewModelProvider.NewInstanceFactory() {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = RecipeGroupsViewModel(
                recipeId,
                getKoin()
                .get<RecipeRepository>()) as T
        }
    }

    /**
     * Reads from the callback on each access rather than being stored.
     */
    private val recipeId: UUID?
        get() = callback.targetRecipeId

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast throws if there is no parent fragment or it does not implement Callback.
        callback = parentFragment as Callback
        return DialogRecipeGroupsBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //setup list
        val controller = RecipeGroupsController()
        vm.recipeGroups.observe(viewLifecycleOwner){
            // A null value is shown as an empty list.
            controller.items = it.orEmpty()
        }
        //setup button
        binding.textLayout.setEndIconOnClickListener {
            doSave()
        }
        binding.editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                doSave()
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after a save.
            false
        }
        binding.buttonDone.setOnClickListener {
            // Passes only entries with a checked body; for example, three groups with only the
            // second ticked gives a list of one RecipeGroup.
            callback.successOnRecipeGroup(vm.recipeGroups.value.orEmpty().filter { it.body != null && it.body.isChecked }.map { it.body!!.value })
            dismiss()
        }
        //toast
        lifecycleScope.launchWhenStarted {
            // Collection runs inside launchWhenStarted, so it is suspended while the dialog is
            // below STARTED.
            vm.resultEvent.collect{ result ->
                if(result is ViewModelResult.Failure){
                    Toast.makeText(requireContext(), getString(R.string.toast_error, result.error?.message.orEmpty()), Toast.LENGTH_LONG).show()
                }
                else if(result is ViewModelResult.Success<*> && result.tag == RecipeGroupsViewModel.TAG_CREATE_GROUP){
                    // Only a successful group creation resets the input; other successes are
                    // ignored.
                    binding.editText.text?.clear()
                    binding.editText.clearFocus()
                    // The scroll to the first row runs after a 200 ms delay rather than at once.
                    binding.list.postDelayed({ binding.list.smoothScrollToPosition(0) }, 200)
                }
            }
        }
        //end list
        binding.list.setControllerAndBuildModels(controller)
    }

    /**
     * Empty text skips creation but still clears focus and hides the keyboard; whitespace-only
     * text passes the isNotEmpty check and is sent.
     */
    private fun doSave(){
        binding.editText.text?.toString()?.let {
            if(it.isNotEmpty()){
                vm.createRecipeGroup(it)
            }
            binding.editText.clearFocus()
            hideKeyboard()
        }
    }

    private fun hideKeyboard() {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view?.windowToken, 0)
    }


    interface Callback {
        val targetRecipeId: UUID?
        fun successOnRecipeGroup(groups: List<RecipeGroup>)
    }
}
