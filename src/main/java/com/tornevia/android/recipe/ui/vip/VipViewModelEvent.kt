package com.tornevia.android.recipe.ui.vip

/**
 * Result tags VipFragment compares with ViewModelResult.tag.
 */
object VipViewModelEvent {
    /**
     * The same constant as VipViewModel's tag, so the two compare equal.
     */
    const val UserPurchased = VipViewModel.TAG_PURCHASED
}
