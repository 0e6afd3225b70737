/*
 * Declares Retrofit endpoints for consent documents as suspend-style calls that finish through a
 * Continuation. Each request carries the event token in the beConnectionToken header.
 */
package de.elmenex.messeapp.core.feature.userconsent.data.model;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import kotlin.Unit;

public interface UserConsentApi {

  //--- consent Documents List --------------------------------------------------------------
  @GET("consentdocuments")
  Object getConsentDocuments(@Header("beConnectionToken") @NotNull String eventToken, @Query("lang") @NotNull String lang, @NotNull Continuation<? super ConsentDocumentsResponse> $completion);

  /**
   * Fetches the user's current consent state; unlike the document list, it takes no language
   * parameter.
   */
  @GET("consent")
  Object getUserConsentDocumentsState(@Header("beConnectionToken") @NotNull String eventToken, @NotNull Continuation<? super UserConsentDocumentsStateResponse> $completion);

  /**
   * Posts the new state as a JSON body and yields the raw Response, so callers check the status
   * code themselves; the Unit type means no response body is parsed.
   */
  @Headers({"Content-Type: application/json"})
  @POST("consent")
  Object setUserConsentDocumentsState(@Header("beConnectionToken") @NotNull String eventToken, @Body @NotNull UserConsentDocumentsStateRequest data, @NotNull Continuation<? super Response<Unit>> $completion);

}
