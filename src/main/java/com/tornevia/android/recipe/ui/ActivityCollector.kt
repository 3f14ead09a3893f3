package com.tornevia.android.recipe.ui

import android.app.Activity

/**
 * The app's open activities, so that a fresh start after login can close the old ones.
 */
object ActivityCollector {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAll() {
        // Activities already finishing are skipped, and the list is emptied even for them.
        activities.filter { !it.isFinishing }.forEach { it.finish() }
        activities.clear()
    }
}
