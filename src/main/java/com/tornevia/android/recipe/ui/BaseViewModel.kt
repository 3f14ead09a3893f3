package com.tornevia.android.recipe.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tornevia.android.recipe.domain.ViewModelResult

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

open class BaseViewModel : ViewModel() {
    var currentTag: String? = null
    /**
     * Tag attached to failures reported by the exception handler below when no currentTag is set.
     */
    val TAG_FATAL = "TAG_FATAL"

    // Reports uncaught coroutine errors as a failure of the current task (currentTag)
    val coroutineExceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        // Runs outside the failed coroutine, so the suspending send is relaunched in
        // viewModelScope.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModelScope.launch {
                resultEventChannel.send(ViewModelResult.Failure(exception, currentTag ?: TAG_FATAL))
            }
        }
    }

    /**
     * Rendezvous channel: each send suspends until collected, and receiveAsFlow delivers each
     * event to one collector only.
     */
    val resultEventChannel = Channel<ViewModelResult>()
    val resultEvent: Flow<ViewModelResult> = resultEventChannel.receiveAsFlow()

    suspend fun <T> sendSuccessResult(result: T? = null, tag: String? = null, message: String? = null) {
        resultEventChannel.send(ViewModelResult.Success(result, tag, message))
    }

    suspend fun sendLoadingResult(tag: String? = null) {
        resultEventChannel.send(ViewModelResult.Loading(tag))
    }

    suspend fun sendFailureResult(error: Throwable? = null, tag: String? = null) {
        resultEventChannel.send(ViewModelResult.Failure(error, tag))
    }

    /** Runs the block and reports its success (unless reportSuccess is false) or its failure under the tag. */
    protected fun launchWithResult(tag: String? = null, reportSuccess: Boolean = true, block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
                if (reportSuccess) sendSuccessResult(null, tag)
            } catch (e: Exception) {
                sendFailureResult(e, tag)
            }
        }
    }
}
