/*
 * A RecyclerView adapter that shows editable ingredients followed by a button row. A null entry in
 * items becomes the button row and a non-null entry becomes a draggable ingredient row, so the
 * view type follows each entry's nullness. Item rows pass clicks, deletes and drag starts to
 * StepCallback along with their current adapter position. A TempIngredient payload rebinds just
 * that row's text. Setting items does not notify the adapter, so the caller must do that itself.
 */
package com.tornevia.android.recipe.ui.recipeeditor.step3

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tornevia.android.recipe.databinding.ViewHolderDragIngreidentBinding
import com.tornevia.android.recipe.ui.recipeeditor.StepCallback
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import com.tornevia.android.recipe.ui.recipeeditor.view.ViewHolderButton

class Step3Adapter(
    private val callback: StepCallback,
    private  val buttonText: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_BUTTON = 2
    }

    // a null entry stands for the button row
    var items: List<TempIngredient?> = emptyList()

    /**
     * Any view type other than the two constants throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_ITEM -> ViewHolderItem.create(parent, callback)
        VIEW_TYPE_BUTTON -> ViewHolderButton.create(parent, buttonText, callback)
        else -> throw Exception("invalid viewType $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_ITEM -> {
                // The view type already implies a non-null entry, so this check only satisfies the
                // compiler.
                val item = items[position]
                if (item != null) {
                    (holder as? ViewHolderItem)?.bind(item)
                }
            }
            VIEW_TYPE_BUTTON -> Unit // nothing to do
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is used, and a payload of any other type leaves the holder as
            // it was.
            when(val new = payloads[0]) {
                is TempIngredient -> (holder as? ViewHolderItem)?.bind(new)
            }
        }
    }

    override fun getItemCount(): Int = items.size
    /**
     * For example, items [a, b, null] give ITEM, ITEM, BUTTON.
     */
    override fun getItemViewType(position: Int): Int = when {
        items[position] != null -> VIEW_TYPE_ITEM
        else -> VIEW_TYPE_BUTTON
    }

    data class ViewHolderItem(
        private val binding: ViewHolderDragIngreidentBinding,
        private val callback: StepCallback
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * bind must run before any listener fires, or reading item throws.
         */
        private lateinit var item: TempIngredient
        init {
            binding.root.setOnClickListener {
                // The position is read when the click happens, so it reflects rows moved by
                // dragging.
                callback.onItemClick(item, absoluteAdapterPosition)
            }
            binding.buttonDelete.setOnClickListener {
                callback.onItemDelete(item, absoluteAdapterPosition)
            }
            // Returning true consumes every touch on the handle, and the drag starts on
            // finger-down rather than on a long press.
            binding.buttonDrag.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    callback.startDragging(this)
                }
                true
            }
        }

        fun bind(dataItem: TempIngredient) {
            item = dataItem
            binding.textViewName.text = item.name
            // A null part becomes empty, so quantity "2" with a null unit shows "2 ", and both
            // null show a single space.
            binding.textViewQuantity.text = "${item.quantity ?: ""} ${item.unit ?: ""}"
        }

        companion object {
            fun create(parent: ViewGroup, callback: StepCallback) =
                ViewHolderItem(
                    ViewHolderDragIngreidentBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    callback
                )
        }
    }
}
