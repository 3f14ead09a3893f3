/*
 * Converts Date values to and from JSON for Gson, storing each date as a string of epoch
 * milliseconds. A JSON null maps to a null Date in both directions.
 */
package com.tornevia.android.recipe.data

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.Calendar
import java.util.Date

class GsonDateTypeAdapter : TypeAdapter<Date>() {
    /**
     * The same Calendar is reused by every read; each read sets its time first and then returns a
     * new Date taken from it.
     */
    private val calendar: Calendar = Calendar.getInstance()
    override fun write(out: JsonWriter?, value: Date?) {
        if (value == null){
            out?.nullValue()
            return
        }
        // The date is written as a string, so 1000 ms is written as "1000", matching the
        // nextString call in read.
        out?.value(value.time.toString())
    }

    override fun read(`in`: JsonReader?): Date? {
        // With a null reader, this returns the calendar's current time, which is either the moment
        // the adapter was created or the last date it read.
        if (`in` == null) return calendar.time
        if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return null
        }
        // For example, "1000" gives a Date one second after the epoch, while text that is not a
        // whole number returns null instead of throwing.
        return try {
            calendar.timeInMillis = `in`.nextString().toLong()
            calendar.time
        } catch(e: NumberFormatException) {
            null
        }
    }
}
