package de.elmenex.messeapp.core.match

import de.elmenex.messeapp.core.match.data.UserQuestionResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Profile questions of the current topic, in the given data language.
 */
interface UserQuestionResource {

    @GET("questions")
    suspend fun getUserQuestions(
        @Header("beConnectionToken") jwt: String,
        @Query("withAnswerOptions") withAnswerOptions: Boolean,
        @Query("lang") lang: String
    ): Response<UserQuestionResponse>
}
