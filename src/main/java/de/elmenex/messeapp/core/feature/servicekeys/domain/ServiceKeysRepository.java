/*
 * Supplies a pair of a string and a TeamLevel, either by blocking the caller, which may be
 * interrupted, or through a suspending call.
 */
package de.elmenex.messeapp.core.feature.servicekeys.domain;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Pair;

import kotlin.coroutines.Continuation;

public interface ServiceKeysRepository {

    @NotNull
    Pair<String, TeamLevel> getAssetsBlocking() throws InterruptedException;

    @Nullable
    Object loadAcquiredAssets(@NotNull Continuation<? super Pair<String, ? extends TeamLevel>> $completion);
}
