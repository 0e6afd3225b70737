/*
 * Suspend-style Kotlin contract for GeofenceMessage items, using the app.category3 type rather
 * than the local source's type. loadItems returns a Flow of lists, while refresh and saveItem
 * report a Result holding a UiError or Unit.
 */
package app.statelog;

import app.category3.GeofenceMessage;

import app.model2.Result;
import app.model2.UiError;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.Flow;

public interface RemoteDataSource {

    Object loadItems(@NotNull Continuation<? super Flow<? extends List<? extends GeofenceMessage>>> $completion);

    Object refresh(@NotNull Continuation<? super Result<? extends UiError, Unit>> $completion);

    Object saveItem(@NotNull GeofenceMessage item, @NotNull Continuation<? super Result<? extends UiError, Unit>> $completion);
}
