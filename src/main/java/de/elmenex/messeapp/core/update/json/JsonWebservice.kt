package de.elmenex.messeapp.core.update.json

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * JSON services of the dynamic topic screen host. The client adds topic, lang, osversion,
 * clientversion, size and density to every query (TopicHeaderInterceptor).
 */
interface JsonWebservice {

    /**
     * Same path and query as navigation(). HEAD fetches headers only, with no body.
     */
    @HEAD("navigation?os=android&apiVersion=25")
    fun navigationHead(): Call<Void>

    @GET("navigation?os=android&apiVersion=25")
    fun navigation(): Call<NavigationWebserviceResponse>

    /**
     * The url of a Twitter news source is absolute; its body is the item list itself.
     */
    @GET
    fun twitterNews(
        @Header("beConnectionToken") jwt: String,
        @Url url: String
    ): Call<ArrayList<NewsItemJson>>
}
