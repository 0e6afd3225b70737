package de.elmenex.messeapp.core.feature.servicekeys.data;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

import kotlin.coroutines.Continuation;

/**
 * Defines interactions with a service for loading the shop assets acquired by an organization.
 */
public interface AcquiredShopAssetsApi {

    /**
     * The organization id is a path segment with a trailing slash. The token is sent in the
     * beConnectionToken header.
     */
    @GET("organization/{organizationId}/")
    Object getAcquiredShopAssets(@Header("beConnectionToken") @NotNull String deviceToken, @Path("organizationId") @NotNull String organizationId, @NotNull Continuation<? super AcquiredShopAssetsResponse> $completion);
}
