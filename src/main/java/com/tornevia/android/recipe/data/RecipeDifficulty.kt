/*
 * Grades recipe difficulty with a numeric code from 1 to 3. getTypeByCode maps a code back to its
 * constant and returns null for null or any other number.
 */
package com.tornevia.android.recipe.data

enum class RecipeDifficulty(val code: Int) {
    Easy(1), Medium(2), Hard(3);

    fun getText(): String = name

    companion object {
        fun getTypeByCode(code: Int?): RecipeDifficulty?{
            return when(code){
                1 -> Easy
                2 -> Medium
                3 -> Hard
                else -> null
            }
        }
    }
}
