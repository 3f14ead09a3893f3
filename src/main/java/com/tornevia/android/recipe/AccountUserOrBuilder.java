/*
 * Read-only accessors shared by the AccountUser message and its Builder, so callers can read the
 * six fields from either.
 */
package com.tornevia.android.recipe;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface AccountUserOrBuilder extends MessageLiteOrBuilder {
    String getAvatar();

    /**
     * The message builds a fresh UTF-8 copy of the string on each call.
     */
    ByteString getAvatarBytes();

    String getEmail();

    ByteString getEmailBytes();

    boolean getIsVip();

    String getToken();

    ByteString getTokenBytes();

    long getUid();

    String getUsername();

    ByteString getUsernameBytes();
}
