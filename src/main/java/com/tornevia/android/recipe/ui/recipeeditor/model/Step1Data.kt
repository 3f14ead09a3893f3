/*
 * Mutable recipe identity, name, avatar, description and source fields, each null until set.
 */
package com.tornevia.android.recipe.ui.recipeeditor.model

import java.util.UUID

data class Step1Data(
    var id:UUID? = null,
    var name: String? = null,
    var headAvatar:String?=null,
    var description: String? = null,
    var sourceName:String?=null,
    var sourceUrl:String?=null,
)
