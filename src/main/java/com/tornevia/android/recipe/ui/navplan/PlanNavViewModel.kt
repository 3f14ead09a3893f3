/*
 * Loads the recipes planned for each of the seven days of one week and publishes them as Epoxy
 * items, along with the week's date range and a refreshing flag. doInit starts one collector of
 * the stored start day that jumps to the current week on every change. Next, previous and
 * this-week all go through showWeek, which sets weekStartDate and triggers doRequest. Deletes and
 * updates reload only the affected day in place, while clearing the week reloads all seven days.
 * It also holds a selected date, item and list of day times for the screen to read back.
 */
package com.tornevia.android.recipe.ui.navplan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.PlanWithRecipe
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import com.tornevia.android.recipe.domain.Utils
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.domain.repository.PlanRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.RecipeMoveViewModel
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * The meal plan of one week. The week begins on the stored start day (Calendar.DAY_OF_WEEK,
 * 1 = Sunday); its days are local midnights, the plan rows' day values.
 */
class PlanNavViewModel(
    private val planRepository: PlanRepository,
    recipeRepository: RecipeRepository,
    menuRepository: MenuRepository,
    private val userPreferencesRepository: UserPreferencesRepository
) : RecipeMoveViewModel(recipeRepository, menuRepository) {

    data class ViewData(val day: Calendar, val recipes: List<PlanWithRecipe>)

    /**
     * Starts as a single loading item, so the list shows progress before the first load.
     */
    private val _items = MutableLiveData<List<EpoxyViewItem<ViewData>>>(listOf(EpoxyViewItem.LoadingItem()))
    val items: LiveData<List<EpoxyViewItem<ViewData>>> get() = _items
    private val _isRefreshing = MutableLiveData<Boolean>()
    val isRefreshing: LiveData<Boolean> get() = _isRefreshing
    private val _dateRangeText = MutableLiveData<Pair<String, String>>()
    val dateRangeText: LiveData<Pair<String, String>> get() = _dateRangeText

    /**
     * Null until preferences deliver a start day; until then moveToThisWeek uses the default.
     */
    private var startDay: Int? = null
    private var weekStartDate = weekStartOf(Calendar.getInstance(), UserPreferencesRepository.DEFAULT_START_DAY)
    private var initJob: Job? = null
    private var job: Job? = null
    private var currentDate: Calendar? = null
    private var currentItemData: PlanWithRecipe? = null
    private var daysTimeInMillis: List<Long> = emptyList()

    /**
     * Only the first call starts anything: it follows the stored start day, showing this week
     * whenever that day changes.
     */
    fun doInit() {
        if (initJob != null) return
        initJob = viewModelScope.launch {
            // distinctUntilChanged drops repeated equal start days, so an unchanged value does not
            // reset the shown week.
            userPreferencesRepository.planStartDayFlow.distinctUntilChanged().collect {
                startDay = it
                moveToThisWeek()
            }
        }
    }

    fun getStartDay(): Int? = startDay

    fun changeStartDay(day: Int) {
        viewModelScope.launch(coroutineExceptionHandler) { userPreferencesRepository.savePlanStartDay(day) }
    }

    fun moveToThisWeek() = showWeek(weekStartOf(Calendar.getInstance(), startDay ?: UserPreferencesRepository.DEFAULT_START_DAY))

    /**
     * getDays()[0] is a fresh copy of the week start, so adding 7 days to it leaves weekStartDate
     * alone until showWeek stores the result.
     */
    fun goToNextWeek() = showWeek(getDays()[0].apply { add(Calendar.DAY_OF_YEAR, 7) })

    fun goToPrevWeek() = showWeek(getDays()[0].apply { add(Calendar.DAY_OF_YEAR, -7) })

    private fun showWeek(start: Calendar) {
        weekStartDate = start
        val days = getDays()
        // The range runs from the first to the last of the seven days; for example, a week
        // starting on a Monday ends on the Sunday six days later.
        _dateRangeText.value = Pair(Utils.toSimpleString(days.first().time), Utils.toSimpleString(days.last().time))
        doRequest(false)
    }

    /**
     * The seven days of the shown week, as new Calendar objects.
     */
    fun getDays(): List<Calendar> = (0 until 7).map { (weekStartDate.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, it) } }

    fun doRequest(isRefresh: Boolean) {
        _isRefreshing.value = isRefresh
        // A refresh keeps the current list on screen while isRefreshing is true; a normal load
        // replaces it with a loading item.
        if (!isRefresh) _items.value = listOf(EpoxyViewItem.LoadingItem())
        // Only the newest load may post, so an older week cannot overwrite a newer one.
        job?.cancel()
        job = viewModelScope.launch {
            // A day that fails to load stays empty and is reported as list_<index>.
            val list = getDays().mapIndexed { index, day ->
                EpoxyViewItem.DataItem(ViewData(day, try {
                    planRepository.getRecipesByDay(day.timeInMillis)
                } catch (e: Exception) {
                    // Cancellation is rethrown, so a load cancelled by a newer request stops
                    // instead of recording an empty day.
                    if (e is CancellationException) throw e
                    sendFailureResult(e, "list_$index")
                    emptyList()
                }))
            }
            _isRefreshing.value = false
            _items.value = list
        }
    }

    fun setDaysTimeInMillis(days: List<Long>) {
        daysTimeInMillis = days
    }

    fun getDaysTimeInMillis() = daysTimeInMillis

    fun setCurrentDate(date: Calendar) {
        currentDate = date
    }

    fun getCurrentDate() = currentDate

    fun setCurrentItemData(item: PlanWithRecipe) {
        currentItemData = item
    }

    fun getCurrentItemData() = currentItemData

    fun clearPlan() = launchWithResult(TAG_CLEAR) {
        planRepository.clearPlan(getDays().map { it.timeInMillis })
        doRequest(true)
    }

    fun deleteItem(plan: Plan, day: Calendar) = launchWithResult(TAG_DELETE) {
        planRepository.deletePlanItems(plan)
        reloadDay(day)
    }

    fun updateItem(plan: Plan, day: Calendar) = launchWithResult(TAG_UPDATE) {
        planRepository.updatePlanItems(plan)
        reloadDay(day)
    }

    private suspend fun reloadDay(day: Calendar) {
        val recipes = planRepository.getRecipesByDay(day.timeInMillis)
        // Only the DataItem whose day has the same millisecond time is replaced; if the list still
        // holds the loading item, nothing matches and it stays as is.
        _items.value = _items.value?.map {
            if (it is EpoxyViewItem.DataItem && it.data.day.timeInMillis == day.timeInMillis) {
                EpoxyViewItem.DataItem(ViewData(it.data.day, recipes))
            } else it
        }
    }

    companion object {
        const val TAG_CLEAR = "TAG_CLEAR"
        const val TAG_DELETE = "TAG_DELETE"
        const val TAG_UPDATE = "TAG_UPDATE"

        /**
         * The latest local midnight on or before the given day that falls on startDay.
         */
        fun weekStartOf(day: Calendar, startDay: Int): Calendar = (day.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // Steps back (DAY_OF_WEEK - startDay + 7) % 7 days. For example, a Wednesday (4) with
            // startDay Monday (2) goes back (4 - 2 + 7) % 7 = 2 days, and a Sunday (1) with
            // startDay 2 goes back 6.
            add(Calendar.DAY_OF_YEAR, -((get(Calendar.DAY_OF_WEEK) - startDay + 7) % 7))
        }
    }
}
