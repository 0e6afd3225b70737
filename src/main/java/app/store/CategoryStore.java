/*
 * Declares storage for geofence categories and their entries, each operation following the Kotlin
 * suspend convention: the result goes to the Continuation, and the Object return is either that
 * result or the suspension marker.
 */
package app.store;

import app.model2.GeoFenceDomainDto;
import app.model2.GeoFenceEventDomainDto;
import app.model2.Result;
import app.model2.UiError;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.Continuation;
import app.category3.Geofence;

public interface CategoryStore {
    Object clearCategories(@NotNull Continuation<? super Result<? extends UiError, Unit>> continuation);

    /**
     * Completes with a Flow of lists instead of a Result, so errors are not delivered as UiError
     * through this return.
     */
    Object listCategories(@NotNull Continuation<? super Flow<? extends List<? extends Geofence>>> continuation);

    Object listCategoryEntries(@NotNull Continuation<? super Flow<? extends List<GeoFenceEventDomainDto>>> continuation);

    /**
     * Takes GeoFenceDomainDto values, while listCategories emits Geofence, so saved and listed
     * items are different types.
     */
    Object saveCategories(@NotNull Collection<GeoFenceDomainDto> collection, @NotNull Continuation<? super Result<? extends UiError, Unit>> continuation);

    Object saveCategory(@NotNull GeoFenceEventDomainDto geoFenceEventDomainDto, @NotNull Continuation<? super Result<? extends UiError, Unit>> continuation);
}
