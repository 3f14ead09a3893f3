/*
 * Shows a bottom sheet that lists menus for the parent fragment's target recipes, where the user
 * can create a menu by name and confirm the checked menus. The view model is built from the first
 * target recipe's id and a MenuRepository from Koin. It supplies the menu list as observed data
 * and one-off results as a flow. Text entry and the end icon both go through doSave, which asks
 * the view model to create a menu, and a create success clears the field and scrolls the list to
 * the top. Done hands the checked menu values to the parent and closes the sheet.
 */
package com.tornevia.android.recipe.ui.dialogmenus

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
import com.tornevia.android.recipe.databinding.DialogMenuListBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.ui.RecipesAddToInterface
import com.tornevia.android.recipe.ui.common.MyBottomSheetDialog
import kotlinx.coroutines.flow.collect
import org.koin.android.ext.android.getKoin

class MenuListDialog : MyBottomSheetDialog() {
    /**
     * Created lazily on first use in onViewCreated, after onCreateView has set callback, which the
     * factory needs through getRecipeId.
     */
    private val vm: MenuListViewModel by viewModels {
        object: ViewModelProvider.NewInstanceFactory() {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MenuListViewModel(
                    getRecipeId(),
                    getKoin().get<MenuRepository>()
                ) as T
            }
        }
    }
    /**
     * Requires the parent to hold at least one target recipe, since first() throws on an empty
     * list.
     */
    private fun getRecipeId() = callback.targetRecipes.first().id
    private lateinit var binding: DialogMenuListBinding
    private lateinit var callback: RecipesAddToInterface

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogMenuListBinding.inflate(inflater, container, false)
        // The dialog must be shown as a child of a fragment implementing RecipesAddToInterface, or
        // this cast throws.
        callback = parentFragment as RecipesAddToInterface
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val controller = MenuListController()
        vm.menus.observe(viewLifecycleOwner) { controller.items = it }
        with(binding) {
            textLayout.setEndIconOnClickListener {
                doSave()
            }
            editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doSave()
                }
                // Returning false leaves the editor action unconsumed, so default handling still
                // runs after the save.
                false
            }
            buttonDone.setOnClickListener {
                callback.successMoved(
                    RecipesAddToInterface.EndType.MENU,
                    vm.menus.value.orEmpty().filter { it.body?.isChecked == true }.map {
                        it.body!!.value
                    }
                )
                dismiss()
            }
        }
        // Collection is suspended while the fragment's lifecycle is below STARTED.
        lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect { event ->
                when (event) {
                    is ViewModelResult.Failure -> {
                        Toast.makeText(requireContext(), getString(R.string.toast_error, event.error?.message ?: ""), Toast.LENGTH_LONG).show()
                    }
                    is ViewModelResult.Success<*> -> {
                        // Only the create-menu success resets the input, and other success tags
                        // are ignored.
                        if (event.tag == MenuListViewModel.TAG_CREATE_MENU) {
                            with(binding) {
                                editText.text?.clear()
                                editText.clearFocus()
                                // The scroll to the top is posted to run 200 ms later rather than
                                // at once.
                                list.postDelayed({
                                    list.smoothScrollToPosition(0)
                                }, 200L)
                            }
                        }
                    }
                    else -> Unit
                }
            }
        }
        // The controller is attached after the observer is registered, so the first menu list
        // posted is built straight away.
        binding.list.setControllerAndBuildModels(controller)
    }

    private fun doSave() {
        // A null text skips everything, including hiding the keyboard, while empty text hides the
        // keyboard and clears focus but creates no menu.
        binding.editText.text?.run {
            hideKeyboard()
            if (isNotEmpty()) vm.createMenu(toString())
            binding.editText.clearFocus()
        }
    }

    private fun hideKeyboard() {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.run {
            hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }
}
