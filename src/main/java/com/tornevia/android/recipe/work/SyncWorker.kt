/*
 * Runs a two-phase background sync as a WorkManager coroutine job: it uploads local data with the
 * stored account token and, only if that succeeds, downloads server data with a freshly read
 * token. A sync-in-progress preference is set before any network call and cleared on each success
 * or failure outcome. Each phase posts a status notification through syncDataNotification and ends
 * by sending a package-scoped broadcast whose text the UI shows. An invalid-token failure in
 * either phase also sets the need-login preference.
 */
package com.tornevia.android.recipe.work

import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.network.NetworkResponse
import com.tornevia.android.recipe.data.network.ResponseErrorType
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import com.tornevia.android.recipe.domain.Utils
import com.tornevia.android.recipe.domain.repository.CommonRepository
import com.tornevia.android.recipe.ui.main.SYNC_MESSAGE_BROADCAST
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

class SyncWorker(context: Context, params: WorkerParameters): CoroutineWorker(context, params) {
    /**
     * Both dependencies are taken from the global Koin container when the worker is constructed,
     * not passed through the constructor.
     */
    private val userPreferencesRepository: UserPreferencesRepository = KoinJavaComponent.getKoin().get()
    private val repository: CommonRepository = KoinJavaComponent.getKoin().get()

    /**
     * Work runs on the IO dispatcher; the returned result is the upload phase's, which already
     * carries the download outcome.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO){
        doUpload()
    }

    /**
     * 先上传
     */
    private suspend fun doUpload(): Result {
        val context = applicationContext
        userPreferencesRepository.saveSyncState(true)
        val token = userPreferencesRepository.getAccountToken()
        syncDataNotification(
            context.getString(R.string.notification_title_start_sync),
            null,
            context
        )
        // Upload success chains straight into doDownload, so its result becomes the worker's;
        // failure returns Result.failure(), which WorkManager does not retry.
        return when(val resp = repository.doSyncUpload(token)){
            is NetworkResponse.Success -> doDownload()
            is NetworkResponse.Failure -> {
                // An invalid token also sets the need-login flag and shows a fixed localized
                // message; any other error shows its own message text.
                val message: String = when(resp.error) {
                    is ResponseErrorType.InvalidToken -> {
                        userPreferencesRepository.saveNeedLogin(true)
                        context.getString(R.string.notification_message_invalid_token)
                    }
                    else -> resp.error.message
                }
                val title = context.getString(
                    R.string.notification_title_upload_error,
                    Utils.toSimpleString(format = "yyyy.MM.dd HH:mm:ss")
                )
                syncDataNotification(
                    title,
                    message,
                    context
                )
                userPreferencesRepository.saveSyncState(false)
                sendBroadcast(context.getString(R.string.snackbar_upload_error, message))
                Result.failure()
            }
        }
    }

    private suspend fun doDownload(): Result {
        val context = applicationContext
        val token = userPreferencesRepository.getAccountToken()
        return when(val resp = repository.doSyncDownload(token)){
            is NetworkResponse.Success -> {
                // The current time in year.month.day hour:minute:second form goes into both the
                // notification body and the broadcast text.
                val message = Utils.toSimpleString(format = "yyyy.MM.dd HH:mm:ss")
                syncDataNotification(
                    context.getString(R.string.notification_title_sync_success, ""),
                    context.getString(R.string.notification_message_sync_date, message),
                    context
                )
                userPreferencesRepository.saveSyncState(false)
                // The last sync time is stored as epoch milliseconds, and only after a successful
                // download.
                userPreferencesRepository.saveLastSyncDate(Calendar.getInstance().timeInMillis)
                sendBroadcast(context.getString(R.string.notification_title_sync_success,message))
                Result.success()
            }
            is NetworkResponse.Failure -> {
                // Same error mapping as the upload phase; only the title and snackbar resources
                // are download-specific.
                val message = when(resp.error){
                    is ResponseErrorType.InvalidToken -> {
                        userPreferencesRepository.saveNeedLogin(true)
                        context.getString(R.string.notification_message_invalid_token)
                    }
                    else -> resp.error.message
                }
                val title = context.getString(
                    R.string.notification_title_sync_error,
                    Utils.toSimpleString(format = "yyyy.MM.dd HH:mm:ss")
                )
                syncDataNotification(
                    title,
                    message,
                    context
                )
                userPreferencesRepository.saveSyncState(false)
                sendBroadcast(context.getString(R.string.snackbar_download_error, message))
                Result.failure()
            }
        }
    }

    /**
     * 发送消息到UI
     */
    private fun sendBroadcast(message: String){
        val i = Intent()
        i.action = SYNC_MESSAGE_BROADCAST
        i.putExtra("message", message)
        // Limiting the intent to this app's package keeps the broadcast inside the app; the text
        // travels in the "message" extra.
        i.setPackage(applicationContext.packageName)
        applicationContext.sendBroadcast(i)
    }
}
