package com.syleza.careagapeseniorhomes.core

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.syleza.careagapeseniorhomes.data.api.CareApi
import com.syleza.careagapeseniorhomes.data.api.P2Api
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit clients for the API base URL chosen at sign-in; every call carries the session's bearer token. */
object ApiClient {
    /** Model properties map to PascalCase JSON keys (chatMessageId <-> ChatMessageId). */
    val gson: Gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create()

    @Volatile var apiBaseUrl: String = "https://backoffice.example/"
        private set

    val http: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val token = SessionHolder.token
            val request = chain.request()
            chain.proceed(
                if (token.isEmpty()) request
                else request.newBuilder().header("Authorization", "Bearer $token").build()
            )
        }
        .build()

    @Volatile lateinit var p2: P2Api
        private set
    @Volatile lateinit var api: CareApi
        private set

    init { configure(apiBaseUrl) }

    /** Points both interfaces at [baseUrl]; a missing trailing '/' is added. */
    @Synchronized
    fun configure(baseUrl: String) {
        val url = baseUrl.trim().let { if (it.endsWith("/")) it else "$it/" }
        val retrofit = Retrofit.Builder().baseUrl(url).client(http)
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
        p2 = retrofit.create(P2Api::class.java)
        api = retrofit.create(CareApi::class.java)
        apiBaseUrl = url
    }

    /** An absolute URL for a server path such as "files/3.pdf". */
    fun absolute(path: String): String =
        if (path.startsWith("http", ignoreCase = true)) path else apiBaseUrl + path.trimStart('/')
}
