/*
 * Shows the parent fragment's step ingredients as a checklist in a full-screen dialog and, on
 * save, hands the checked ingredients back to that parent. onCreateView casts the parent fragment
 * to Callback, and the items list is then built lazily from it the first time onViewCreated sets
 * up the RecyclerView. The Adapter, its holders and the save action all share the same ViewData
 * instances, so toggling a row changes the flag that save later reads. Callback must be assigned
 * before items is first read, which the lifecycle order of onCreateView then onViewCreated
 * provides.
 */
package com.tornevia.android.recipe.ui.recipeeditor.step4

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.DialogStepSelectIngredientBinding
import com.tornevia.android.recipe.databinding.ViewHolderIngredientBinding
import com.tornevia.android.recipe.ui.common.FullScreenDialog
import com.tornevia.android.recipe.ui.epoxy.ViewHolderEmpty
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import java.util.UUID

class SelectStepIngredientDialog : FullScreenDialog() {
    private lateinit var binding: DialogStepSelectIngredientBinding
    private lateinit var callback: Callback

    /**
     * isChecked is a var because the holders change it in place, and that is the only selection
     * state the dialog keeps.
     */
    data class ViewData(
        val item: TempIngredient,
        var isChecked: Boolean
    )

    // A single null entry makes the adapter show the empty view
    private val items: List<ViewData?> by lazy {
        /**
         * Built once and never rebuilt. An ingredient starts checked when its id appears in
         * existIngredientsIds, which is called once per ingredient. For example, ingredients A, B
         * and C with existing ids [B] give the flags false, true, false.
         */
        callback.stepIngredients.let { it ->
            if (it.isEmpty()) listOf(null)
            else it.map { item ->
                ViewData(item, callback.existIngredientsIds().contains(item.id))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Throws if the dialog has no parent fragment or the parent does not implement Callback.
        callback = parentFragment as Callback
        binding = DialogStepSelectIngredientBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fun setupRecyclerView() {
            val adapter = Adapter(items)
            val layoutManager = LinearLayoutManager(requireContext()).also {
                it.orientation = RecyclerView.VERTICAL
            }
            binding.list.layoutManager = layoutManager
            binding.list.adapter = adapter
            // The list's size never changes after creation, because the items list is fixed.
            binding.list.setHasFixedSize(true)
        }
        setupRecyclerView()

        binding.appBar.setNavigationOnClickListener {
            dismiss()
        }

        binding.appBar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.save -> {
                    // filterNotNull drops the empty-state placeholder, so saving with no
                    // ingredients passes an empty list. Ingredients keep the order of
                    // stepIngredients.
                    val selected = items.filterNotNull().filter { it.isChecked }.map { it.item }
                    callback.successOnSetStepIngredients(selected)
                    dismiss()
                    return@setOnMenuItemClickListener true
                }
            }
            // Returning false leaves any other menu item unhandled here.
            return@setOnMenuItemClickListener false
        }
    }

    class Adapter(
        val items: List<ViewData?> = emptyList()
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        companion object {
            private const val VIEW_TYPE_ITEM = 1
            private const val VIEW_TYPE_EMPTY = 2
        }

        override fun getItemViewType(position: Int): Int {
            // A null entry is the placeholder that gets the empty view type.
            return if (items[position] != null) VIEW_TYPE_ITEM
            else VIEW_TYPE_EMPTY
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return if (viewType == VIEW_TYPE_ITEM) ViewHolderItem.create(parent)
            else ViewHolderEmpty.create(parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // The item view type is chosen only for non-null entries, so the !! holds for
            // ViewHolderItem.
            if (holder is ViewHolderItem) holder.bind(item!!)
            if (holder is ViewHolderEmpty) holder.bind(null)
        }

        data class ViewHolderItem(
            private val binding: ViewHolderIngredientBinding
        ) : RecyclerView.ViewHolder(binding.root) {
            private lateinit var item: ViewData

            /**
             * Both listeners are set once per holder and act on whichever ViewData is currently
             * bound through the item field.
             */
            init {
                binding.root.setOnClickListener {
                    // A row tap flips the model first and then mirrors it to the checkbox, whose
                    // listener writes the same value back.
                    item.isChecked = !item.isChecked
                    binding.checkBox.isChecked = item.isChecked
                }
                binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                    item.isChecked = isChecked
                }
            }

            fun bind(item: ViewData) {
                // The item must be assigned before the checkbox is set. Otherwise the change
                // listener set in init fires and writes the new value into the previously bound
                // ViewData.
                this.item = item
                binding.checkBox.isChecked = item.isChecked

                // The label is "quantity unit name", skipping null parts. For example, "2", "cups"
                // and "flour" give "2 cups flour", and a null unit gives "2 flour".
                val nameBuilder = SpannableStringBuilder()
                if (item.item.quantity != null) {
                    nameBuilder.append(item.item.quantity)
                    nameBuilder.append(" ")
                }
                if (item.item.unit != null) {
                    nameBuilder.append(item.item.unit)
                    nameBuilder.append(" ")
                }
                nameBuilder.append(item.item.name)
                val name = SpannedString(nameBuilder)
                binding.textViewName.text = name
            }

            companion object {
                fun create(parent: ViewGroup) =
                    ViewHolderItem(
                        ViewHolderIngredientBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )
            }
        }
    }

    /**
     * The parent supplies the rows and the preselected ids, and receives the checked ingredients
     * when the user saves.
     */
    interface Callback {
        val stepIngredients: List<TempIngredient>
        fun existIngredientsIds(): List<UUID>
        fun successOnSetStepIngredients(ingredients: List<TempIngredient>)
    }
}
