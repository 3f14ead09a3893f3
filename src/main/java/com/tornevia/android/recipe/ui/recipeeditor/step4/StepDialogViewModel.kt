/*
 * Holds the step being edited in StepDialog and uploads an image file through RecipeRepository.
 * Progress is reported as loading, then success or failure, under UPLOAD_TAG through the
 * BaseViewModel result helpers.
 */
package com.tornevia.android.recipe.ui.recipeeditor.step4

import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.network.NetworkResponse
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import com.tornevia.android.recipe.ui.recipeeditor.model.TempStep
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StepDialogViewModel(
    private val repository: RecipeRepository
) : BaseViewModel() {

    private var job: Job? = null

    private var _item: TempStep? = null
    /**
     * Reading this before a value is set throws IllegalStateException from checkNotNull.
     */
    var item: TempStep
        get() = checkNotNull(_item)
        set(value) {
            _item = value
        }

    fun uploadImage(file: File) {
        // Cancels any upload still running, so only the latest file reports a result.
        job?.cancel()
        currentTag = UPLOAD_TAG
        // Exceptions thrown during the upload are passed to coroutineExceptionHandler.
        job = viewModelScope.launch(coroutineExceptionHandler) {
            sendLoadingResult(UPLOAD_TAG)
            when (val result = repository.uploadImage(file)) {
                is NetworkResponse.Success -> {
                    // Reports the uploaded image's src, which is null when the response has no
                    // body.
                    sendSuccessResult(
                        result.body?.src, UPLOAD_TAG
                    )
                }

                is NetworkResponse.Failure -> {
                    sendFailureResult(result.error, UPLOAD_TAG)
                }
            }
        }
    }

    companion object {
        const val UPLOAD_TAG = "UPLOAD_TAG"
    }
}
