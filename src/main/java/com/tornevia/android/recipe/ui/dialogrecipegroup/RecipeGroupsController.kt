/*
 * Turns a list of ViewModelResult entries into Epoxy rows for picking recipe groups. A Success
 * whose body is RecipeGroupsViewModel.ViewData becomes a checkable row keyed by the group id,
 * Loading becomes a loading row, and Failure adds nothing. Assigning items schedules a rebuild.
 * Toggling a row writes isChecked straight into the ViewData object it holds, so whoever owns the
 * same list sees the selection without any callback.
 */
package com.tornevia.android.recipe.ui.dialogrecipegroup

import com.airbnb.epoxy.EpoxyController
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.ViewHolderRecipeGroupBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.epoxy.LoadingEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel

class RecipeGroupsController : EpoxyController(){
    /**
     * Starts with one Loading entry, so a build before any data arrives shows the loading row.
     */
    var items: List<ViewModelResult> = listOf(ViewModelResult.Loading())
    set(value) {
        field = value
        // Every assignment schedules a rebuild, even when the new list equals the old one.
        requestModelBuild()
    }

    override fun buildModels() {
        // A Success whose body is not ViewData is skipped without a row.
        items.forEach { viewModelResult ->
            when(viewModelResult){
                is ViewModelResult.Success<*> -> (viewModelResult.body as? RecipeGroupsViewModel.ViewData)?.let { viewData->
                    ItemEpoxyModel(viewData).id(viewData.value.id.toString()).addTo(this@RecipeGroupsController)
                }
                is ViewModelResult.Loading -> {
                    LoadingEpoxyModel().id("loading").addTo(this@RecipeGroupsController)
                }
                is ViewModelResult.Failure -> {}
            }
        }
    }

    /**
     * Holds the ViewData by reference, so checkbox changes land in the same object kept in items.
     */
    data class ItemEpoxyModel(private val item: RecipeGroupsViewModel.ViewData)
        : ViewBindingKotlinModel<ViewHolderRecipeGroupBinding>(R.layout.view_holder_recipe_group){

        override fun ViewHolderRecipeGroupBinding.bind() {
            textViewName.text = item.value.name
            // Tapping anywhere on the row flips the state and mirrors it into the checkbox, whose
            // own listener then writes the same value again.
            root.setOnClickListener {
                item.isChecked = !item.isChecked
                checkBox.isChecked = item.isChecked
            }
            // The listener is removed before restoring the checked state, so a recycled view's old
            // listener cannot write this state into the previous row's item.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = item.isChecked
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                item.isChecked = isChecked
            }
        }
    }

}
