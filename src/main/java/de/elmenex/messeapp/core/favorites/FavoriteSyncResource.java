package de.elmenex.messeapp.core.favorites;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import kotlin.coroutines.Continuation;

import app.sync.SyncRequest;
import app.sync.SyncResponse;

/**
 * Service for favorites syncing.
 */
public interface FavoriteSyncResource {

    /**
     * Syncs the favorites of a profile.
     *
     * @param connectionToken token sent in the connection header.
     * @param profileId id of the favorite profile to sync.
     * @param request body of the sync request.
     */
    @POST("{profileId}")
    Object syncFavorites(@Header("beConnectionToken") @NotNull String connectionToken, @Path("profileId") @NotNull String profileId, @Body @NotNull SyncRequest request, @NotNull Continuation<? super Response<SyncResponse>> $completion);
}
