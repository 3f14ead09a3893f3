/*
 * Holds the state of a four-step recipe editor, fills it for a new or existing recipe, and submits
 * it to the repository as a create or an edit. initData clears every step field, then in a
 * coroutine either seeds groups with the optional target group or copies a stored recipe, its
 * groups, ingredients and steps into the editable fields. Loading and saving are reported through
 * the base class's result calls tagged TAG_INIT or TAG_SAVE. shouldInitPager turns true once the
 * step data is ready. doSubmit chooses doEdit or doSave by whether step1Data.id was filled, which
 * in this class happens only when initData has loaded an existing recipe.
 */
package com.tornevia.android.recipe.ui.recipeeditor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.RecipeDifficulty
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import com.tornevia.android.recipe.ui.recipeeditor.model.Step1Data
import com.tornevia.android.recipe.ui.recipeeditor.model.Step2Data
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import com.tornevia.android.recipe.ui.recipeeditor.model.TempStep
import java.util.UUID
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * recipeId selects edit mode when non-null. targetGroupId names a group that is added to the
 * recipe's groups if it is not already among them.
 */
class RecipeEditorViewModel(
    private val recipeId: UUID?,
    private val targetGroupId: UUID?,
    val repository: RecipeRepository
) : BaseViewModel() {
    companion object{
        /**
         * Tags keep the loading, success and failure results of initialisation apart from those of
         * saving.
         */
        const val TAG_INIT = "TAG_INIT"
        const val TAG_SAVE = "TAG_SAVE"
    }

    /**
     * stepper
     */
    var currStep = 0
    val stepNum = 4

    /**
     * Starts false. It is posted true only after the step fields are filled, so observers can
     * build the pager from complete data.
     */
    private val _shouldInitPager = MutableLiveData<Boolean>(false)
    val shouldInitPager: LiveData<Boolean> get() = _shouldInitPager

    // step data
    var step1Data = Step1Data()
    /**
     * The step fields are mutable vars so the editor steps can write into them directly. doSubmit
     * reads them back.
     */
    var step2Data = Step2Data()
    var tempIngredients = listOf<TempIngredient>()
    var tempSteps = listOf<TempStep>()
    var groups = listOf<RecipeGroup>()

    /**
     * Resetting before the coroutine starts means a second call never mixes old ingredients, steps
     * or groups with the newly loaded ones.
     */
    fun initData(){
        step1Data = Step1Data()
        step2Data = Step2Data()
        groups = listOf()
        tempIngredients = listOf()
        tempSteps = listOf()
        viewModelScope.launch(coroutineExceptionHandler) {
            // The target group is fetched first because both branches need it.
            val targetGroup = targetGroupId?.let { repository.getRecipeGroup(it) }
            if(recipeId == null) {
                // A new recipe starts in the target group alone, or in no group if targetGroupId
                // is null or the group is not found.
                groups = listOfNotNull(targetGroup)
                _shouldInitPager.postValue(true)
                sendSuccessResult<Any>(tag = TAG_INIT)
            }else {
                with(this@RecipeEditorViewModel) {
                    sendLoadingResult(TAG_INIT)
                    currentTag = TAG_INIT
                    // The non-null assertion holds because this branch runs only when the null
                    // check above failed.
                    val recipeWithGroups = repository.getRecipeWithGroups(recipeId!!)
                    if (recipeWithGroups == null) {
                        // With no stored recipe, a failure is sent and shouldInitPager stays
                        // false.
                        sendFailureResult(NoSuchElementException(), TAG_INIT)
                    } else {
                        val recipe = recipeWithGroups.recipe
                        step1Data.id = recipe.id
                        step1Data.name = recipe.name
                        step1Data.headAvatar = recipe.headAvatar
                        step1Data.description = recipe.description
                        step1Data.sourceName = recipe.sourceName
                        step1Data.sourceUrl = recipe.sourceUrl
                        step2Data.servings = recipe.servings
                        // The optional fields overwrite the Step2Data defaults only when the
                        // stored value is non-null. servings is always copied.
                        recipe.servingUnit?.let { step2Data.servingUnit = it }
                        recipe.difficulty?.let { step2Data.difficulty = it }
                        recipe.prepTime?.let { step2Data.prepTime = it }
                        recipe.cookTime?.let { step2Data.cookTime = it }
                        recipe.resetTime?.let { step2Data.resetTime = it }
                        val recipeGroups = recipeWithGroups.groups.toMutableList()
                        // Adds the target group only when no group with the same id exists. For
                        // example, stored groups A, B with target C give A, B, C, while target B
                        // leaves A, B.
                        targetGroup?.let { group ->
                            if (recipeGroups.none { it.id == group.id }) {
                                recipeGroups.add(group)
                            }
                        }
                        groups = recipeGroups.toList()
                        // The two loads run as child coroutines. joinAll waits for both, so the
                        // success result below is sent only after tempIngredients and tempSteps
                        // are both assigned.
                        joinAll(launch {
                            tempIngredients =
                                repository.getRecipeIngredients(recipe.id)
                                    .map {
                                        TempIngredient(
                                            it.id,
                                            it.name,
                                            it.quantity,
                                            it.unit
                                        )
                                    }
                        }, launch {
                            // Steps are ordered by stepIndex before mapping. For example, stored
                            // indices 2, 0, 1 become 0, 1, 2, and each step keeps its own
                            // ingredient list.
                            tempSteps =
                                repository.getRecipeSteps(recipe.id).sortedBy { it.step.stepIndex }
                                    .map {
                                        TempStep(
                                            it.step.stepId,
                                            it.step.stepIndex,
                                            it.step.content,
                                            it.step.avatar,
                                            it.ingredients.map { ing ->
                                                TempIngredient(
                                                    ing.id,
                                                    ing.ingredientName,
                                                    ing.ingredientQuantity,
                                                    ing.ingredientUnit
                                                )
                                            }
                                        )
                                    }.toMutableList()
                        })
                        // In this branch the success result is sent before shouldInitPager is
                        // posted. The new-recipe branch posts first.
                        sendSuccessResult<Any>(tag = TAG_INIT)
                        _shouldInitPager.postValue(true)
                    }
                }
            }
        }
    }

    fun doSubmit(){
        // Without a name nothing is submitted and no result is sent.
        if(step1Data.name == null) return
        // A set id means an existing recipe was loaded, so the submission edits that recipe
        // instead of creating a new one.
        if(step1Data.id != null){
            doEdit(
                step1Data.id!!, // 前置判断
                step1Data.name!!, // 前置判断
                step1Data.headAvatar,
                step1Data.description,
                step2Data.servings,
                step2Data.servingUnit,
                step2Data.prepTime,
                step2Data.cookTime,
                step2Data.resetTime,
                step2Data.difficulty,
                step1Data.sourceName,
                step1Data.sourceUrl,
                tempIngredients,
                tempSteps,
                groups.map { it.id }
            )
        }else {
            doSave(
                step1Data.name!!, // 前置判断
                step1Data.headAvatar,
                step1Data.description,
                step2Data.servings,
                step2Data.servingUnit,
                step2Data.prepTime,
                step2Data.cookTime,
                step2Data.resetTime,
                step2Data.difficulty,
                step1Data.sourceName,
                step1Data.sourceUrl,
                tempIngredients,
                tempSteps,
                groups.map { it.id }
            )
        }
    }

    /**
     * Creates a recipe from the passed values and sends the repository's result under TAG_SAVE. If
     * the call throws, the coroutine is handed to coroutineExceptionHandler and no success is
     * sent.
     */
    fun doSave(
        name: String,
        headAvatar: String?,
        description: String?,
        servings: Int,
        servingUnit: String?,
        prepTime: Int?,
        cookTime: Int?,
        resetTime: Int?,
        difficulty: RecipeDifficulty?,
        sourceName: String?,
        sourceUrl: String?,
        tempIngredients: List<TempIngredient>,
        tempSteps: List<TempStep>,
        groupIds: List<UUID>
    ) {
        // currentTag is set synchronously, before the coroutine starts, so it already reads
        // TAG_SAVE when doSave returns.
        currentTag = TAG_SAVE
        viewModelScope.launch(coroutineExceptionHandler) {
            sendLoadingResult(TAG_SAVE)
            val result = repository.createRecipe(name, headAvatar, description, servings, servingUnit, prepTime, cookTime, resetTime, difficulty, sourceName, sourceUrl, tempIngredients, tempSteps, groupIds)
            sendSuccessResult(result, TAG_SAVE)
        }
    }

    /**
     * Same flow as doSave, but calls editRecipe with the id of the recipe being changed. Both
     * report under the shared TAG_SAVE tag.
     */
    fun doEdit(
        recipeId:UUID,
        name: String,
        headAvatar: String?,
        description: String?,
        servings: Int,
        servingUnit: String?,
        prepTime: Int?,
        cookTime: Int?,
        resetTime: Int?,
        difficulty: RecipeDifficulty?,
        sourceName: String?,
        sourceUrl: String?,
        tempIngredients: List<TempIngredient>,
        tempSteps: List<TempStep>,
        groupIds: List<UUID>
    ) {
        currentTag = TAG_SAVE
        viewModelScope.launch(coroutineExceptionHandler) {
            sendLoadingResult(TAG_SAVE)
            val result = repository.editRecipe(
                recipeId,
                name,
                headAvatar,
                description,
                servings,
                servingUnit,
                prepTime,
                cookTime,
                resetTime,
                difficulty,
                sourceName,
                sourceUrl,
                tempIngredients,
                tempSteps,
                groupIds
            )
            sendSuccessResult(result, TAG_SAVE)
        }
    }

}
