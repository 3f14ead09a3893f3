/*
 * Backs a screen that copies a recipe's ingredients into the pantry. Construction loads the
 * ingredients through recipeRepository, fills items with them and reports the outcome on
 * loadingState, tagged TAG_GET_LIST. The UI sets each item's isChecked flag, then calls
 * onItemSelect or toggleSelectAll to update selectedCount and selectedAll. doMove turns the
 * checked items into pantry entries scaled by servings, inserts them through pantryRepository and
 * reports the outcome on moveState, tagged TAG_MOVE.
 */
package com.tornevia.android.recipe.ui.moverecipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.model.PantryIngredient
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.domain.repository.PantryRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import com.tornevia.android.recipe.ui.moverecipe.ui.ViewDataMovingItem
import java.util.UUID
import kotlinx.coroutines.launch

class ToPantryViewModel(private val recipe: Recipe,
                        private val recipeRepository: RecipeRepository,
                        private val pantryRepository: PantryRepository): BaseViewModel() {

    /**
     * Replaced as a whole by setup; the items' isChecked flags are the only selection state, and
     * onItemSelect and doMove read them.
     */
    private var _items: List<ViewDataMovingItem.Ingredient> = listOf()
    val items: List<ViewDataMovingItem.Ingredient>
        get() = _items

    private val _moveState = MutableLiveData<ViewModelResult>()
    val moveState: LiveData<ViewModelResult>
        get() = _moveState

    private val _loadingState = MutableLiveData<ViewModelResult>()
    val loadingState: LiveData<ViewModelResult>
        get() = _loadingState

    private val _selectedCount = MutableLiveData<Int>()
    val selectedCount: LiveData<Int>
        get() = _selectedCount

    private val _selectedAll = MutableLiveData<Boolean>()
    val selectedAll: LiveData<Boolean>
        get() = _selectedAll

    init {
        setup()
    }

    private fun setup() {
        // Skips a second load while the last value seen is Loading.
        if (_loadingState.value is ViewModelResult.Loading) return
        viewModelScope.launch {
            _loadingState.postValue(ViewModelResult.Loading())
            try {
                _items = recipeRepository.getRecipeIngredients(recipe.id)
                    .map { ingredient -> ViewDataMovingItem.Ingredient(
                        tag = "ready_to_add",
                        name = ingredient.name,
                        quantity = ingredient.quantity,
                        unit = ingredient.unit
                    ) }
                // Uses the full list size, not a count of checked items.
                _selectedCount.postValue(_items.size)
                _loadingState.postValue(ViewModelResult.Success(null, tag=TAG_GET_LIST))
            }catch (e: Exception) {
                _loadingState.postValue(ViewModelResult.Failure(e, tag=TAG_GET_LIST))
            }
        }
    }

    fun onItemSelect(isSelected: Boolean) {
        // Counts the flags and ignores isSelected, so the caller must set the item's isChecked
        // first. With an empty list, 0 equals 0 and selectedAll becomes true.
        val selected = items.filter { it.isChecked }
        _selectedCount.value = selected.size
        _selectedAll.value = (selected.size == items.size)
    }

    fun toggleSelectAll(isSelected: Boolean) {
        items.forEach { it.isChecked = isSelected }
        _selectedCount.value = (if(isSelected) items.size else 0)
        _selectedAll.value = isSelected
    }

    fun doMove(servings: Int) {
        // Loading is set with value, not postValue, before the coroutine starts, so a repeated
        // call returns here until the insert finishes.
        if (_moveState.value is ViewModelResult.Loading) return
        val ingredientsToPantry = mutableListOf<PantryIngredient>()
        items.filter { it.isChecked }.forEach { item ->
            // Scale numeric quantities by servings; keep non-numeric ones as they are
            val quantity = "${item.quantity?.toIntOrNull()?.times(servings) ?: -1}".let {
                if (it == "-1") item.quantity else it
            }
            ingredientsToPantry.add(PantryIngredient(
                id = UUID.randomUUID(),
                name = item.name,
                recipeName = recipe.name,
                recipeId = recipe.id,
                quantity = quantity,
                unit = item.unit,
                aisleName = item.aisleName ?: "其他"
            ))
        }
        // With nothing checked, nothing is inserted and moveState is left unchanged.
        if (ingredientsToPantry.isNotEmpty()) {
            _moveState.value = ViewModelResult.Loading()
            viewModelScope.launch {
                try {
                    // All entries go in one call, and each one gets a new random id on every move.
                    pantryRepository.insertPantryIngredients(*ingredientsToPantry.toTypedArray())
                    _moveState.postValue(ViewModelResult.Success(null, tag = TAG_MOVE))
                }catch (e: Exception) {
                    _moveState.postValue(ViewModelResult.Failure(e, tag = TAG_MOVE))
                }
            }
        }
    }

    /**
     * Tags let observers tell the load result from the move result.
     */
    companion object {
        const val TAG_GET_LIST = "TAG_GET_LIST"
        const val TAG_MOVE = "TAG_MOVE"
    }
}
