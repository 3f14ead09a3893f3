/*
 * Adds, edits and deletes the ingredients of one grocery whose id is fixed at construction. Each
 * method writes through the repository in viewModelScope and catches any Exception itself,
 * reporting success or failure through BaseViewModel with a tag naming the operation, so the
 * dialog can tell the three outcomes apart.
 */
package com.tornevia.android.recipe.ui.navgrocery.groceryingredientdialog

import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.model.GroceryIngredient
import com.tornevia.android.recipe.domain.repository.GroceryRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import java.util.UUID
import kotlinx.coroutines.launch

class GroceryIngredientViewModel(
    private val groceryId: UUID,
    private val repository: GroceryRepository
): BaseViewModel() {

    fun createItem(
        name: String,
        aisleName: String? = null,
        quantity: String? = null,
        unit: String? = null,
        description: String
    ) {
        viewModelScope.launch {
            try {
                // The new ingredient gets a random id and this ViewModel's groceryId, so it always
                // belongs to that grocery; aisleName, quantity and unit may be null.
                repository.insertGroceryIngredients(
                    GroceryIngredient(
                        id = UUID.randomUUID(),
                        groceryId = groceryId,
                        ingredientName = name,
                        aisleName = aisleName,
                        quantity = quantity,
                        unit = unit,
                        description = description
                    )
                )
                sendSuccessResult(null, TAG_CREATE)
            } catch (e: Exception){
                sendFailureResult(e, TAG_CREATE)
            }
        }
    }

    /**
     * All items go in one repository call, so one result reports the whole batch.
     */
    fun updateItems(vararg items: GroceryIngredient) {
        viewModelScope.launch {
            try {
                repository.updateGroceryIngredients(*items)
                sendSuccessResult(null, TAG_EDIT)
            } catch (e: Exception){
                sendFailureResult(e, TAG_EDIT)
            }
        }
    }

    fun deleteItem(item: GroceryIngredient) {
        viewModelScope.launch {
            try {
                repository.deleteGroceryIngredients(item)
                sendSuccessResult(null, TAG_DELETE)
            } catch (e: Exception){
                sendFailureResult(e, TAG_DELETE)
            }
        }
    }

    companion object {
        const val TAG_CREATE = "TAG_CREATE"
        const val TAG_DELETE = "TAG_DELETE"
        const val TAG_EDIT = "TAG_EDIT"
    }
}
