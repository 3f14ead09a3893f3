/*
 * Shows, reorders, removes and edits the recipe's cooking steps in a list whose last row is an add
 * button. The step list comes lazily from the parent RecipeEditorFragment and is handed to
 * Step4Adapter. Drags and swipes through an ItemTouchHelper, and clicks and deletes through the
 * StepCallback methods, change that list and then notify the adapter. Tapping the button or a step
 * records which step is being edited and opens StepDialog. The dialog reads that step back through
 * getTempStep and returns the result to successOnSetStep, and getValue yields the final steps
 * numbered from 1.
 */
package com.tornevia.android.recipe.ui.recipeeditor.step4

import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.FragmentRecipeEditorStep4Binding
import com.tornevia.android.recipe.ui.recipeeditor.RecipeEditorFragment
import com.tornevia.android.recipe.ui.recipeeditor.StepCallback
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import com.tornevia.android.recipe.ui.recipeeditor.model.TempStep
import com.tornevia.android.recipe.ui.recipeeditor.view.ViewHolderButton
import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator

class Step4Fragment : Fragment(), StepCallback, StepDialog.Callback {

    // The trailing null entry is the slot for the add-step button row
    val items: MutableList<TempStep?> by lazy {
        (parentFragment as RecipeEditorFragment)
            .getStep4data()
            .toMutableList<TempStep?>().apply {
                add(null)
            }
    }
    /**
     * Read from the parent on every access, so the dialog gets the parent's current ingredient
     * list each time it asks.
     */
    private val tempIngredients: List<TempIngredient>
        get() = (parentFragment as RecipeEditorFragment).getStep3data()
    /**
     * Position and step opened in StepDialog; both are null while a new step is being added.
     */
    private var currentStepPosition: Int? = null
    private var currentStep: TempStep? = null
    private lateinit var binding: FragmentRecipeEditorStep4Binding
    private lateinit var adapter: Step4Adapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Restores the step being edited. A saved -1, or an index that lands on the button slot,
        // gives null through getOrNull, so both fields stay null. Reading items here also builds
        // the list from the parent.
        savedInstanceState?.getInt(CURRENT_STEP_POSITION)?.let { index ->
            currentStep = items.getOrNull(index)
            currentStepPosition = currentStep?.let { index }
        }
        binding = FragmentRecipeEditorStep4Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = Step4Adapter(
            callback = this,
            buttonText = getString(R.string.recipe_editor_step_button)
        ).apply {
            // The adapter is given this fragment's list; the touch and callback code below edits
            // items and then sends the matching notify call.
            this.items = this@Step4Fragment.items
        }
        binding.list.adapter = adapter
        binding.list.setHasFixedSize(true)

        val simpleItemTouchCallback = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                rv: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // The button row gets no flags, so it can be neither dragged nor swiped; step rows
                // drag vertically and swipe sideways to delete.
                return if (viewHolder is ViewHolderButton) {
                    0
                } else {
                    makeMovementFlags(
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    )
                }
            }

            override fun onMove(
                rv: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // The button row stays last: nothing is dropped over it.
                if (target is ViewHolderButton) return false
                // Shown step numbers are 1-based: moving a row from position 0 to 1 labels the
                // moved row 2 and the row it passes 1.
                val fromPosition = viewHolder.absoluteAdapterPosition
                val toPosition = target.absoluteAdapterPosition
                if (viewHolder is Step4Adapter.ViewHolderItem) {
                    viewHolder.changeStepIndex(toPosition + 1)
                }
                if (target is Step4Adapter.ViewHolderItem) {
                    target.changeStepIndex(fromPosition + 1)
                }
                // Removing and re-inserting shifts only the moved entry, so dragging past several
                // rows is handled one adjacent swap per callback; the null button slot is never
                // dragged because its movement flags are zero, nor a target.
                items.add(toPosition, items.removeAt(fromPosition))
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The null check skips the button slot. Removing a step leaves the remaining rows
                // with their old numbers until getValue renumbers them.
                if (adapter.items[viewHolder.absoluteAdapterPosition] != null) {
                    items.removeAt(viewHolder.absoluteAdapterPosition)
                    adapter.notifyItemRemoved(viewHolder.absoluteAdapterPosition)
                }
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // Dims the dragged row; clearView restores full opacity when the drag or swipe
                // ends.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder?.itemView?.alpha = 0.5f
                }
            }

            override fun clearView(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.alpha = 1.0f
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // Paints the danger colour and a white-tinted delete icon behind the row, then
                // super draws the row shifted by dX and dY.
                RecyclerViewSwipeDecorator.Builder(
                    c,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
                    .addBackgroundColor(
                        requireActivity().getColor(
                            R.color.color_danger
                        )
                    )
                    .addActionIcon(R.drawable.ic_delete)
                    .setActionIconTint(requireActivity().getColor(R.color.white))
                    .create()
                    .decorate()

                super.onChildDraw(
                    c,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
            }
        }
        itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
        itemTouchHelper.attachToRecyclerView(binding.list)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // -1 marks that no step is being edited; on restore, getOrNull(-1) returns null.
        outState.putInt(CURRENT_STEP_POSITION, currentStepPosition ?: -1)
        super.onSaveInstanceState(outState)
    }

    fun getValue(): List<TempStep> {
        // filterNotNull drops the button slot but keeps the same TempStep objects, so renumbering
        // also updates the entries in items; three steps come out as 1, 2 and 3.
        return items.filterNotNull().apply {
            this.forEachIndexed { index, tempStep ->
                tempStep.index = index + 1
            }
        }
    }

    override fun onButtonClick() {
        // Clearing the selection makes getTempStep hand the dialog a blank step and makes
        // successOnSetStep insert rather than replace.
        currentStepPosition = null
        currentStep = null
        StepDialog().show(childFragmentManager, null)
    }

    override fun <T> onItemClick(item: T, position: Int) {
        // Only TempStep items open the dialog; any other item type is ignored.
        if (item is TempStep) {
            currentStepPosition = position
            currentStep = item
            StepDialog().show(childFragmentManager, null)
        }
    }

    /**
     * The position comes from the adapter callback; a row already being removed has none.
     */
    override fun <T> onItemDelete(item: T, position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        items.removeAt(position)
        adapter.notifyItemRemoved(position)
    }

    override fun startDragging(viewHolder: RecyclerView.ViewHolder) {
        // Starts a drag of the given row on the attached helper, so the onMove rules above apply
        // to it.
        itemTouchHelper.startDrag(viewHolder)
    }

    /**
     * Returns a copy, so edits in the dialog leave the listed step unchanged until
     * successOnSetStep stores the result. A new step starts with index 0 and empty content.
     */
    override fun getTempStep() = currentStep?.copy()
        ?: TempStep(index = 0, content = "")

    override fun getRecipeIngredients(): List<TempIngredient> {
        return tempIngredients
    }

    override fun successOnSetStep(item: TempStep) {
        // The branch follows currentStep, which is set by the last button or item click. For a new
        // step, existing steps 1 and 2 become 2 and 3 and the new one becomes 1 at the top. The
        // whole list is redrawn because every number changed.
        if (currentStep == null) {
            items.forEach {
                if (it != null) {
                    it.index = it.index+1
                }
            }
            item.index = 1
            items.add(0, item)
            adapter.notifyDataSetChanged()
        } else {
            // Edit case: replaces the last entry with the same id and passes the step as payload;
            // if no id matches, nothing changes.
            val i: Int = items.indexOfLast {
                it != null && it.id == item.id
            }
            if (i >= 0) {
                items[i] = item
                adapter.notifyItemChanged(i, item)
            }
        }
    }

    companion object {
        const val CURRENT_STEP_POSITION = "currentStepPosition"
    }
}
