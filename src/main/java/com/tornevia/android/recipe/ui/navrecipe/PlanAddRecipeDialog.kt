/*
 * Shows a full-screen dialog where the user picks days of a week, then either moves an existing
 * plan to those days or adds a set of recipes to them. The recipes or plan it acts on come from
 * the parent fragment, which must implement RecipesAddToInterface. The view model publishes the
 * shown week range and day labels as LiveData, and the next and previous buttons shift that week.
 * A result flow reports success or failure: success notifies the parent and closes the dialog,
 * while failure shows a toast.
 */
package com.tornevia.android.recipe.ui.navrecipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.databinding.DialogPlanChooseDayBinding
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.domain.repository.PlanRepository
import com.tornevia.android.recipe.ui.RecipesAddToInterface
import com.tornevia.android.recipe.ui.common.FullScreenDialog
import kotlinx.coroutines.flow.collect
import org.koin.android.ext.android.getKoin

class PlanAddRecipeDialog: FullScreenDialog() {
    /**
     * The factory takes both repositories from Koin and returns a PlanAddRecipeViewModel for
     * whatever class is requested.
     */
    private val vm by viewModels<PlanAddRecipeViewModel>{
        object: ViewModelProvider.NewInstanceFactory(){
            override fun <T:ViewModel> create(modelClass: Class<T>): T{
                val planRepo = getKoin().get<PlanRepository>()
                val userPref = getKoin().get<UserPreferencesRepository>()
                @Suppress("UNCHECKED_CAST")
                return PlanAddRecipeViewModel(planRepo, userPref) as T
            }
        }
    }
    private lateinit var binding: DialogPlanChooseDayBinding
    lateinit var callback: RecipesAddToInterface
    /**
     * Both getters read through callback on every access, so they fail until onCreateView has set
     * it.
     */
    private val recipes: List<Recipe>
    get() = callback.targetRecipes
    private val plan: Plan?
    get() = callback.targetPlan

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogPlanChooseDayBinding.inflate(inflater, container, false)
        // This cast fails if the dialog is not hosted by a fragment that implements
        // RecipesAddToInterface.
        callback = parentFragment as RecipesAddToInterface
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the view model still holds its week, so the week view is restored from
        // it straight away.
        if(savedInstanceState != null) {
            binding.week.setRangeDate(vm.weekStartDate)
        }
        vm.dateRangeText.observe(viewLifecycleOwner, Observer { pair ->
            binding.week.setRangeDate(vm.weekStartDate)
            binding.textViewDate.text = getString(R.string.plan_date_range, pair.first, pair.second)
        })
        vm.dates.observe(viewLifecycleOwner, Observer {
            binding.week.setDayTexts(it)
        })
        binding.buttonNext.setOnClickListener { vm.goToNextWeek() }
        binding.buttonPrev.setOnClickListener { vm.goToPrevWeek() }
        binding.button.setOnClickListener {
            val days = binding.week.chosenDays.map{ it.time }
            if (days.isNotEmpty()) {
                // An existing plan is moved to the chosen days; otherwise the recipes are added
                if (plan != null) {
                    vm.changePlanDay(plan!!, days)
                } else {
                    vm.addRecipes(recipes, days)
                }
            } else {
                // If no day is chosen, the button just closes the dialog and changes nothing.
                dismiss()
            }
        }
        // launchWhenStarted pauses collection while the dialog is stopped, so toasts and dismiss
        // only run when it is at least started.
        lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect{ result ->
                when(result) {
                    is ViewModelResult.Failure -> Toast.makeText(requireContext(), getString(
                        R.string.toast_error, result.error?.message), Toast.LENGTH_LONG).show()
                    is ViewModelResult.Success<*> -> {
                        // The parent is told the move succeeded before the dialog closes.
                        callback.successMoved(RecipesAddToInterface.EndType.PLAN)
                        dismiss()
                    }
                    is ViewModelResult.Loading -> {}
                }
            }
        }
    }
}
