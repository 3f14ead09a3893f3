package com.tornevia.android.recipe.ui.main

/**
 * Intent action string for sync-status broadcasts, kept package-qualified so it cannot clash with
 * other apps' actions.
 */
const val SYNC_MESSAGE_BROADCAST = "com.tornevia.recipe.SYNC_MESSAGE_BROADCAST"
