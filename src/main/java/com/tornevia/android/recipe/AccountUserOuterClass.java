/*
 * Holder class for the AccountUser schema; registering its extensions leaves the registry
 * unchanged.
 */
package com.tornevia.android.recipe;

import com.google.protobuf.ExtensionRegistryLite;

public final class AccountUserOuterClass {
    private AccountUserOuterClass() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
