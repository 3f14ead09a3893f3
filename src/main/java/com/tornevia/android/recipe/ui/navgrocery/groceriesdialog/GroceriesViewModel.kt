/*
 * Serves the groceries dialog: it exposes the grocery list and the active grocery as LiveData from
 * the repository and switches which grocery is active. createItemAndSetActive inserts a grocery,
 * reads it back and passes it to setActiveItem, which moves the active flag.
 */
package com.tornevia.android.recipe.ui.navgrocery.groceriesdialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.model.Grocery
import com.tornevia.android.recipe.data.model.GroceryWithIngredientCount
import com.tornevia.android.recipe.domain.repository.GroceryRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import java.util.UUID
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class GroceriesViewModel(
    private val repository: GroceryRepository
): BaseViewModel() {

    /**
     * Repeated equal emissions are dropped, so observers aren't notified again for an unchanged
     * active grocery.
     */
    val activeGrocery: LiveData<Grocery?> =
        repository.getActiveGroceryFlow().distinctUntilChanged().asLiveData()

    val groceries: LiveData<List<GroceryWithIngredientCount>> =
        repository.getGroceries().asLiveData()

    fun setActiveItem(item: Grocery, tag: String) {
        viewModelScope.launch(coroutineExceptionHandler) {
            // Already active: nothing is written and no success result is sent.
            if(item.isActive){
                return@launch
            }
            // Only one grocery may be active: deactivate the current one
            val groceriesToUpdate = mutableListOf<Grocery>()
            repository.getActiveGrocery()?.run {
                isActive = false
                groceriesToUpdate.add(this)
            }
            item.run {
                isActive = true
                groceriesToUpdate.add(this)
            }
            // One call carries both changes, or only the chosen grocery when none was active.
            repository.updateGroceries(*groceriesToUpdate.toTypedArray())
            sendSuccessResult(null, tag)
        }
    }

    fun createItemAndSetActive(name: String, tag: String) {
        viewModelScope.launch(coroutineExceptionHandler) {
            val gid = UUID.randomUUID()
            repository.insertGrocery(Grocery(gid, name))
            repository.getGrocery(gid)?.run {
                // If the read-back returns null, no result is sent for this tag.
                setActiveItem(this, tag)
            }
        }
    }
}
