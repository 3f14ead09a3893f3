package com.tornevia.android.recipe.ui.common

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The base of the app's bottom sheets. */
open class MyBottomSheetDialog : BottomSheetDialogFragment()
