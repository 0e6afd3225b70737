package de.elmenex.messeapp.core.update.json

import retrofit2.Call
import retrofit2.http.GET

/**
 * Static JSON files of the series of topics (the folder named after the app's tagline) on the
 * content host.
 */
interface JsonS3SeriesOfTopicsWebservice {

    @GET("topicswitcher.json")
    fun topicSwitcher(): Call<TopicSwitcherContentWebserviceResponse>
}
