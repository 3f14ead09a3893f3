/*
 * Shows seven day labels, each with a checkbox, and tracks which calendar dates the user has
 * ticked. Checkbox N stands for the start date plus N-1 days. Ticking it adds that date to
 * chosenDays and unticking removes it. setRangeDate must run before any box changes, because the
 * listeners read startDate.
 */
package com.tornevia.android.recipe.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.WeekDayBinding

import java.util.Calendar

class WeekDayLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val binding = WeekDayBinding.inflate(LayoutInflater.from(context), this, true)
    private val _chosenDays = mutableListOf<Calendar>()
    // Returns the backing list itself, so it reflects later ticks.
    val chosenDays: List<Calendar>
        get() = _chosenDays
    private lateinit var startDate: Calendar

    init {
        setCheckBoxListener()
    }

    // Truncates the given date to the start of its day before storing it.
    fun setRangeDate(startDate: Calendar) {
        // The caller's Calendar is changed in place and kept by reference, not copied.
        startDate[Calendar.HOUR_OF_DAY] = 0
        startDate[Calendar.MINUTE] = 0
        startDate[Calendar.SECOND] = 0
        startDate[Calendar.MILLISECOND] = 0
        this.startDate = startDate
    }

    // Only indexes 0 to 6 set a label. Extra entries are ignored, and a shorter list leaves the
    // remaining labels unchanged.
    fun setDayTexts(days: List<Int>) {
        days.forEachIndexed { index, day ->
            when (index) {
                0 -> binding.textView1.text = getDayText(day)
                1 -> binding.textView2.text = getDayText(day)
                2 -> binding.textView3.text = getDayText(day)
                3 -> binding.textView4.text = getDayText(day)
                4 -> binding.textView5.text = getDayText(day)
                5 -> binding.textView6.text = getDayText(day)
                6 -> binding.textView7.text = getDayText(day)
            }
        }
    }

    private fun getDayText(day: Int): String {
        // Values other than Calendar.SUNDAY to SATURDAY give an empty label.
        return when (day) {
            Calendar.SUNDAY -> binding.root.context.getString(R.string.sunday)
            Calendar.MONDAY -> binding.root.context.getString(R.string.monday)
            Calendar.TUESDAY -> binding.root.context.getString(R.string.tuesday)
            Calendar.WEDNESDAY -> binding.root.context.getString(R.string.wednesday)
            Calendar.THURSDAY -> binding.root.context.getString(R.string.thursday)
            Calendar.FRIDAY -> binding.root.context.getString(R.string.friday)
            Calendar.SATURDAY -> binding.root.context.getString(R.string.saturday)
            else -> ""
        }
    }

    private fun setCheckBoxListener() {
        // Each listener clones startDate before adding days, so startDate itself never moves. For
        // example, a start of the 10th gives the 12th for box 3.
        binding.checkbox1.setOnCheckedChangeListener { _, isChecked -> addDay(startDate.clone() as Calendar, isChecked) }
        binding.checkbox2.setOnCheckedChangeListener { _, isChecked -> addDay((startDate.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 1) }, isChecked) }
        binding.checkbox3.setOnCheckedChangeListener { _, isChecked -> addDay((startDate.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 2) }, isChecked) }
        binding.checkbox4.setOnCheckedChangeListener { _, isChecked -> addDay((startDate.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 3) }, isChecked) }
        binding.checkbox5.setOnCheckedChangeListener { _, isChecked -> addDay((startDate.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 4) }, isChecked) }
        binding.checkbox6.setOnCheckedChangeListener { _, isChecked -> addDay((startDate.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 5) }, isChecked) }
        binding.checkbox7.setOnCheckedChangeListener { _, isChecked -> addDay((startDate.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 6) }, isChecked) }
    }

    private fun addDay(day: Calendar, isChecked: Boolean) {
        if (isChecked) {
            _chosenDays.add(day)
        } else {
            // Matching uses Calendar equality, which compares the instant and the calendar
            // settings. Unticking a box removes its date, and all equal copies, as long as
            // startDate has not changed since the tick.
            _chosenDays.removeIf { it == day }
        }
    }
}
