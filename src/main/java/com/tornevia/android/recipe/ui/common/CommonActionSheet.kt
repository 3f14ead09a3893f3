/*
 * Shows a bottom sheet with a menu of action rows and reports the row the user taps. The caller
 * passes in a list of actions, and only those rows are made visible. Tapping a row sends its
 * Action to the optional onSuccess callback and then closes the sheet. When the view is rebuilt
 * from a saved state, the sheet closes itself at once instead of showing any rows.
 */
package com.tornevia.android.recipe.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.tornevia.android.recipe.databinding.DialogCommonActionSheetBinding

/**
 * The action list and the callback are kept only in this instance's constructor fields. With the
 * defaults, no row is shown and a tap would reach no one.
 */
class CommonActionSheet(
    private val containActions: List<Action> = emptyList(),
    private val onSuccess: ((Action) -> Unit)? = null,
): MyBottomSheetDialog() {

    /**
     * Each constant is tied to one row in onViewCreated, but the row names do not always match the
     * constant names: SAVE_RECIPE_LINK drives itemParseUri, RECIPE_ADD_TO drives itemAddTo, and
     * ADD_TO_PANTRY and ADD_TO_GROCERY drive itemMoveToPantry and itemMoveToGrocery.
     */
    enum class Action {
        RESTORE,
        DELETE_PERMANENTLY,
        SAVE_RECIPE_LINK,
        SEARCH_RECIPE,
        CHANGE_START_DAY,
        SELECT_RECIPE,
        CREATE_RECIPE,
        RECIPE_ADD_TO,
        EDIT_RECIPE,
        DELETE_RECIPE,
        CREATE_COLLECTION,
        RENAME,
        CHANGE_TAG,
        DELETE,
        CLEAR,
        CHANGE_DAY,
        ADD_TO_PANTRY,
        ADD_TO_GROCERY,
        REMOVE,
        TODAY,
        COPY_MENU
    }

    /**
     * Assigned in onCreateView, so it can only be read after that call; reading it earlier throws.
     */
    private lateinit var binding: DialogCommonActionSheetBinding
    private var isRecreate = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCommonActionSheetBinding.inflate(inflater,container,false)
        // A non-null bundle means the view is being rebuilt from saved state, not opened fresh.
        isRecreate = savedInstanceState != null
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a rebuilt view the sheet closes before any listener is set, so no tap can reach a
        // callback.
        if(isRecreate) {
            dismiss()
            return
        }
        // A row is visible only if its action is in containActions. Duplicates change nothing, and
        // the list's order does not reorder the rows. For example, listOf(RENAME, DELETE) shows
        // the itemRename and itemDelete rows and hides every other row.
        binding.itemRestore.isVisible = containActions.contains(Action.RESTORE)
        // The callback runs before dismiss, so the caller's handler sees the tap while the sheet
        // is still showing. Each listener below follows the same pattern.
        binding.itemRestore.setOnClickListener {
            doSuccess(Action.RESTORE)
            dismiss()
        }
        binding.itemDeletePermanently.isVisible = containActions.contains(Action.DELETE_PERMANENTLY)
        binding.itemDeletePermanently.setOnClickListener {
            doSuccess(Action.DELETE_PERMANENTLY)
            dismiss()
        }
        // This row is named for parsing a URI, but it reports SAVE_RECIPE_LINK.
        binding.itemParseUri.isVisible = containActions.contains(Action.SAVE_RECIPE_LINK)
        binding.itemParseUri.setOnClickListener {
            doSuccess(Action.SAVE_RECIPE_LINK)
            dismiss()
        }
        binding.itemSearch.isVisible = containActions.contains(Action.SEARCH_RECIPE)
        binding.itemSearch.setOnClickListener {
            doSuccess(Action.SEARCH_RECIPE)
            dismiss()
        }
        binding.itemChangeStartDay.isVisible = containActions.contains(Action.CHANGE_START_DAY)
        binding.itemChangeStartDay.setOnClickListener {
            doSuccess(Action.CHANGE_START_DAY)
            dismiss()
        }
        binding.itemSelectRecipe.isVisible = containActions.contains(Action.SELECT_RECIPE)
        binding.itemSelectRecipe.setOnClickListener {
            doSuccess(Action.SELECT_RECIPE)
            dismiss()
        }
        // The itemAddTo row reports RECIPE_ADD_TO.
        binding.itemAddTo.isVisible = containActions.contains(Action.RECIPE_ADD_TO)
        binding.itemAddTo.setOnClickListener {
            doSuccess(Action.RECIPE_ADD_TO)
            dismiss()
        }
        binding.itemEditRecipe.isVisible = containActions.contains(Action.EDIT_RECIPE)
        binding.itemEditRecipe.setOnClickListener {
            doSuccess(Action.EDIT_RECIPE)
            dismiss()
        }
        binding.itemDeleteRecipe.isVisible = containActions.contains(Action.DELETE_RECIPE)
        binding.itemDeleteRecipe.setOnClickListener {
            doSuccess(Action.DELETE_RECIPE)
            dismiss()
        }
        binding.itemRename.isVisible = containActions.contains(Action.RENAME)
        binding.itemRename.setOnClickListener {
            doSuccess(Action.RENAME)
            dismiss()
        }
        binding.itemDelete.isVisible = containActions.contains(Action.DELETE)
        binding.itemDelete.setOnClickListener {
            doSuccess(Action.DELETE)
            dismiss()
        }
        binding.itemClear.isVisible = containActions.contains(Action.CLEAR)
        binding.itemClear.setOnClickListener {
            doSuccess(Action.CLEAR)
            dismiss()
        }
        binding.itemChangeTag.isVisible = containActions.contains(Action.CHANGE_TAG)
        binding.itemChangeTag.setOnClickListener {
            doSuccess(Action.CHANGE_TAG)
            dismiss()
        }
        binding.itemChangeDay.isVisible = containActions.contains(Action.CHANGE_DAY)
        binding.itemChangeDay.setOnClickListener {
            doSuccess(Action.CHANGE_DAY)
            dismiss()
        }
        // The pantry and grocery rows use "move" names in the layout but report ADD_TO_PANTRY and
        // ADD_TO_GROCERY.
        binding.itemMoveToPantry.isVisible = containActions.contains(Action.ADD_TO_PANTRY)
        binding.itemMoveToPantry.setOnClickListener {
            doSuccess(Action.ADD_TO_PANTRY)
            dismiss()
        }
        binding.itemMoveToGrocery.isVisible = containActions.contains(Action.ADD_TO_GROCERY)
        binding.itemMoveToGrocery.setOnClickListener {
            doSuccess(Action.ADD_TO_GROCERY)
            dismiss()
        }
        binding.itemCreateRecipe.isVisible = containActions.contains(Action.CREATE_RECIPE)
        binding.itemCreateRecipe.setOnClickListener {
            doSuccess(Action.CREATE_RECIPE)
            dismiss()
        }
        binding.itemCreateCollection.isVisible = containActions.contains(Action.CREATE_COLLECTION)
        binding.itemCreateCollection.setOnClickListener {
            doSuccess(Action.CREATE_COLLECTION)
            dismiss()
        }
        binding.itemRemove.isVisible = containActions.contains(Action.REMOVE)
        binding.itemRemove.setOnClickListener {
            doSuccess(Action.REMOVE)
            dismiss()
        }
        binding.itemToday.isVisible = containActions.contains(Action.TODAY)
        binding.itemToday.setOnClickListener {
            doSuccess(Action.TODAY)
            dismiss()
        }
        // This is the last row to be set up; any new Action constant needs its own visibility line
        // and listener here.
        binding.itemCopyMenu.isVisible = containActions.contains(Action.COPY_MENU)
        binding.itemCopyMenu.setOnClickListener {
            doSuccess(Action.COPY_MENU)
            dismiss()
        }
    }

    /**
     * If onSuccess is null, nothing is invoked, and the tap only closes the sheet.
     */
    private fun doSuccess(action: Action) {
        onSuccess?.invoke(action)
    }
}
