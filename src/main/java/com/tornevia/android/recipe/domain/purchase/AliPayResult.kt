/*
 * Holds the three string fields of an Alipay pay result, built either directly or from a map.
 */
package com.tornevia.android.recipe.domain.purchase

data class AliPayResult(var resultStatus: String? = null,
                        var result: String? = null,
                        var memo: String? = null) {
    /**
     * Keys other than the three known names are ignored, and any field whose key is absent stays
     * null.
     */
    constructor(mapData: Map<String, String>) : this() {
        mapData.forEach {
            val value = it.value
            when (it.key) {
                "resultStatus" -> resultStatus = value
                "result" -> result = value
                "memo" -> memo = value
            }
        }
    }
}
