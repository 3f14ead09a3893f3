/*
 * Holds the week shown by the add-to-plan dialog and writes plan rows for the days the user picks.
 * The week first comes from the default start day, and init replaces it once the stored start day
 * has been read. The next and previous calls each shift the week by seven days through showWeek,
 * which publishes the day-of-week numbers and the range text together. changePlanDay and
 * addRecipes write through PlanRepository inside launchWithResult.
 */
package com.tornevia.android.recipe.ui.navrecipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import com.tornevia.android.recipe.domain.Utils
import com.tornevia.android.recipe.domain.repository.PlanRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import com.tornevia.android.recipe.ui.navplan.PlanNavViewModel
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * PlanAddRecipeDialog's week: the days of one week (starting on the day the settings name), with
 * the chosen days taking the recipes, or a plan row moved to them.
 */
class PlanAddRecipeViewModel(
    private val planRepository: PlanRepository,
    private val userPreferencesRepository: UserPreferencesRepository
) : BaseViewModel() {

    /**
     * Holds a week built from the default start day until init has read the stored start day and
     * calls showWeek.
     */
    var weekStartDate: Calendar = PlanNavViewModel.weekStartOf(Calendar.getInstance(), UserPreferencesRepository.DEFAULT_START_DAY)
    private val _dateRangeText = MutableLiveData<Pair<String, String>>()
    val dateRangeText: LiveData<Pair<String, String>> get() = _dateRangeText
    private val _dates = MutableLiveData<List<Int>>()
    val dates: LiveData<List<Int>> get() = _dates

    init {
        viewModelScope.launch {
            // first() takes one value from the preference flow and stops collecting, so a later
            // change of the setting does not move the shown week.
            showWeek(PlanNavViewModel.weekStartOf(Calendar.getInstance(), userPreferencesRepository.planStartDayFlow.first()))
        }
    }

    /**
     * Cloned so the current weekStartDate is not changed in place; adding days with DAY_OF_YEAR
     * rolls over month and year ends.
     */
    fun goToNextWeek() = showWeek((weekStartDate.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 7) })

    fun goToPrevWeek() = showWeek((weekStartDate.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -7) })

    private fun showWeek(start: Calendar) {
        weekStartDate = start
        // Seven consecutive days from start, each in its own clone.
        val days = (0 until 7).map { (start.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, it) } }
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so a week starting on Monday
        // gives 2, 3, 4, 5, 6, 7, 1.
        _dates.value = days.map { it.get(Calendar.DAY_OF_WEEK) }
        _dateRangeText.value = Pair(Utils.toSimpleString(days.first().time), Utils.toSimpleString(days.last().time))
    }

    /** The plan row goes to the first chosen day; each other chosen day gets a copy of it. */
    fun changePlanDay(plan: Plan, days: List<Date>) = launchWithResult {
        // first() throws on an empty list, so callers must pass at least one day.
        planRepository.updatePlanItems(plan.copy(day = days.first()))
        // Each copy gets a new random id so it does not clash with the moved row.
        planRepository.insertPlanItems(*days.drop(1).map { plan.copy(id = UUID.randomUUID(), day = it) }.toTypedArray())
    }

    fun addRecipes(recipes: List<Recipe>, days: List<Date>) = launchWithResult {
        // Every recipe goes on every day: 2 recipes and 3 days give 6 rows, each with a fresh id.
        planRepository.insertPlanItems(*days.flatMap { day -> recipes.map { Plan(UUID.randomUUID(), day, it.id) } }.toTypedArray())
    }
}
