/*
 * Holds the ingredient rows of the editor's third page in items. items copies the host's Step3
 * data and ends with a null slot for the add button. The adapter holds the same list, so changes
 * made here appear after the matching notify call. ItemTouchHelper drags rows up and down and
 * swipes them away, but not the button row. IngredientDialog reads tempIngredient for the row in
 * currentPosition, where null means a new row, and answers through successOnEdit. getValue gives
 * the rows without the null slot.
 */
package com.tornevia.android.recipe.ui.recipeeditor.step3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.FragmentRecipeEditorStep3Binding
import com.tornevia.android.recipe.ui.recipeeditor.RecipeEditorFragment
import com.tornevia.android.recipe.ui.recipeeditor.StepCallback
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import com.tornevia.android.recipe.ui.recipeeditor.view.ViewHolderButton

/**
 * The editor's third page: the ingredient list (add, edit in IngredientDialog, delete, swipe to
 * delete, drag to reorder), read back by the host through getValue.
 */
class Step3Fragment : Fragment(), StepCallback, IngredientDialog.Callback {

    // The trailing null entry is the slot for the add-ingredient button row
    private val items: MutableList<TempIngredient?> by lazy {
        (parentFragment as RecipeEditorFragment).getStep3data().toMutableList<TempIngredient?>().apply { add(null) }
    }
    /**
     * Null means the dialog is adding a row; a number is the index of the row being edited.
     */
    private var currentPosition: Int? = null
    private lateinit var binding: FragmentRecipeEditorStep3Binding
    private lateinit var adapter: Step3Adapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecipeEditorStep3Binding.inflate(inflater, container, false)
        // The ingredient being edited when the screen was recreated, if any.
        savedInstanceState?.getInt(CURRENT_POSITION)?.let { index -> currentPosition = index.takeIf { it >= 0 } }
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // -1 stands for null because a Bundle int cannot be null.
        outState.putInt(CURRENT_POSITION, currentPosition ?: -1)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = Step3Adapter(this, getString(R.string.recipe_editor_ingredient_button)).apply {
            // The adapter gets the same list instance, not a copy.
            items = this@Step3Fragment.items
        }
        binding.list.adapter = adapter
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        ) {
            // Zero flags make the button row neither draggable nor swipeable.
            override fun getMovementFlags(rv: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
                if (viewHolder is ViewHolderButton) 0 else super.getMovementFlags(rv, viewHolder)

            override fun onMove(rv: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Refusing drops onto the button row keeps it last.
                if (target is ViewHolderButton) return false
                val from = viewHolder.absoluteAdapterPosition
                val to = target.absoluteAdapterPosition
                // Remove, then insert at the target. Moving 0 to 2 in [a, b, c, null] gives [b, c,
                // a, null].
                items.add(to, items.removeAt(from))
                adapter.notifyItemMoved(from, to)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) =
                onItemDelete(null, viewHolder.absoluteAdapterPosition)
        })
        itemTouchHelper.attachToRecyclerView(binding.list)
    }

    /**
     * filterNotNull drops the button slot, so the result is never null.
     */
    fun getValue(): List<TempIngredient>? = items.filterNotNull()

    override fun startDragging(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }

    override fun onButtonClick() {
        // Null tells successOnEdit to insert a new row.
        currentPosition = null
        IngredientDialog().show(childFragmentManager, null)
    }

    override fun <T> onItemClick(item: T, position: Int) {
        // The adapter position is used directly as an index into items, because the adapter holds
        // the same list.
        currentPosition = position
        IngredientDialog().show(childFragmentManager, null)
    }

    override fun <T> onItemDelete(item: T, position: Int) {
        // A row already being removed has no position.
        if (position == RecyclerView.NO_POSITION) return
        // Removing from the shared list and notifying keeps the adapter in step.
        items.removeAt(position)
        adapter.notifyItemRemoved(position)
    }

    override val tempIngredient: TempIngredient?
        get() = currentPosition?.let { items[it] }

    /** A new ingredient goes above the button row; an edited one keeps its id. */
    override fun successOnEdit(name: String, quantity: String, unit: String) {
        val position = currentPosition
        if (position == null) {
            // Inserted at size - 1, just before the null slot, with empty quantity or unit stored
            // as null.
            items.add(items.size - 1, TempIngredient(name = name, quantity = quantity.ifEmpty { null }, unit = unit.ifEmpty { null }))
            // After the insert the new row sits at size - 2: [a, null] becomes [a, new, null], so
            // it is at index 1.
            adapter.notifyItemInserted(items.size - 2)
        } else {
            // copy keeps the row's id and other fields and changes only name, quantity and unit.
            val item = items[position]!!.copy(name = name, quantity = quantity.ifEmpty { null }, unit = unit.ifEmpty { null })
            items[position] = item
            // The new item goes as the change payload for the adapter.
            adapter.notifyItemChanged(position, item)
        }
    }

    companion object {
        const val CURRENT_POSITION = "currentPosition"
    }
}
