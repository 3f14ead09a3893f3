/*
 * A full-screen dialog for picking recipes, whose parent fragment must implement Callback.
 * SelectRecipeController shows the paged search results from SelectRecipeViewModel, and item taps
 * go to vm.onItemClick. The vm's selectedCount drives the save button's label and whether it is
 * enabled. Save passes the parent's temp plan, or else its temp menu, to the vm. The vm's
 * resultEvent drives the rest: Loading spins the button, Success tells the parent and dismisses
 * the dialog, and Failure shows a snackbar.
 */
package com.tornevia.android.recipe.ui.selectrecipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.DialogPlanSelectRecipeBinding
import com.tornevia.android.recipe.domain.ListLoadState
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.common.FullScreenDialog
import com.tornevia.android.recipe.ui.common.SpinnerButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Picks recipes, each with an optional meal tag, and adds them to the parent's plan day or menu
 * day (the parent fragment is a Callback).
 */
class SelectRecipeDialog : FullScreenDialog(), SelectRecipeController.Callback {
    /**
     * The parent supplies a temp plan or a temp menu. When both are present, the plan wins at save
     * time.
     */
    interface Callback {
        fun getTempPlan(): TempPlan?
        fun getTempMenu(): TempMenu?
        fun successOnSelectRecipe()
    }

    private lateinit var binding: DialogPlanSelectRecipeBinding
    private lateinit var controller: SelectRecipeController
    private val vm: SelectRecipeViewModel by viewModel()
    /**
     * This is the collection feeding the current search into the controller. It is cancelled
     * before each new query so that only one search submits pages.
     */
    private var job: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPlanSelectRecipeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This cast throws ClassCastException if the dialog has no parent fragment or the parent
        // does not implement Callback.
        val callback = parentFragment as Callback
        controller = SelectRecipeController(this)
        // Every load-state change stops the refresh spinner. The refresh state is then mapped to
        // the list state: an error becomes Failure, loading becomes Loading, and anything else
        // becomes Success, with isEnd taken from append. For example, refresh NotLoading with
        // endOfPaginationReached true gives Success(isEnd = true).
        controller.addLoadStateListener {
            binding.swiperefresh.isRefreshing = false
            controller.loadingState = when (val state = it.refresh) {
                is LoadState.Error -> ListLoadState.Failure(state.error)
                is LoadState.Loading -> ListLoadState.Loading()
                else -> ListLoadState.Success(isEnd = it.append.endOfPaginationReached)
            }
        }
        binding.list.setController(controller)
        binding.appBar.setNavigationOnClickListener { dismiss() }
        binding.swiperefresh.setOnRefreshListener { controller.refresh() }
        // The listener returns true only for the search action, consuming it. Other editor actions
        // are left to the default handling.
        binding.searchInput.setOnEditorActionListener { _, action, _ ->
            (action == EditorInfo.IME_ACTION_SEARCH).also { if (it) doQuery(binding.searchInput.text.toString()) }
        }
        // The button starts disabled with a count of "0" until selectedCount emits.
        binding.buttonSave.state = SpinnerButton.State.DISABLED
        binding.buttonSave.text = getString(R.string.selected_recipes_count, "0")
        binding.buttonSave.addClickListener {
            // If the parent has no temp plan, its temp menu is used. If both are null, the tap
            // does nothing.
            callback.getTempPlan()?.let { vm.doSavePlan(it) } ?: callback.getTempMenu()?.let { vm.doSaveMenu(it) }
        }
        vm.selectedCount.observe(viewLifecycleOwner) { count ->
            binding.buttonSave.text = getString(R.string.selected_recipes_count, count.toString())
            // The button is enabled only while at least one recipe is selected.
            binding.buttonSave.state = if (count > 0) SpinnerButton.State.NORMAL else SpinnerButton.State.DISABLED
        }
        // This collector uses the dialog's own lifecycleScope rather than the view's, so it is
        // bound to the fragment's lifecycle.
        lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect {
                when (it) {
                    is ViewModelResult.Loading -> binding.buttonSave.state = SpinnerButton.State.LOADING
                    is ViewModelResult.Success<*> -> {
                        callback.successOnSelectRecipe()
                        dismiss()
                    }
                    is ViewModelResult.Failure -> {
                        binding.buttonSave.state = SpinnerButton.State.NORMAL
                        Snackbar.make(view, getString(R.string.toast_error, it.error?.message), Snackbar.LENGTH_LONG).show()
                    }
                }
            }
        }
        // The list starts with the view model's current query value.
        doQuery(vm.currentQueryValue)
    }

    private fun doQuery(query: String?) {
        job?.cancel()
        // collectLatest drops the handling of an older PagingData as soon as a newer one arrives.
        job = lifecycleScope.launch { vm.doSearch(query).collectLatest { controller.submitData(it) } }
    }

    /**
     * The controller calls this from its retry item, and it retries the failed page load.
     */
    override fun doRetry() = controller.retry()

    override fun onItemClick(item: SelectRecipeViewModel.ViewData) = vm.onItemClick(item)
}
