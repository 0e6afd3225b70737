/*
 * Suspend-style Kotlin contract for locally kept GeofenceMessage items, where each method returns
 * through its Continuation. loadAll yields a Flow of lists, while store and clear each report a
 * Result carrying a UiError or Unit.
 */
package app.statelog;

import app.model2.Result;
import app.model2.UiError;

import geofencing2.GeofenceMessage;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.Flow;

public interface LocalDataSource {

    /**
     * Callers get a Flow rather than a snapshot, so collectors see later lists as the flow emits
     * them.
     */
    Object loadAll(@NotNull Continuation<? super Flow<? extends List<? extends GeofenceMessage>>> $completion);

    Object store(@NotNull GeofenceMessage item, @NotNull Continuation<? super Result<? extends UiError, Unit>> $completion);

    Object clear(@NotNull Continuation<? super Result<? extends UiError, Unit>> $completion);
}
