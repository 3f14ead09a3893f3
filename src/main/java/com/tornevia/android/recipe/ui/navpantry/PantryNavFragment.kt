/*
 * Shows the pantry screen: a left-swipeable Epoxy list of pantry ingredients backed by
 * PantryNavViewModel, with a floating button to add an ingredient, pull-to-refresh, and a menu to
 * clear the pantry or move it to the grocery list. User actions are forwarded to the view model,
 * which publishes the list and the refreshing flag as LiveData and one-off outcomes through
 * resultEvent. The fragment turns those outcomes into snackbars, including an undo for deletions.
 * The view model's targetIngredient is shared state exposed through the editor callback, so it is
 * set before each PantryEditorDialog is shown.
 */
package com.tornevia.android.recipe.ui.navpantry

import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.airbnb.epoxy.EpoxyTouchHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.PantryIngredient
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.databinding.FragmentPantryNavBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.BaseNavFragment
import com.tornevia.android.recipe.ui.RecipesAddToInterface
import com.tornevia.android.recipe.ui.common.CommonActionSheet
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.ui.moverecipe.ToGroceryDialog
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.viewModel

class PantryNavFragment : BaseNavFragment(), PantryNavController.Callback,
    PantryEditorDialog.Callback, RecipesAddToInterface {
    private lateinit var binding: FragmentPantryNavBinding
    /**
     * Resolved lazily through Koin and scoped to this fragment, so it survives view recreation
     * while binding does not.
     */
    private val vm: PantryNavViewModel by viewModel()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPantryNavBinding.inflate(inflater, container, false)
        // Without this flag onCreateOptionsMenu is never called and the "more" menu does not
        // appear.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.floatingActionButton.setOnClickListener {
            // Cleared so the editor gets no ingredient and starts empty, rather than reusing the
            // last tapped item.
            vm.targetIngredient = null
            PantryEditorDialog().show(childFragmentManager, null)
        }
        binding.swiperefresh.setOnRefreshListener {
            // Pull-to-refresh and retryHandler pass true; the first load at the end of
            // onViewCreated passes false.
            vm.doRequest(true)
        }
        val controller = PantryNavController(this)
        binding.list.setController(controller)
        // Swiping is enabled only to the left and only for ingredient rows; other model types in
        // the list cannot be swiped.
        EpoxyTouchHelper.initSwiping(binding.list)
            .left()
            .withTarget(PantryNavController.PantryIngredientEpoxyModel::class.java)
            .andCallbacks(object :
                EpoxyTouchHelper.SwipeCallbacks<PantryNavController.PantryIngredientEpoxyModel>() {
                // Created once per callback object and reused on every progress frame instead of
                // being allocated per draw.
                val background =
                    ColorDrawable(ContextCompat.getColor(requireContext(), R.color.color_danger))
                val icon =
                    requireNotNull(ContextCompat.getDrawable(requireContext(), R.drawable.ic_delete))

                override fun onSwipeCompleted(
                    model: PantryNavController.PantryIngredientEpoxyModel?,
                    itemView: View,
                    position: Int,
                    direction: Int
                ) {
                    // Deletion goes through the view model; the outcome comes back on resultEvent
                    // tagged TAG_DELETE, which offers the undo action.
                    model?.pantryIngredient?.let {
                        vm.deletePantryIngredient(it)
                    }
                }

                override fun onSwipeStarted(
                    model: PantryNavController.PantryIngredientEpoxyModel?,
                    itemView: View?,
                    adapterPosition: Int
                ) {
                    super.onSwipeStarted(model, itemView, adapterPosition)
                    // Dims the row while it is being dragged; onSwipeReleased restores full
                    // opacity.
                    itemView?.alpha = 0.7F
                }

                override fun onSwipeReleased(
                    model: PantryNavController.PantryIngredientEpoxyModel?,
                    itemView: View?
                ) {
                    super.onSwipeReleased(model, itemView)
                    itemView?.alpha = 1F
                }

                // Draws a danger-colored background with a delete icon behind the swiped item
                override fun onSwipeProgressChanged(
                    model: PantryNavController.PantryIngredientEpoxyModel?,
                    itemView: View?,
                    swipeProgress: Float,
                    canvas: Canvas?
                ) {
                    super.onSwipeProgressChanged(model, itemView, swipeProgress, canvas)
                    if (null != itemView && null != canvas) {
                        // A left swipe gives negative progress, so dX is negative. For example,
                        // width 1000 and progress -0.3 give dX = -300, so the red area spans the
                        // rightmost 300 px.
                        val dX = (swipeProgress * itemView.width).roundToInt()
                        // The same gap is used above the icon and to its right. For example, a row
                        // 120 px high with a 48 px icon gives a margin of 36, so the icon sits 36
                        // px from the right edge.
                        val margin = (itemView.height - icon.intrinsicHeight) / 2
                        val iconLeft = itemView.right - margin - icon.intrinsicWidth
                        val iconRight = itemView.right - margin
                        val iconTop =
                            itemView.top + (itemView.height - icon.intrinsicHeight) / 2
                        val iconBottom = iconTop + icon.intrinsicHeight

                        if (swipeProgress < 0) {
                            background.setBounds(
                                itemView.right + dX,
                                itemView.top,
                                itemView.right,
                                itemView.bottom
                            )
                            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                        } else {
                            // Empty bounds make the background paint nothing when the swipe is not
                            // toward the left.
                            background.setBounds(0, 0, 0, 0)
                        }
                        background.draw(canvas)
                        icon.draw(canvas)
                    }
                }
            })
        vm.items.observe(viewLifecycleOwner) {
            controller.items = it
            // Runs on the list's handler after 600 ms, so every new emission of items scrolls the
            // list back to the top.
            binding.list.postDelayed({ binding.list.smoothScrollToPosition(0) }, 600)
        }
        vm.isRefreshing.observe(viewLifecycleOwner) {
            binding.swiperefresh.isRefreshing = it
        }
        // Collection pauses while the view is below STARTED and is cancelled with the view
        // lifecycle, so snackbars are never made on a destroyed view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect { result ->
                when (result) {
                    is ViewModelResult.Failure -> {
                        // A missing error or message is formatted as an empty string.
                        val text = getString(R.string.toast_error, result.error?.message ?: "")
                        getSnackBar(text).show()
                    }
                    is ViewModelResult.Loading -> {}
                    is ViewModelResult.Success<*> -> {
                        // A success with any other tag shows nothing.
                        when (result.tag) {
                            PantryNavViewModel.TAG_DELETE -> {
                                getSnackBar(getString(R.string.toast_success))
                                    .setAction(R.string.undo) {
                                        (result.body as? PantryIngredient)?.let(vm::insertPantryIngredient)
                                    }.show()
                            }
                            PantryNavViewModel.TAG_INSERT -> {
                                getSnackBar(getString(R.string.toast_success)).show()
                            }
                            PantryNavViewModel.TAG_CLEAR -> {
                                getSnackBar(getString(R.string.toast_success)).show()
                            }
                        }
                    }
                }
            }
        }
        // Initial load; the results arrive through the observers registered above.
        vm.doRequest(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.more, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.more -> {
                // Only CLEAR and ADD_TO_GROCERY are offered; the else branch ignores any other
                // action.
                CommonActionSheet(
                    listOf(
                        CommonActionSheet.Action.CLEAR,
                        CommonActionSheet.Action.ADD_TO_GROCERY,
                    )
                ) { action ->
                    when (action) {
                        CommonActionSheet.Action.CLEAR -> {
                            // The pantry is cleared only after this confirmation, and the result
                            // returns on resultEvent as TAG_CLEAR.
                            MaterialAlertDialogBuilder(
                                requireContext(),
                                R.style.ThemeOverlay_App_MaterialAlertDialog_Confirm
                            )
                                .setTitle(R.string.pantry_clear_dialog_title)
                                .setPositiveButton(R.string.clear) { _, _ ->
                                    vm.clearPantry()
                                }
                                .setNegativeButton(R.string.cancel) { _, _ ->
                                }
                                .show()
                        }
                        CommonActionSheet.Action.ADD_TO_GROCERY -> {
                            ToGroceryDialog().show(childFragmentManager, null)
                        }
                        else -> {}
                    }
                }.show(childFragmentManager, null)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun getSnackBar(message: String?, duration: Int = Snackbar.LENGTH_LONG): Snackbar {
        // A null message becomes an empty snackbar text.
        val snackBar = Snackbar.make(requireView(), message ?: "", duration)
        // Anchoring places the snackbar above the floating button instead of covering it.
        snackBar.anchorView = binding.floatingActionButton
        return snackBar
    }

    override fun retryHandler() {
        vm.doRequest(true)
    }

    override fun onItemClick(item: PantryIngredient) {
        // Set before the dialog is shown so targetIngredient reports the tapped item to the
        // editor.
        vm.targetIngredient = item
        PantryEditorDialog().show(childFragmentManager, null)
    }

    override val targetIngredient: PantryIngredient?
        get() = vm.targetIngredient

    override fun successOnSaveIngredient() {
        getSnackBar(getString(R.string.toast_success), Snackbar.LENGTH_SHORT).show()
    }

    /**
     * The pantry move has no recipes or plan; only the target type below identifies the source as
     * the pantry.
     */
    override val targetRecipes: List<Recipe> get() = listOf()

    override fun successMoved(endType: RecipesAddToInterface.EndType, menus: List<MainMenu>) {
        val snackBar = getSnackBar(getString(R.string.toast_success))
        // Only the GROCERY end type shows a snackbar; for the other types it is built but never
        // shown.
        when (endType) {
            RecipesAddToInterface.EndType.GROCERY -> {
                snackBar.setAction(R.string.look) {
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.grocery_nav)
                }.show()
            }
            else -> {}
        }
    }

    override val targetTypeToGrocery: ToGroceryDialog.TargetType get() = ToGroceryDialog.TargetType.Pantry()

    override val targetPlan: Plan? get() = null
}
