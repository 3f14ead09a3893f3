/*
 * Shows the active grocery list's ingredients in an Epoxy list and turns user actions into
 * GroceryNavViewModel calls. The view model's LiveData drives local state: activeGrocery and sort
 * mirror it so click handlers and dialogs can read them synchronously, and items feed the
 * GroceryNavController. Results of writes return on resultEvent and become snackbars, including an
 * undo for deleted ingredients. Child dialogs read the current grocery and target ingredient back
 * through the callback interfaces implemented here, so vm.targetIngredient must be set before
 * GroceryIngredientDialog is shown.
 */
package com.tornevia.android.recipe.ui.navgrocery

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
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.airbnb.epoxy.EpoxyTouchHelper
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.Grocery
import com.tornevia.android.recipe.data.model.GroceryIngredient
import com.tornevia.android.recipe.databinding.FragmentGroceryNavBinding
import com.tornevia.android.recipe.domain.SortType
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.BaseNavFragment
import com.tornevia.android.recipe.ui.common.CommonActionSheet
import com.tornevia.android.recipe.ui.common.SingleInputDialog
import com.tornevia.android.recipe.ui.common.SortActionSheet
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.ui.navgrocery.GroceryActionsDialog.ActionsType
import com.tornevia.android.recipe.ui.navgrocery.groceriesdialog.GroceriesDialog
import com.tornevia.android.recipe.ui.navgrocery.groceryingredientdialog.GroceryIngredientDialog
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.UUID
import kotlin.math.roundToInt

class GroceryNavFragment : BaseNavFragment(), GroceryNavController.Callback,
GroceryIngredientDialog.Callback, GroceryActionsDialog.Callback{
    /**
     * Resolved lazily by Koin on first access.
     */
    internal val vm: GroceryNavViewModel by viewModel()

    private lateinit var binding: FragmentGroceryNavBinding

    /**
     * Copy of vm.activeGrocery, null when none is active; it gates the FAB, sort button, more menu
     * and item clicks, and groceryId force-unwraps it.
     */
    private var activeGrocery: Grocery? = null

    /**
     * Starts as AISLE until vm.sort emits, and is passed to SortActionSheet as the current choice.
     */
    private var sort: SortType = SortType.AISLE

    /**
     * Created in onViewCreated before any observer that writes controller.items is registered.
     */
    private lateinit var controller: GroceryNavController

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGroceryNavBinding.inflate(inflater, container, false)
        // Shows a zero count until vm.items first emits.
        binding.textViewCount.text =
            getString(R.string.total, "0")
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.floatingActionButton.setOnClickListener {
            if (activeGrocery != null) {
                // Clears any earlier target so the dialog, reading groceryIngredient, gets null
                // rather than the last clicked item.
                vm.targetIngredient = null
                GroceryIngredientDialog()
                    .show(childFragmentManager, null)
            }
        }
        // Bound to the view lifecycle, so collection pauses below STARTED and stops when the view
        // is destroyed, keeping binding and requireView valid inside.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect {
                when {
                    it is ViewModelResult.Loading -> {}
                    // run exposes the result's tag, message and body to the branches below.
                    it is ViewModelResult.Success<*> -> it.run {
                        when (tag) {
                            GroceryNavViewModel.TAG_MOVE_TO_PANTRY ->
                                getSnackBar(getString(R.string.toast_success))
                                    .setAction(R.string.look) { navToBaseDestination(R.id.pantry_nav) }
                                    .show()
                            GroceryNavViewModel.TAG_UPDATE -> getSnackBar(getString(R.string.toast_success)).show()
                            GroceryNavViewModel.TAG_COPY -> getSnackBar(getString(R.string.toast_success)).show()
                            GroceryNavViewModel.TAG_SET_DEFAULT_GROCERY -> getSnackBar(getString(R.string.toast_success)).show()
                            GroceryNavViewModel.TAG_CREATE_FIRST_GROCERY -> getSnackBar(getString(R.string.toast_success)).show()
                            GroceryNavViewModel.TAG_CLEAR -> getSnackBar(getString(R.string.toast_success)).show()
                            GroceryNavViewModel.TAG_DELETE_INGREDIENT -> {
                                // Uses the message given to deleteIngredient in the swipe
                                // callback, naming the deleted ingredient.
                                getSnackBar(message)
                                    .setAction(R.string.undo) {
                                        // Only a GroceryIngredient body can be reinserted; any
                                        // other body makes the undo do nothing.
                                        body?.let { item ->
                                            if (item is GroceryIngredient) vm.insertIngredient(item) // undo
                                        }
                                    }
                                    .show()
                            }
                            else -> null
                        }
                    }
                    // A Failure without an error still shows the error text, with an empty detail.
                    it is ViewModelResult.Failure -> getSnackBar(getString(R.string.toast_error, it.error?.message ?: ""))
                        .show()
                }
            }
        }
        controller = GroceryNavController(requireContext(), this)
        binding.list.setControllerAndBuildModels(controller)
        // Only left swipes on ingredient rows are handled; other models cannot be swiped.
        EpoxyTouchHelper.initSwiping(binding.list)
            .left()
            .withTarget(GroceryNavController.IngredientEpoxyModel::class.java)
            .andCallbacks(object:
                EpoxyTouchHelper.SwipeCallbacks<GroceryNavController.IngredientEpoxyModel>() {
                // Created once per callback object and reused on every swipe frame; requireNotNull
                // throws if the delete drawable cannot be loaded.
                val background = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.color_danger))
                val icon = requireNotNull(ContextCompat.getDrawable(requireContext(), R.drawable.ic_delete))

                override fun onSwipeCompleted(model: GroceryNavController.IngredientEpoxyModel?, itemView: View, position: Int, direction: Int) {
                    // Swiping works in two steps: an unchecked item is only marked checked, and
                    // swiping an already checked item deletes it with an undo snackbar.
                    model?.item?.let {
                        if (it.isChecked) vm.deleteIngredient(it, getString(R.string.item_has_deleted, it.ingredientName))
                        else {
                            it.isChecked = true
                            vm.updateIngredient(it)
                        }
                    }
                }

                override fun onSwipeStarted(model: GroceryNavController.IngredientEpoxyModel?, itemView: View?, adapterPosition: Int) {
                    super.onSwipeStarted(model, itemView, adapterPosition)
                    // Dims the row while it is dragged; onSwipeReleased restores full opacity.
                    itemView?.alpha = 0.7f
                }

                override fun onSwipeReleased(model: GroceryNavController.IngredientEpoxyModel?, itemView: View?) {
                    super.onSwipeReleased(model, itemView)
                    itemView?.alpha = 1f
                }

                override fun onSwipeProgressChanged(model: GroceryNavController.IngredientEpoxyModel?, itemView: View?, swipeProgress: Float, canvas: Canvas?) {
                    super.onSwipeProgressChanged(model, itemView, swipeProgress, canvas)
                    itemView?.let { view ->
                        canvas?.let { c ->
                            val itemWidth = view.width
                            // Progress is negative for a left swipe, so this width is negative: a
                            // 1000 px row at -0.3 gives -300, and the background spans from right
                            // - 300 to right.
                            val currentItemProgressWidth = (itemWidth * swipeProgress).roundToInt()
                            // Uses the vertical gap as the right margin so the icon sits equally
                            // far from the right edge as from top and bottom; a 120 px row with a
                            // 48 px icon gives 36.
                            val iconPadding = (view.height - icon.intrinsicHeight) / 2
                            // Adds view.top because the canvas is in list coordinates, not the
                            // row's.
                            val iconMarginTop = view.top + (view.height - icon.intrinsicHeight) / 2
                            val iconMarginBottom = iconMarginTop + icon.intrinsicHeight
                            if (swipeProgress < 0) {
                                // swipe to left
                                val iconMarginLeft = view.right - iconPadding - icon.intrinsicWidth
                                val iconMarginRight = view.right - iconPadding
                                background.setBounds(view.right + currentItemProgressWidth, view.top, view.right, view.bottom)
                                icon.setBounds(iconMarginLeft, iconMarginTop, iconMarginRight, iconMarginBottom)
                            } else {
                                // Empty bounds make the background draw nothing when progress is
                                // not leftward.
                                background.setBounds(0, 0, 0, 0)
                            }
                            // Background is drawn first so the icon appears on top of it.
                            background.draw(c)
                            icon.draw(c)
                        }
                    }
                }

            })
        // A null grocery (none active, as when a sync removed it) shows the empty state.
        vm.activeGrocery.observe(viewLifecycleOwner) { grocery ->
            grocery?.let {
                // The app bar title follows the active grocery's name.
                setAppBarTitle(it.name)
                activeGrocery = it
                updateLayoutState(true)
            }?: run {
                // A single empty item replaces any rows left from the previous grocery.
                controller.items = listOf(EpoxyViewItem.EmptyItem())
                activeGrocery = null
                updateLayoutState(false)
            }
        }
        vm.sort.observe(viewLifecycleOwner) { sortType ->
            sortType?.let {
                // The label and the local sort follow the view model, also on a view made again.
                binding.sortButton.text = getString(
                    if (it == SortType.AISLE)
                        R.string.sort_aisle else R.string.sort_recipe
                )
                sort = it
            }
        }
        vm.items.observe(viewLifecycleOwner) {
            // The count is read from vm.ingredientCount each time items emits, not derived from
            // the list here.
            controller.items = it
            binding.textViewCount.text =
                getString(R.string.total, vm.ingredientCount.toString())
        }
        binding.sortButton.setOnClickListener {
            // Sorting is ignored while no grocery is active.
            if (activeGrocery == null) return@setOnClickListener
            SortActionSheet(sort) {
                vm.changeSort(it)
            }.show(childFragmentManager, null)
        }
        binding.buttonCreate.setOnClickListener {
            SingleInputDialog(getString(R.string.grocery_add), getString(R.string.grocery_name)) {
                // An empty name is ignored and no grocery is created.
                if (it.isNotEmpty()) {
                    vm.createItemAndSetActive(it)
                }
            }.show(childFragmentManager, null)
        }
        // Starts in the empty state; the activeGrocery observer switches to the list once a
        // grocery arrives.
        updateLayoutState(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.grocery_nav, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.add -> {
                // Errors raised inside GroceriesDialog are passed to vm.sendError.
                GroceriesDialog{error -> vm.sendError(error)}
                    .show(childFragmentManager, null)
                true
            }
            R.id.more -> {
                // The item is consumed even when no grocery is active, so the actions dialog is
                // simply not shown.
                if (activeGrocery != null) {
                    GroceryActionsDialog().show(childFragmentManager, null)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun updateLayoutState(isReady: Boolean) {
        // FAB visibility stands for the current state, so the three views change together only
        // when the state flips; setting them elsewhere would break this check.
        if(binding.floatingActionButton.isVisible != isReady) {
            binding.floatingActionButton.isVisible = isReady
            binding.mainLayout.isVisible = isReady
            binding.emptyLayout.isVisible = !isReady
        }
    }

    private fun setAppBarTitle(title: String) = (requireActivity() as MainActivity).setAppBarTitle(title)

    /**
     * A null message becomes empty text.
     */
    private fun getSnackBar(message: String?, duration: Int = Snackbar.LENGTH_LONG): Snackbar {
        val snackBar = Snackbar.make(requireView(), message ?: "", duration)
        // Anchoring keeps the snackbar above the FAB instead of covering it.
        snackBar.setAnchorView(binding.floatingActionButton)
        return snackBar
    }

    // list item callbacks
    override fun onItemClick(item: GroceryIngredient) {
        // Editing needs an active grocery with an id, matching the non-null id that groceryId
        // returns to the dialog.
        if (activeGrocery != null && activeGrocery!!.id != null) {
            vm.targetIngredient = item
            GroceryIngredientDialog().show(childFragmentManager, null)
        }
    }

    override fun onItemChecked(item: GroceryIngredient, isChecked: Boolean) {
        // Skips the update when the checkbox state already matches, avoiding a redundant write.
        if (item.isChecked != isChecked) {
            item.isChecked = isChecked
            vm.updateIngredient(item)
        }
    }

    override fun showCheckedItemsActions() {
        // The sheet offers only moving checked items to the pantry or clearing them.
        val actions = listOf(
            CommonActionSheet.Action.ADD_TO_PANTRY,
            CommonActionSheet.Action.CLEAR
        )
        CommonActionSheet(actions) {
            when(it) {
                // Both actions need the active grocery's id; with no id the selection does
                // nothing.
                CommonActionSheet.Action.ADD_TO_PANTRY -> activeGrocery?.id?.let { id ->
                    vm.moveCheckedIngredientToPantry(id)
                }
                CommonActionSheet.Action.CLEAR -> activeGrocery?.id?.let { id ->
                    vm.clearCheckedIngredients(id)
                }
                else -> null
            }
        }.show(childFragmentManager, null)
    }

    // dialog callbacks
    override val groceryIngredient: GroceryIngredient? get() = vm.targetIngredient

    /**
     * Throws if no grocery is active or it has no id; dialogs are only opened after activeGrocery
     * has been checked.
     */
    override val groceryId: UUID get() = activeGrocery?.id!!

    override fun getCurrentGrocery(): Grocery? = activeGrocery

    /**
     * Chosen in GroceryActionsDialog, which opens only while a grocery is active.
     */
    override fun grocerySelectAction(grocery: Grocery, action: ActionsType, newName: String?) {
        when (action) {
            // A null or empty new name leaves the grocery unchanged.
            ActionsType.RENAME -> if (newName.isNullOrEmpty()) {
                // do nothing
            } else {
                // copy keeps every other field, so only the name changes in the update.
                vm.updateGrocery(grocery.copy(name = newName))
            }
            ActionsType.COPY -> vm.copyGrocery(grocery)
            ActionsType.DELETE -> vm.deleteGrocery(grocery)
            ActionsType.SET_DEFAULT -> vm.setDefaultGrocery(grocery)
            ActionsType.CLEAR -> vm.clearGrocery(grocery)
            else -> {}
        }
    }

}
