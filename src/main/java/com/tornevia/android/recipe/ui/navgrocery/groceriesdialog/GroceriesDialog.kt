/*
 * Lists every grocery list with its ingredient count in a bottom sheet and lets the user make one
 * active, either by tapping a row or by creating a new list by name. GroceriesViewModel's
 * groceries LiveData feeds an inline Epoxy controller, and both actions pass TAG_SET_ACTIVE to the
 * view model. Its resultEvent flow then closes the sheet on Success or hands the error to the
 * onError lambda given at construction.
 */
package com.tornevia.android.recipe.ui.navgrocery.groceriesdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.airbnb.epoxy.EpoxyController
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.GroceryWithIngredientCount
import com.tornevia.android.recipe.databinding.DialogGroceriesBinding
import com.tornevia.android.recipe.databinding.ViewHolderShoppingListBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.common.MyBottomSheetDialog
import com.tornevia.android.recipe.ui.common.SingleInputDialog
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Switches the active grocery list, or creates a new one and makes it active. */
class GroceriesDialog(private val onError: (Throwable?) -> Unit = {}) : MyBottomSheetDialog() {
    private lateinit var binding: DialogGroceriesBinding
    private val vm: GroceriesViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogGroceriesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val controller = object : EpoxyController() {
            var items: List<GroceryWithIngredientCount> = emptyList()
            // Each row's Epoxy id is the grocery's id, so rows keep their identity across
            // rebuilds; the lambda passed to Row marks that grocery active.
            override fun buildModels() = items.forEach { Row(it) { vm.setActiveItem(it.grocery, TAG_SET_ACTIVE) }.id(it.grocery.id.toString()).addTo(this) }
        }
        binding.list.setController(controller)
        // The new list is stored before requestModelBuild because buildModels reads items.
        vm.groceries.observe(viewLifecycleOwner) { controller.items = it; controller.requestModelBuild() }
        binding.button.setOnClickListener {
            SingleInputDialog(getString(R.string.grocery_add), getString(R.string.grocery_name)) {
                // An empty name creates nothing.
                if (it.isNotEmpty()) vm.createItemAndSetActive(it, TAG_SET_ACTIVE)
            }.show(childFragmentManager, null)
        }
        lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect {
                // Any Success on resultEvent closes the sheet, whichever of the two actions caused
                // it.
                if (it is ViewModelResult.Success<*>) dismiss()
                else if (it is ViewModelResult.Failure) onError(it.error)
            }
        }
    }

    data class Row(val item: GroceryWithIngredientCount, val onClick: () -> Unit) :
        ViewBindingKotlinModel<ViewHolderShoppingListBinding>(R.layout.view_holder_shopping_list) {
        override fun ViewHolderShoppingListBinding.bind() {
            textViewName.text = item.grocery.name
            textViewCount.text = item.ingredientCount.toString()
            root.setOnClickListener { onClick() }
        }
    }

    companion object {
        const val TAG_SET_ACTIVE = "TAG_SET_ACTIVE"
    }
}
