package com.tornevia.android.recipe;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class AccountUser extends GeneratedMessageLite<AccountUser, AccountUser.Builder> implements AccountUserOrBuilder {
    public static final int AVATAR_FIELD_NUMBER = 5;
    private static final AccountUser DEFAULT_INSTANCE;
    public static final int EMAIL_FIELD_NUMBER = 2;
    public static final int IS_VIP_FIELD_NUMBER = 4;
    private static volatile Parser<AccountUser> PARSER;
    public static final int TOKEN_FIELD_NUMBER = 3;
    public static final int UID_FIELD_NUMBER = 6;
    public static final int USERNAME_FIELD_NUMBER = 1;
    private boolean isVip_;
    private long uid_;
    private String username_ = "";
    private String email_ = "";
    private String token_ = "";
    private String avatar_ = "";

    private AccountUser() {
    }

    @Override // com.tornevia.android.recipe.AccountUserOrBuilder
    public String getUsername() {
        return this.username_;
    }

    @Override // com.tornevia.android.recipe.AccountUserOrBuilder
    public ByteString getUsernameBytes() {
        return ByteString.copyFromUtf8(this.username_);
    }

    private void setUsername(String username) {
        Objects.requireNonNull(username);
        this.username_ = username;
    }

    private void clearUsername() {
        this.username_ = getDefaultInstance().getUsername();
    }

    private void setUsernameBytes(ByteString value) {
        Objects.requireNonNull(value);
        checkByteStringIsUtf8(value);
        this.username_ = value.toStringUtf8();
    }

    @Override // com.tornevia.android.recipe.AccountUserOrBuilder
    public String getEmail() {
        return this.email_;
    }

    @Override // com.tornevia.android.recipe.AccountUserOrBuilder
    public ByteString getEmailBytes() {
        return ByteString.copyFromUtf8(this.email_);
    }

    private void setEmail(String value) {
        Objects.requireNonNull(value);
        this.email_ = value;
    }

    private void clearEmail() {
        this.email_ = getDefaultInstance().getEmail();
    }

    private void setEmailBytes(ByteString value) {
        Objects.requireNonNull(value);
        checkByteStringIsUtf8(value);
        this.email_ = value.toStringUtf8();
    }

    @Override // com.tornevia.android.recipe.AccountUserOrBuilder
    public String getToken() {
        return this.token_;
    }

    @Override // com.tornevia.android.recipe.AccountUserOrBuilder
    public ByteString getTokenBytes() {
        return ByteString.copyFromUtf8(this.token_);
    }

    private void setToken(String value) {
        Objects.requireNonNull(value);
        this.token_ = value;
    }

    private void clearToken() {
        this.token_ = getDefaultInstance().getToken();
    }

    private void setTokenBytes(ByteString value) {
        Objects.requireNonNull(value);
        checkByteStringIsUtf8(value);
        this.token_ = value.toStringUtf8();
    }

    @Override // com.tornevia.android.recipe.AccountUserOrBuilder
    public boolean getIsVip() {
        return this.isVip_;
    }

    private void setIsVip(boolean value) {
        this.isVip_ = value;
    }

    private void clearIsVip() {
        this.isVip_ = false;
    }

    @Override // com.tornevia.android.recipe.AccountUserOrBuilder
    public String getAvatar() {
        return this.avatar_;
    }

    @Override // com.tornevia.android.recipe.AccountUserOrBuilder
    public ByteString getAvatarBytes() {
        return ByteString.copyFromUtf8(this.avatar_);
    }

    private void setAvatar(String value) {
        Objects.requireNonNull(value);
        this.avatar_ = value;
    }

    private void clearAvatar() {
        this.avatar_ = getDefaultInstance().getAvatar();
    }

    private void setAvatarBytes(ByteString value) {
        Objects.requireNonNull(value);
        checkByteStringIsUtf8(value);
        this.avatar_ = value.toStringUtf8();
    }

    @Override // com.tornevia.android.recipe.AccountUserOrBuilder
    public long getUid() {
        return this.uid_;
    }

    private void setUid(long value) {
        this.uid_ = value;
    }

    private void clearUid() {
        this.uid_ = 0;
    }

    public static AccountUser parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AccountUser parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AccountUser parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AccountUser parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AccountUser parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AccountUser parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AccountUser parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AccountUser parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AccountUser parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static AccountUser parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AccountUser parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AccountUser parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(AccountUser prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AccountUser();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004\u0007\u0005Ȉ\u0006\u0002", new Object[]{"username_", "email_", "token_", "isVip_", "avatar_", "uid_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AccountUser> parser = PARSER;
                if (parser == null) {
                    synchronized (AccountUser.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<AccountUser, Builder> implements AccountUserOrBuilder {
        private Builder() {
            super(AccountUser.DEFAULT_INSTANCE);
        }

        @Override // com.tornevia.android.recipe.AccountUserOrBuilder
        public String getUsername() {
            return this.instance.getUsername();
        }

        @Override // com.tornevia.android.recipe.AccountUserOrBuilder
        public ByteString getUsernameBytes() {
            return this.instance.getUsernameBytes();
        }

        public Builder setUsername(String value) {
            copyOnWrite();
            ((AccountUser) this.instance).setUsername(value);
            return this;
        }

        public Builder clearUsername() {
            copyOnWrite();
            ((AccountUser) this.instance).clearUsername();
            return this;
        }

        public Builder setUsernameBytes(ByteString value) {
            copyOnWrite();
            ((AccountUser) this.instance).setUsernameBytes(value);
            return this;
        }

        @Override // com.tornevia.android.recipe.AccountUserOrBuilder
        public String getEmail() {
            return this.instance.getEmail();
        }

        @Override // com.tornevia.android.recipe.AccountUserOrBuilder
        public ByteString getEmailBytes() {
            return this.instance.getEmailBytes();
        }

        public Builder setEmail(String value) {
            copyOnWrite();
            ((AccountUser) this.instance).setEmail(value);
            return this;
        }

        public Builder clearEmail() {
            copyOnWrite();
            ((AccountUser) this.instance).clearEmail();
            return this;
        }

        public Builder setEmailBytes(ByteString value) {
            copyOnWrite();
            ((AccountUser) this.instance).setEmailBytes(value);
            return this;
        }

        @Override // com.tornevia.android.recipe.AccountUserOrBuilder
        public String getToken() {
            return this.instance.getToken();
        }

        @Override // com.tornevia.android.recipe.AccountUserOrBuilder
        public ByteString getTokenBytes() {
            return this.instance.getTokenBytes();
        }

        public Builder setToken(String value) {
            copyOnWrite();
            ((AccountUser) this.instance).setToken(value);
            return this;
        }

        public Builder clearToken() {
            copyOnWrite();
            ((AccountUser) this.instance).clearToken();
            return this;
        }

        public Builder setTokenBytes(ByteString value) {
            copyOnWrite();
            ((AccountUser) this.instance).setTokenBytes(value);
            return this;
        }

        @Override // com.tornevia.android.recipe.AccountUserOrBuilder
        public boolean getIsVip() {
            return this.instance.getIsVip();
        }

        public Builder setIsVip(boolean value) {
            copyOnWrite();
            ((AccountUser) this.instance).setIsVip(value);
            return this;
        }

        public Builder clearIsVip() {
            copyOnWrite();
            ((AccountUser) this.instance).clearIsVip();
            return this;
        }

        @Override // com.tornevia.android.recipe.AccountUserOrBuilder
        public String getAvatar() {
            return this.instance.getAvatar();
        }

        @Override // com.tornevia.android.recipe.AccountUserOrBuilder
        public ByteString getAvatarBytes() {
            return this.instance.getAvatarBytes();
        }

        public Builder setAvatar(String value) {
            copyOnWrite();
            ((AccountUser) this.instance).setAvatar(value);
            return this;
        }

        public Builder clearAvatar() {
            copyOnWrite();
            ((AccountUser) this.instance).clearAvatar();
            return this;
        }

        public Builder setAvatarBytes(ByteString value) {
            copyOnWrite();
            ((AccountUser) this.instance).setAvatarBytes(value);
            return this;
        }

        @Override // com.tornevia.android.recipe.AccountUserOrBuilder
        public long getUid() {
            return this.instance.getUid();
        }

        public Builder setUid(long value) {
            copyOnWrite();
            ((AccountUser) this.instance).setUid(value);
            return this;
        }

        public Builder clearUid() {
            copyOnWrite();
            ((AccountUser) this.instance).clearUid();
            return this;
        }
    }

    public static AccountUser getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<AccountUser> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        AccountUser defaultInstance = new AccountUser();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(AccountUser.class, defaultInstance);
    }
}
