/*
 * Retrofit API for sponsors: a HEAD call returning only headers and a GET parsing the body into
 * SponsorsResponse.
 */
package de.elmenex.messeapp.core.update.xml;

import sponsor.SponsorsResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HEAD;

public interface XmlWebservice {

    @NotNull
    @HEAD("sponsors?os=android&apiVersion=25")
    Call<Void> sponsorsHead();

    @NotNull
    @GET("sponsors?os=android&apiVersion=25")
    Call<SponsorsResponse> sponsors();
}
