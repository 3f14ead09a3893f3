/*
 * Shares the notification channel id, a fixed notification id and a delay, posts sync status
 * notifications that open MainActivity when tapped, and blocks a thread for the delay.
 */
package com.tornevia.android.recipe.work

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.utils.LogUtil

const val CHANNEL_ID = "RECIPE_MANAGER_NOTIFICATION"
const val DELAY_TIME_MILLIS: Long = 3000
const val NOTIFICATION_ID = 1

/**
 * 创建同步状态提示
 * @param title 标题
 * @param message 消息
 * @param context Context
 */
fun syncDataNotification(title: String, message: String?, context: Context){
    // Tapping starts MainActivity in a fresh task, clearing any activities already in that task.
    val intent = Intent(context, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
    // Request code 0 means every notification shares one pending intent; FLAG_IMMUTABLE is required from targetSdk 31.
    val pendingIntent: PendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_launcher_foreground)
        .setContentTitle(title)
        .setContentText(message)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setVibrate(LongArray(0))
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)

    // Every call uses NOTIFICATION_ID, so each status replaces the last one; the start-of-sync
    // notice is overwritten by the result.
    with(NotificationManagerCompat.from(context)) {
        notify(NOTIFICATION_ID, builder.build())
    }
}

/**
 * 让消息停留几秒
 */
fun sleep(){
    try {
        // Blocks the calling thread for 3000 ms; an interruption ends the wait early and is only
        // logged, as an empty string when the exception has no message.
        Thread.sleep(DELAY_TIME_MILLIS, 0)
    } catch (e: InterruptedException) {
        LogUtil.e(
            "Notification",
            e.message ?: ""
        )
    }
}
