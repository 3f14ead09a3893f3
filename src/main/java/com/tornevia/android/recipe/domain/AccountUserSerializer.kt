/*
 * Converts the AccountUser protobuf message to and from bytes for a DataStore file: a read parses
 * the whole stream, a write emits the message, and an empty store starts from the message's
 * default instance.
 */
package com.tornevia.android.recipe.domain

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import com.tornevia.android.recipe.AccountUser
import java.io.InputStream
import java.io.OutputStream

object AccountUserSerializer : Serializer<AccountUser> {
    override val defaultValue: AccountUser =
        AccountUser.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): AccountUser {
        try {
            return AccountUser.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            // Rethrowing as CorruptionException tells DataStore the file contents are unparsable,
            // rather than reporting a generic read failure.
            throw CorruptionException("Cannot read proto accountUser.", exception)
        }
    }

    override suspend fun writeTo(
        t: AccountUser,
        output: OutputStream
    ) = t.writeTo(output)
}
