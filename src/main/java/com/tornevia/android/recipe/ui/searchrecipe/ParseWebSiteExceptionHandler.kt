/*
 * Serves as a coroutine exception handler that turns any uncaught exception into a failure result
 * on the given model, tagged TAG_PARSE.
 */
package com.tornevia.android.recipe.ui.searchrecipe

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ParseWebSiteExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: ParseWebSiteViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The report runs in a new coroutine on viewModelScope rather than in the coroutine that
        // failed.
        model.viewModelScope.launch {
            model.sendFailureResult(exception, ParseWebSiteViewModel.TAG_PARSE)
        }
    }

}
