/*
 * Holds app-wide constants: an environment flag, a normal-user recipe limit and web links.
 */
package com.tornevia.android.recipe.domain

object GlobalData {

    // APP FLAVOR
    private const val env = "production"

    /**
     * False unless env equals "develop".
     */
    val isDev: Boolean
        get() = env == "develop"

    const val NORMAL_USER_RECIPE_COUNT = 30

    const val PRIVACY_POLICY_URL = "https://app.example/#/privacy"
    const val USER_GUIDE_SITE = "https://app.example/#/guide/recipe"
}
