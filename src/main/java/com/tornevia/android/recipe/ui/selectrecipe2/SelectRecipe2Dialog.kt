/*
 * Shows a full-screen searchable, paged recipe list where the user checks recipes and then sends
 * the checked set to a group, meal plan, grocery list, collection or menu. doQuery streams paging
 * data from vm.doSearch into the controller, and cell taps reach vm.onItemCheck, whose
 * selectedCount drives the save button. Saving either moves the recipes straight to the parent's
 * target group or opens an action sheet whose child dialogs report back through successMoved or
 * successOnRecipeGroup. Save progress arrives as tagged vm.resultEvent events, and isSaving keeps
 * count updates from overriding the loading button. The parent fragment must implement Callback,
 * because onCreateView casts it.
 */
package com.tornevia.android.recipe.ui.selectrecipe2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.databinding.DialogSelectRecipe2Binding
import com.tornevia.android.recipe.domain.ListLoadState
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.RecipesAddToInterface
import com.tornevia.android.recipe.ui.common.FullScreenDialog
import com.tornevia.android.recipe.ui.common.SpinnerButton
import com.tornevia.android.recipe.ui.dialogmenus.MenuListDialog
import com.tornevia.android.recipe.ui.dialogrecipegroup.RecipeGroupsDialog
import com.tornevia.android.recipe.ui.moverecipe.ToGroceryDialog
import com.tornevia.android.recipe.ui.navrecipe.PlanAddRecipeDialog
import com.tornevia.android.recipe.ui.navrecipe.RecipeCellAddToActionSheet
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.UUID

class SelectRecipe2Dialog : FullScreenDialog(),
    SelectRecipe2Controller.CallBack, RecipesAddToInterface,
    RecipeGroupsDialog.Callback {
    /**
     * Assigned in onCreateView from parentFragment; the cast throws if there is no parent or the
     * parent does not implement Callback.
     */
    private lateinit var callback: Callback
    /**
     * Read through the callback on every access; a non-null value makes doSave move the checked
     * recipes directly instead of opening the action sheet.
     */
    private val groupId: UUID? get() = callback.targetRecipeGroupUUID
    internal lateinit var binding: DialogSelectRecipe2Binding
    internal lateinit var controller: SelectRecipe2Controller
    private val vm: SelectRecipe2ViewModel by viewModel()
    /**
     * The collection of the current search's paging stream, cancelled and replaced by each doQuery
     * call.
     */
    private var job: Job? = null
    /**
     * Set by a swipe refresh so the load-state listener can stop the refresh spinner once the
     * refresh reaches NotLoading.
     */
    private var isRefresh = false
    /**
     * Set while a refresh is Loading and cleared on the next NotLoading, so the list scrolls to
     * the top once per completed refresh.
     */
    private var isFirstLoad = false
    /**
     * True from a save-tagged Loading event until its Success or Failure; it stops selectedCount
     * from changing the button state and makes the navigation button ask for confirmation.
     */
    internal var isSaving = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSelectRecipe2Binding.inflate(inflater, container, false)
        // Must run before anything reads groupId or calls doSuccess.
        callback = parentFragment as Callback
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAppBar()
        controller = SelectRecipe2Controller(
            context = requireContext(),
            callback = this
        )
        // Each update is mapped onto controller.listLoadingState in order: append/prepend error,
        // then any loading, then end of pagination, so a later match in the same update replaces
        // an earlier one.
        controller.addLoadStateListener {
            if (isRefresh && it.refresh is LoadState.NotLoading) {
                binding.swiperefresh.isRefreshing = false
            }
            if (it.refresh is LoadState.Loading) isFirstLoad = true
            // Example: a refresh goes Loading (flag set) then NotLoading (flag cleared), and the
            // scroll to position 0 runs 600 ms later.
            if (isFirstLoad && it.refresh is LoadState.NotLoading) {
                isFirstLoad = false
                binding.list.postDelayed({
                    binding.list.smoothScrollToPosition(0)
                }, 600)

            }
            (it.source.append as? LoadState.Error
                ?: it.source.prepend as? LoadState.Error
                ?: it.append as? LoadState.Error
                ?: it.prepend as? LoadState.Error)?.let { errorState ->
                controller.listLoadingState = ListLoadState.Failure(errorState.error)
                // Only append or prepend errors are matched here, so a failed refresh shows no
                // snackbar from this listener.
                Snackbar.make(
                    requireView(),
                    getString(
                        R.string.toast_error,
                        errorState.error.message
                    ), Snackbar.LENGTH_LONG
                ).show()
            }
            (it.source.refresh as? LoadState.Loading
                ?: it.source.append as? LoadState.Loading
                ?: it.source.prepend as? LoadState.Loading
                ?: it.refresh as? LoadState.Loading
                ?: it.append as? LoadState.Loading
                ?: it.prepend as? LoadState.Loading)?.let { _ ->
                controller.listLoadingState = ListLoadState.Loading()
            }
            // Checked last, so reaching the end of pagination wins over an error or loading state
            // set earlier in the same update.
            if (it.append is LoadState.NotLoading && it.append.endOfPaginationReached) {
                controller.listLoadingState = ListLoadState.Success(isEnd = true)
            }
        }
        //Some listeners
        binding.buttonSave.text = getString(R.string.selected_recipes_count, "0")
        // Stays disabled until selectedCount reports more than zero.
        binding.buttonSave.state = SpinnerButton.State.DISABLED
        binding.buttonSave.addClickListener { doSave() }
        binding.swiperefresh.setOnRefreshListener {
            isRefresh = true
            // Checked state is cleared before reloading so selections do not survive a refresh.
            vm.clearCurrentCheckedState()
            controller.refresh()
        }
        // Restores the ViewModel's last query, which doQuery below also reuses for the first load.
        binding.searchInput.setText(vm.currentQueryValue)
        // Only the search IME action is consumed; returning false for other actions leaves them to
        // the default handling.
        binding.searchInput.setOnEditorActionListener { _, action, _ ->
            if (action == EditorInfo.IME_ACTION_SEARCH) {
                val q = binding.searchInput.text.toString()
                binding.searchInput.clearFocus()
                hideKeyboard()
                doQuery(q)
                true
            } else {
                false
            }
        }
        //LiveData
        vm.selectedCount.observe(viewLifecycleOwner) { count ->
            binding.buttonSave.text = getString(R.string.selected_recipes_count, count.toString())
            // While a save is running the button keeps its LOADING state; only the label follows
            // the count.
            if (!isSaving)
                binding.buttonSave.state =
                    if (count > 0) SpinnerButton.State.NORMAL else SpinnerButton.State.DISABLED
        }
        // Collection is suspended while the lifecycle is below STARTED.
        lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect {
                when (it) {
                    is ViewModelResult.Loading -> {
                        // Only the three save tags change the button; a Failure with any tag still
                        // shows the error snackbar.
                        if (isSavingTag(it.tag)) {
                            isSaving = true
                            binding.buttonSave.state = SpinnerButton.State.LOADING
                        }
                    }
                    is ViewModelResult.Success<*> -> {
                        if (isSavingTag(it.tag)) {
                            isSaving = false
                            binding.buttonSave.state = SpinnerButton.State.NORMAL
                            //callback
                            doSuccess(action = Action.OTHER)
                            dismiss()
                        }
                    }
                    is ViewModelResult.Failure -> {
                        Snackbar.make(
                            requireView(),
                            getString(
                                R.string.toast_error,
                                it.error?.message
                            ), Snackbar.LENGTH_LONG
                        ).show()
                        if (isSavingTag(it.tag)) {
                            isSaving = false
                            binding.buttonSave.state = SpinnerButton.State.NORMAL
                        }
                    }
                }
            }
        }
        //Initial
        binding.list.setController(controller)
        doQuery(vm.currentQueryValue)
    }

    /**
     * Cancelling the previous job keeps a single paging stream feeding the controller, and
     * collectLatest drops work on an older emission when a newer one arrives.
     */
    private fun doQuery(query: String?) {
        job?.cancel()
        job = lifecycleScope.launch {
            vm.doSearch(query).collectLatest {
                controller.submitData(it)
            }
        }
    }

    private fun initAppBar() {
        binding.appBar.setNavigationOnClickListener {
            // During a save, leaving needs confirmation; without a save the dialog closes at once.
            if (isSaving) {
                AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.dialog_level_title2)
                    .setMessage(R.string.dialog_level_message2)
                    .setPositiveButton(R.string.done) { _, _ ->
                        dismiss()
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            } else {
                dismiss()
            }
        }
    }

    private fun hideKeyboard() {
        val inputMethodManager =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    /**
     * Tags of the ViewModel operations that count as saving: add-to, move to groups and move to
     * menus.
     */
    internal fun isSavingTag(tag: String?): Boolean {
        return tag == SelectRecipe2ViewModel.TAG_ADD_TO || tag == SelectRecipe2ViewModel.TAG_MOVE_RECIPE_TO_GROUPS || tag == SelectRecipe2ViewModel.TAG_MOVE_RECIPE_TO_MENU
    }

    /**
     * With a target group from the parent the move starts here and its result comes through
     * resultEvent; otherwise the user picks a destination.
     */
    private fun doSave() {
        val gid = groupId
        if (gid != null) {
            vm.moveToGroup(gid)
        } else {
            showAddToSheet()
        }
    }

    /**
     * Each destination opens a dialog as a child of this fragment; plan, grocery and menu results
     * return through successMoved, collection results through successOnRecipeGroup.
     */
    private fun showAddToSheet() {
        RecipeCellAddToActionSheet(
            onSuccess = {
                when (it) {
                    RecipeCellAddToActionSheet.AddToActions.MEAL_PLAN -> {
                        PlanAddRecipeDialog().show(childFragmentManager, null)
                    }
                    RecipeCellAddToActionSheet.AddToActions.GROCERY -> {
                        ToGroceryDialog().show(childFragmentManager, null)
                    }
                    RecipeCellAddToActionSheet.AddToActions.COLLECTIONS -> {
                        RecipeGroupsDialog().show(childFragmentManager, null)
                    }
                    RecipeCellAddToActionSheet.AddToActions.MENU -> {
                        MenuListDialog().show(childFragmentManager, null)
                    }
                    else -> {}
                }
            }
        ).show(childFragmentManager, null)
    }

    /**
     * Clears focus and hides the keyboard before toggling the item's checked state in the
     * ViewModel.
     */
    override fun onRecipeCellClicked(item: SelectRecipe2ViewModel.ViewData) {
        binding.searchInput.clearFocus()
        hideKeyboard()
        vm.onItemCheck(item)
    }

    override fun doRetry() {
        controller.retry()
    }

    //Callback
    override val targetRecipeId: UUID? = null

    /**
     * Reported to the parent so it can tell which destination received the recipes.
     */
    enum class Action {
        ADD_TO_PLAN, ADD_TO_GROCERY, OTHER
    }

    interface Callback {
        val targetRecipeGroupUUID: UUID?
        fun successOnSelectRecipe(action: Action)
    }

    /**
     * Notifies the parent first, then closes this dialog.
     */
    internal fun doSuccess(action: Action) {
        callback.successOnSelectRecipe(action)
        dismiss()
    }

    //RecipesAddToInterface
    override val targetRecipes: List<Recipe>
        get() = vm.getCheckedRecipes()

    /**
     * PLAN and GROCERY finish at once; MENU starts vm.moveRecipeToMenus, whose save-tagged Success
     * event later calls doSuccess with OTHER. Other end types are ignored.
     */
    override fun successMoved(
        endType: RecipesAddToInterface.EndType,
        menus: List<MainMenu>
    ) {
        when (endType) {
            RecipesAddToInterface.EndType.PLAN -> {
                doSuccess(Action.ADD_TO_PLAN)
            }
            RecipesAddToInterface.EndType.GROCERY -> {
                doSuccess(Action.ADD_TO_GROCERY)
                dismiss()
            }
            RecipesAddToInterface.EndType.MENU -> {
                vm.moveRecipeToMenus(menus.map { it.id })
            }
            else -> {}
        }
    }

    /**
     * Built from targetRecipes on each access, so it reflects the recipes checked at that moment.
     */
    override val targetTypeToGrocery: ToGroceryDialog.TargetType
        get() = ToGroceryDialog.TargetType.Recipes(targetRecipes)

    //RecipeGroup
    override val targetPlan: Plan? = null
    /**
     * Only the group ids are passed on; completion arrives as a save-tagged resultEvent like the
     * other moves.
     */
    override fun successOnRecipeGroup(groups: List<RecipeGroup>) {
        vm.moveRecipeToGroups(groups.map { it.id })
    }
}
