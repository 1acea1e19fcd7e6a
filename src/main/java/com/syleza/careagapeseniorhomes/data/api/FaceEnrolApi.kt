package com.syleza.careagapeseniorhomes.data.api

import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.data.model.SaveResult
import okhttp3.MultipartBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The face photo upload (multipart), which CareApi lacks. */
interface FaceEnrolApi {
    @Multipart
    @POST("api/FaceEnrol/Upload")
    suspend fun upload(@Part file: MultipartBody.Part): SaveResult

    companion object {
        /** An instance on the current API base URL, with the session's token (ApiClient.http). */
        fun create(): FaceEnrolApi = Retrofit.Builder().baseUrl(ApiClient.apiBaseUrl).client(ApiClient.http)
            .addConverterFactory(GsonConverterFactory.create(ApiClient.gson)).build().create(FaceEnrolApi::class.java)
    }
}
