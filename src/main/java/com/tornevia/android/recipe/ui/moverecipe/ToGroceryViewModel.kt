/*
 * Builds the list of ingredients the user can move into the active grocery list, then writes the
 * checked ones as grocery ingredients. Each setup variant cancels the previous load, fills a local
 * list of MovingData groups (one per recipe, or a single group for the pantry), posts the starting
 * selected count, swaps the list into _items and only then posts Success on loadingState, so the
 * UI should read items after that signal. The selection methods change the isChecked flags and
 * recount them on the main thread. doMove turns the checked entries into GroceryIngredient rows
 * tied to activeGrocery and reports the outcome through moveState.
 */
package com.tornevia.android.recipe.ui.moverecipe

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.Grocery
import com.tornevia.android.recipe.data.model.GroceryIngredient
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.domain.repository.GroceryRepository
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.domain.repository.PantryRepository
import com.tornevia.android.recipe.domain.repository.PlanRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import com.tornevia.android.recipe.ui.moverecipe.ui.MovingData
import com.tornevia.android.recipe.ui.moverecipe.ui.ViewDataMovingItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import java.util.UUID

class ToGroceryViewModel(
    context: Context,
    val groceryRepository: GroceryRepository,
    private val recipeRepository: RecipeRepository,
    private val pantryRepository: PantryRepository,
    private val planRepository: PlanRepository,
    private val menuRepository: MenuRepository,
) : BaseViewModel() {

    /**
     * Resource strings are resolved once, at construction, so the subtitles do not change while
     * this view model lives.
     */
    private val titleReadyToAdd = context.getString(R.string.ready_to_add)
    private val titleAlreadyAdd = context.getString(R.string.maybe_already_added)
    /**
     * Subtitle for a recipe header whose count is above 1, meaning several copies of that recipe
     * were merged into one group.
     */
    private val titleMerge = context.getString(R.string.repeat_recipe_has_been_merge)
    /**
     * distinctUntilChanged drops an emission equal to the previous one. The LiveData collects the
     * flow only while it has active observers, so activeGrocery.value stays null until something
     * observes it.
     */
    val activeGrocery: LiveData<Grocery?> = groceryRepository
        .getActiveGroceryFlow()
        .distinctUntilChanged()
        .asLiveData()

    /**
     * The one running list load; each setup variant cancels it before starting its own, so an
     * older load cannot overwrite the newer list.
     */
    private var job: Job? = null
    /**
     * A plain field, not LiveData: it changes only when a load completes, and callers learn of
     * that through loadingState.
     */
    private var _items = listOf<MovingData>()
    private val _moveState = MutableLiveData<ViewModelResult>()
    private val _loadingState = MutableLiveData<ViewModelResult>()
    private val _selectedCount = MutableLiveData<Int>()

    val items get() = _items
    val moveState: LiveData<ViewModelResult> get() = _moveState
    val loadingState: LiveData<ViewModelResult> get() = _loadingState
    val selectedCount: LiveData<Int> get() = _selectedCount

    /**
     * Inserts a new grocery marked both default and active, and reports the outcome under
     * TAG_CREATE_FIRST_GROCERY.
     */
    fun createInitGrocery(name: String) {
        viewModelScope.launch {
            try {
                val grocery = Grocery(id = UUID.randomUUID(), name = name, isDefault = true, isActive = true)
                groceryRepository.insertGrocery(grocery)
                sendSuccessResult(null, TAG_CREATE_FIRST_GROCERY)
            }catch (e: Exception){
                sendFailureResult(e, TAG_CREATE_FIRST_GROCERY)
            }
        }
    }

    /**
     * Groups the ingredients of the given recipes by recipeId; a recipe listed more than once is
     * loaded once but gets a count equal to its occurrences.
     */
    fun setup(recipes: List<Recipe>) {
        job?.cancel()
        job = viewModelScope.launch {
            _loadingState.postValue(ViewModelResult.Loading())
            try {
                val targetItems = mutableListOf<MovingData>()
                // Ids are de-duplicated so the repository returns each recipe's ingredients only
                // once; the repeats are counted separately below.
                recipes.map { it.id }.toSet().toList().also { ids ->
                    recipeRepository.getRecipesIngredients(ids).forEach { ingredient ->
                        val targetItem = ViewDataMovingItem.Ingredient(
                            name = ingredient.name,
                            tag = TAG_ITEMS_READY_TO_ADD,
                            quantity = ingredient.quantity,
                            unit = ingredient.unit,
                            recipeId = ingredient.recipeId,
                        )
                        // Linear search for the group of this recipe, so ingredients end up
                        // grouped even if the repository returns them in mixed order.
                        val existing = targetItems.firstOrNull {
                            it.header.recipeId == ingredient.recipeId
                        }
                        if (existing != null) {
                            existing.ingredients.add(targetItem)
                        } else {
                            // get recipe count from recipes
                            val count = recipes.count { it.id == ingredient.recipeId }
                            targetItems.add(
                                MovingData(
                                    header = ViewDataMovingItem.Header(
                                        recipeId = ingredient.recipeId,
                                        recipeName = ingredient.recipeName,
                                        count = count,
                                        servings = ingredient.servings,
                                        subtitle = if (count > 1) titleMerge else "",
                                        isSelectedAll = true,
                                    ),
                                    ingredients = mutableListOf(targetItem)
                                )
                            )
                        }
                    }
                }
                // Every header starts with isSelectedAll = true, so the starting count is the
                // total number of ingredients over all groups.
                val selected = targetItems.fold(0) { initial, movingData ->
                    initial + movingData.ingredients.size
                }
                _selectedCount.postValue(selected)
                // The list is replaced only after it is fully built, so a cancelled or failed load
                // leaves the previous list in place.
                _items = targetItems
                _loadingState.postValue(ViewModelResult.Success(null, TAG_GET_LIST))
            } catch (e: Exception) {
                // Cancellation caused by a newer setup call is not reported as a failure, so a
                // stale error cannot cover the new load.
                if (e !is CancellationException) _loadingState.postValue(ViewModelResult.Failure(e, TAG_GET_LIST))
            }
        }
    }

    /**
     * Pantry ingredients all go into one group whose header has no recipe, count 1 and servings 0;
     * an empty pantry yields no groups and a selected count of 0.
     */
    fun setupFromPantry() {
        job?.cancel()
        job = viewModelScope.launch {
            _loadingState.postValue(ViewModelResult.Loading())
            try {
                val targetItems = mutableListOf<MovingData>()
                val targetIngredients = pantryRepository.getPantryIngredients().map {
                    ViewDataMovingItem.Ingredient(
                        name = it.name,
                        tag = TAG_ITEMS_READY_TO_ADD,
                        quantity = it.quantity,
                        unit = it.unit,
                        recipeId = it.recipeId,
                    )
                }
                // Without this check an empty pantry would still show a header with no ingredients
                // under it.
                if (targetIngredients.isNotEmpty())
                    targetItems.add(
                        MovingData(
                            header = ViewDataMovingItem.Header(
                                recipeId = null,
                                recipeName = null,
                                count = 1,
                                servings = 0,
                                subtitle = titleReadyToAdd,
                                isSelectedAll = true
                            ),
                            ingredients = targetIngredients.toMutableList()
                        )
                    )
                val selected = targetItems.fold(0) { initial, movingData ->
                    initial + movingData.ingredients.size
                }
                _selectedCount.postValue(selected)
                _items = targetItems
                _loadingState.postValue(ViewModelResult.Success(null, TAG_GET_LIST))
            } catch (e: Exception) {
                if (e !is CancellationException) _loadingState.postValue(ViewModelResult.Failure(e, TAG_GET_LIST))
            }
        }
    }

    /**
     * Same grouping as setup, but the recipes and their repeat counts come from the plan groups
     * for the given days.
     */
    fun setupFromPlan(days: List<Long>) {
        job?.cancel()
        job = viewModelScope.launch {
            _loadingState.postValue(ViewModelResult.Loading())
            try {
                val targetItems = mutableListOf<MovingData>()
                // get plan groups
                val planGroups = planRepository.getPlanGroupByRecipeId(days)
                // get all ingredients from plan recipes
                recipeRepository.getRecipesIngredients(
                    planGroups.map { it.recipeId }
                ).forEach { ingredient ->
                    val targetItem = ViewDataMovingItem.Ingredient(
                        name = ingredient.name,
                        tag = TAG_ITEMS_READY_TO_ADD,
                        quantity = ingredient.quantity,
                        unit = ingredient.unit,
                        recipeId = ingredient.recipeId,
                    )
                    val existing = targetItems.firstOrNull {
                        it.header.recipeId == ingredient.recipeId
                    }
                    if (existing != null) {
                        existing.ingredients.add(targetItem)
                    } else {
                        // get recipe count from planGroups
                        val count = planGroups.firstOrNull {
                            it.recipeId == ingredient.recipeId
                        }?.recipeCount ?: 1
                        targetItems.add(
                            MovingData(
                                header = ViewDataMovingItem.Header(
                                    recipeId = ingredient.recipeId,
                                    recipeName = ingredient.recipeName,
                                    count = count,
                                    servings = ingredient.servings,
                                    subtitle = if (count > 1) titleMerge else "",
                                    isSelectedAll = true,
                                ),
                                ingredients = mutableListOf(targetItem)
                            )
                        )
                    }
                }
                val selected = targetItems.fold(0) { initial, movingData ->
                    initial + movingData.ingredients.size
                }
                _selectedCount.postValue(selected)
                _items = targetItems
                _loadingState.postValue(ViewModelResult.Success(null, TAG_GET_LIST))
            } catch (e: Exception) {
                if (e !is CancellationException) _loadingState.postValue(ViewModelResult.Failure(e, TAG_GET_LIST))
            }
        }
    }

    /**
     * Same as setupFromPlan, except the plan groups come from the menu with the given id,
     * restricted to the given days.
     */
    fun setupFromMenu(menuId: UUID, days: List<Int>) {
        job?.cancel()
        job = viewModelScope.launch {
            _loadingState.postValue(ViewModelResult.Loading())
            try {
                val targetItems = mutableListOf<MovingData>()
                // get plan groups
                val planGroups = menuRepository.getPlanGroupByRecipeId(menuId, days)
                // get all ingredients from plan recipes
                recipeRepository.getRecipesIngredients(
                    planGroups.map { it.recipeId }
                ).forEach { ingredient ->
                    val targetItem = ViewDataMovingItem.Ingredient(
                        name = ingredient.name,
                        tag = TAG_ITEMS_READY_TO_ADD,
                        quantity = ingredient.quantity,
                        unit = ingredient.unit,
                        recipeId = ingredient.recipeId,
                    )
                    val existing = targetItems.firstOrNull {
                        it.header.recipeId == ingredient.recipeId
                    }
                    if (existing != null) {
                        existing.ingredients.add(targetItem)
                    } else {
                        // get recipe count from planGroups
                        val count = planGroups.firstOrNull {
                            it.recipeId == ingredient.recipeId
                        }?.recipeCount ?: 1
                        targetItems.add(
                            MovingData(
                                header = ViewDataMovingItem.Header(
                                    recipeId = ingredient.recipeId,
                                    recipeName = ingredient.recipeName,
                                    count = count,
                                    servings = ingredient.servings,
                                    subtitle = if (count > 1) titleMerge else "",
                                    isSelectedAll = true,
                                ),
                                ingredients = mutableListOf(targetItem)
                            )
                        )
                    }
                }
                val selected = targetItems.fold(0) { initial, movingData ->
                    initial + movingData.ingredients.size
                }
                _selectedCount.postValue(selected)
                _items = targetItems
                _loadingState.postValue(ViewModelResult.Success(null, TAG_GET_LIST))
            } catch (e: Exception) {
                if (e !is CancellationException) _loadingState.postValue(ViewModelResult.Failure(e, TAG_GET_LIST))
            }
        }
    }

    /**
     * Recounts checked ingredients across all groups rather than adding or subtracting one, so the
     * count cannot drift. Reads the item's current isChecked, so the caller must flip it before
     * calling. Uses .value, so it must run on the main thread.
     */
    fun onItemSelect(item: ViewDataMovingItem.Ingredient) {
        _selectedCount.value = _items.fold(0) { initial, movingData ->
            initial + movingData.ingredients.count { it.isChecked }
        }
        // calculate header selectedAll
        _items.filter { data ->
            data.ingredients.any { it === item }
        }.getOrNull(0)?.let { group ->
            group.header.isSelectedAll = group.ingredients.count { it.isChecked } == group.ingredients.size
        }
    }

    /**
     * Checks or unchecks every ingredient of the group whose header id matches, then recounts all
     * groups. Leaves header.isSelectedAll unchanged and does nothing when no header matches.
     */
    fun toggleSelectAll(header: ViewDataMovingItem.Header, isSelected: Boolean) {
        _items.firstOrNull { it.header.id == header.id }?.let { group ->
            group.ingredients.forEach { it.isChecked = isSelected }
            _selectedCount.value = _items.fold(0) { initial, movingData ->
                initial + movingData.ingredients.count { it.isChecked }
            }
        }
    }

    /**
     * Returns early while an insert is running, so repeated taps cannot insert the same rows
     * twice.
     */
    fun doMove() {
        if (_moveState.value is ViewModelResult.Loading) return
        val toBeInserted = mutableListOf<GroceryIngredient>()

        // Only checked ingredients are collected; when none are checked, moveState is not touched.
        _items.forEach { item ->
            item.ingredients.filter {
                it.isChecked
            }.forEach {
                // -1 marks a quantity that is not a whole number
                val quantity = it.quantity?.toIntOrNull()?.let { value -> value * item.header.servings.coerceAtLeast(1) * item.header.count } ?: -1
                val parsedQuantity = if (quantity == -1) it.quantity else quantity.toString()
                toBeInserted.add(
                    GroceryIngredient(
                        id = UUID.randomUUID(),
                        groceryId = activeGrocery.value!!.id,
                        ingredientName = it.name,
                        aisleName = it.aisleName ?: "其他",
                        recipeName = item.header.recipeName,
                        recipeId = item.header.recipeId,
                        quantity = parsedQuantity,
                        unit = it.unit,
                    )
                )
            }
        }
        if (toBeInserted.isNotEmpty()) {
            // Set with .value instead of postValue so the Loading guard above takes effect at
            // once, before the coroutine starts.
            _moveState.value = ViewModelResult.Loading()
            viewModelScope.launch {
                try {
                    // All rows are passed to a single repository call rather than one call per
                    // ingredient.
                    groceryRepository.insertGroceryIngredients(*toBeInserted.toTypedArray())
                    _moveState.postValue(ViewModelResult.Success(null, TAG_MOVE))
                } catch (e: Exception) {
                    _moveState.postValue(ViewModelResult.Failure(e, TAG_MOVE))
                }
            }
        }
    }

    /**
     * String tags identify which operation a ViewModelResult belongs to, so observers can tell the
     * list load, the move and the first-grocery creation apart.
     */
    companion object {
        const val TAG_ITEMS_READY_TO_ADD = "TAG_ITEMS_READY_TO_ADD"
        const val TAG_ITEMS_HAS_ADDED = "TAG_ITEMS_HAS_ADDED"
        const val TAG_GET_LIST = "TAG_GET_LIST"
        const val TAG_MOVE = "TAG_MOVE"
        const val TAG_CREATE_FIRST_GROCERY = "TAG_CREATE_FIRST_GROCERY"
    }
}
