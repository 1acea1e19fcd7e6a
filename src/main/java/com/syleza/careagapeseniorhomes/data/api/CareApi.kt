package com.syleza.careagapeseniorhomes.data.api

import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.data.model.LoginResult
import com.syleza.careagapeseniorhomes.data.model.SaveResult
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Every endpoint that P2Api lacks. Records travel as JSON objects with PascalCase keys:
 * api/{Entity}/GetList, Get/{id}, Save, Delete/{id} and GetDownload/{id}, plus named actions.
 */
interface CareApi {
    @POST("api/Auth/Login")
    suspend fun login(@Body body: JsonObject): LoginResult

    @POST("api/Auth/ForgotPassword")
    suspend fun forgotPassword(@Body body: JsonObject): SaveResult

    @GET("api/{entity}/GetList")
    suspend fun getList(@Path("entity") entity: String, @QueryMap query: Map<String, String>): List<JsonObject>

    @GET("api/{entity}/Get/{id}")
    suspend fun get(@Path("entity") entity: String, @Path("id") id: Int): JsonObject

    @POST("api/{entity}/Save")
    suspend fun save(@Path("entity") entity: String, @Body body: JsonObject): SaveResult

    @POST("api/{entity}/Delete/{id}")
    suspend fun delete(@Path("entity") entity: String, @Path("id") id: Int): SaveResult

    /** A named GET action or a GetDownload, relative to the base URL. */
    @GET
    suspend fun getJson(@Url path: String, @QueryMap query: Map<String, String> = emptyMap()): com.google.gson.JsonElement

    /** A named POST action, relative to the base URL. */
    @POST
    suspend fun postJson(@Url path: String, @Body body: JsonObject): com.google.gson.JsonElement

    @Streaming
    @GET
    suspend fun download(@Url url: String): ResponseBody
}
