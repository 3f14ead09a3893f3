package com.tornevia.android.recipe

/**
 * The grocery graph's actions: every tab graph holds the same global actions (same ids and
 * arguments), and the grocery graph has no others, so its directions are the plan graph's.
 */
typealias GroceryNavDirections = PlanNavDirections
