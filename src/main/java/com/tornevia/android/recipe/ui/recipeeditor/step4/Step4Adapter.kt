/*
 * A RecyclerView adapter that lists recipe steps, showing each non-null TempStep as a draggable
 * row and each null entry as a button row labelled with buttonText. getItemViewType picks the row
 * kind from whether the entry is null, and onCreateViewHolder builds the matching holder. Row
 * clicks, deletes and drag starts all go to the shared StepCallback.
 */
package com.tornevia.android.recipe.ui.recipeeditor.step4

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.ViewHolderDragStepBinding
import com.tornevia.android.recipe.ui.recipeeditor.StepCallback
import com.tornevia.android.recipe.ui.recipeeditor.model.TempStep
import com.tornevia.android.recipe.ui.recipeeditor.view.ViewHolderButton

class Step4Adapter(
    private val callback: StepCallback,
    private val buttonText: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * The whole list is replaced on assignment, and nothing here calls a notify method, so whoever
     * assigns it must notify the RecyclerView.
     */
    var items: List<TempStep?> = listOf()

    // View types: 1 = step item, 2 = trailing button (null entry)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                ViewHolderItem.create(
                    parent,
                    callback
                )
            }
            2 -> ViewHolderButton.create(parent, buttonText, callback)
            else -> throw Exception("invalid viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only step rows need binding per position. If the entry is null, the let skips the bind.
        if(getItemViewType(position) == 1){
            items[position]?.let{ (holder as? ViewHolderItem)?.bind(it) }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind. Otherwise only the first payload is used, and
        // only if it is a TempStep. For example, notifyItemChanged(3, step) rebinds row 3 with
        // that step.
        if(payloads.isEmpty()){
            onBindViewHolder(holder, position)
        }else{
            (payloads[0] as? TempStep)?.let{ (holder as? ViewHolderItem)?.bind(it) }
        }
    }

    override fun getItemCount(): Int = items.size
    override fun getItemViewType(position: Int): Int = when(items[position]){
        null -> 2
        else -> 1
    }

    data class ViewHolderItem(
        private val binding: ViewHolderDragStepBinding,
        private val callback: StepCallback,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The listeners read this field when tapped, not when they are set, so a recycled holder
         * reports its latest step. A tap before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var item: TempStep

        init {
            binding.root.setOnClickListener {
                callback.onItemClick(
                    item,
                    this.absoluteAdapterPosition
                )
            }
            binding.buttonDelete.setOnClickListener{
                callback.onItemDelete(
                    item,
                    this.absoluteAdapterPosition
                )
            }
            // Returning true for every event makes the handle consume the whole gesture. Only
            // ACTION_DOWN starts a drag through the callback.
            binding.buttonDrag.setOnTouchListener { view, event ->
                when(event.actionMasked){
                    MotionEvent.ACTION_DOWN -> {
                        callback.startDragging(this)
                        true
                    }
                    else -> true
                }
            }
        }

        fun bind(dataItem: TempStep) {
            item = dataItem
            binding.textView1.text = itemView.context.getString(R.string.step_num, dataItem.index.toString())
            binding.textView2.text = dataItem.content
            // Both views get their visibility set on every bind because holders are recycled. A
            // null avatar and an empty avatar both show the camera placeholder.
            when(dataItem.avatar.isNullOrEmpty()){
                true -> {
                    binding.image.visibility = View.GONE
                    binding.imageIcon.visibility = View.VISIBLE
                    binding.imageIcon.setImageResource(R.drawable.ic_outline_photo_camera_24)
                }
                false -> {
                    binding.imageIcon.visibility = View.GONE
                    binding.image.visibility = View.VISIBLE
                    dataItem.avatar?.let {
                        Glide.with(binding.root.context).load(it).into(binding.image)
                    }
                }
            }
        }

        /**
         * This changes only the label. item.index keeps its old value, so later clicks still pass
         * the unchanged item.
         */
        fun changeStepIndex(newIndex: Int){
            binding.textView1.text = itemView.context.getString(R.string.step_num, newIndex.toString())
        }

        companion object {
            fun create(
                parent: ViewGroup,
                callback: StepCallback
            ): ViewHolderItem {
                // attachToRoot is false because RecyclerView adds the view to its parent itself.
                return ViewHolderItem(
                    binding = ViewHolderDragStepBinding.bind(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.view_holder_drag_step,
                            parent,
                            false
                        )
                    ),
                    callback = callback
                )
            }
        }
    }
}
