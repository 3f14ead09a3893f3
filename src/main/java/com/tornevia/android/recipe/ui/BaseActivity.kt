package com.tornevia.android.recipe.ui

/**
 * Broadcast action string; senders and receivers must use this exact value to match.
 */
const val NEED_LOGIN_BROADCAST = "com.tornevia.recipe.NEED_LOGIN_BROADCAST"
