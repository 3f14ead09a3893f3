/*
 * Converts UUID values to and from their standard text form for Gson. A JSON null, a null reader,
 * or text that UUID.fromString rejects all read back as null.
 */
package com.tornevia.android.recipe.data

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.UUID

class GsonUUIDTypeAdapter : TypeAdapter<UUID>() {
    override fun write(out: JsonWriter?, value: UUID?) {
        if (value == null) out?.nullValue() else out?.value(value.toString())
    }

    override fun read(`in`: JsonReader?): UUID? {
        if (`in` == null) return null
        if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return null
        }
        // Any exception here becomes null rather than failing the surrounding parse.
        return try {
            UUID.fromString(`in`.nextString())
        } catch (e: Exception) { null }
    }
}
