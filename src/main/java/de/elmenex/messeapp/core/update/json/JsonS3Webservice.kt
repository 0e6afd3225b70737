package de.elmenex.messeapp.core.update.json

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HEAD

/**
 * Static JSON files below the topic's folder on the content host. Each HEAD call has the path of
 * its GET call and fetches headers only.
 */
interface JsonS3Webservice {

    @HEAD("news.json")
    fun newsHead(): Call<Void>

    @GET("news.json")
    fun news(): Call<NewsWebserviceResponse>

    @HEAD("newssources.json")
    fun newsSourcesHead(): Call<Void>

    @GET("newssources.json")
    fun newsSources(): Call<NewsSourcesWebserviceResponse>

    @HEAD("joboffers.json")
    fun jobOffersHead(): Call<Void>

    @GET("joboffers.json")
    fun jobOffers(): Call<JobOfferWebserviceResponse>

    @HEAD("promotions.json")
    fun promotionsHead(): Call<Void>

    @GET("promotions.json")
    fun promotions(): Call<PromotionWebserviceResponse>

    @HEAD("routing.json")
    fun routingHead(): Call<Void>

    @GET("routing.json")
    fun routing(): Call<RoutingWebserviceResponse>
}
