/*
 * Saves a pantry ingredient from editor input, either as a new entry under a random UUID or under
 * an existing id. It reports the outcome under TAG_CREATE or TAG_EDIT. Both paths share the
 * isSaving flag: a call made while a save is running returns without doing anything. The flag is
 * cleared on both success and failure before the result is sent.
 */
package com.tornevia.android.recipe.ui.navpantry

import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.model.PantryIngredient
import com.tornevia.android.recipe.domain.repository.PantryRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.launch

class PantryEditorViewModel(
  private val repository: PantryRepository
) : BaseViewModel() {

  /**
   * Set on the calling thread before the coroutine is launched, so a second call made before the
   * first insert starts is already rejected.
   */
  private var isSaving = false
  fun getSavingState() = isSaving

  fun doCreate(
    name: String,
    aisleName: String?,
    quantity: String?,
    unit: String?,
    description: String?,
    purchaseDate: Date?,
    expireDate: Date?,
  ) {
    if (isSaving) return
    isSaving = true
    viewModelScope.launch {
      try {
        //db create
        repository.insertPantryIngredients(
          PantryIngredient(
            UUID.randomUUID(),
            name,
            null,
            quantity = quantity,
            unit = unit,
            description = description,
            aisleName = aisleName,
            purchaseDate = purchaseDate,
            expireDate = expireDate
          )
        )
        // Cleared before the result is sent, so an observer reacting to success sees the editor as
        // idle.
        isSaving = false
        sendSuccessResult(null, TAG_CREATE)
      } catch (e: Exception) {
        // Any exception from the insert lands here, so a failed save does not leave the flag set
        // and block later saves.
        isSaving = false
        sendFailureResult(e, TAG_CREATE)
      }
    }
  }

  fun doEdit(
    id: UUID,
    name: String,
    aisleName: String?,
    quantity: String?,
    unit: String?,
    description: String?,
    purchaseDate: Date?,
    expireDate: Date?,
  ) {
    if (isSaving) return
    isSaving = true
    viewModelScope.launch {
      try {
        // Edit calls the same insert as create, with the caller's id instead of a fresh UUID; the
        // third field is passed as null in both paths.
        repository.insertPantryIngredients(
          PantryIngredient(
            id,
            name,
            null,
            quantity = quantity,
            unit = unit,
            description = description,
            aisleName = aisleName,
            purchaseDate = purchaseDate,
            expireDate = expireDate
          )
        )
        isSaving = false
        sendSuccessResult(null, TAG_EDIT)
      } catch (e: Exception) {
        isSaving = false
        sendFailureResult(e, TAG_EDIT)
      }
    }
  }

  companion object {
    const val TAG_CREATE = "TAG_CREATE"
    const val TAG_EDIT = "TAG_EDIT"
  }
}
