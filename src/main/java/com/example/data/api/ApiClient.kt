/*
 * Builds one shared network stack: an HTTP client with 20-second connect, read and write timeouts,
 * a Moshi instance, and a Retrofit service built from both against the base URL. The client
 * and Moshi are built when the object first initializes, and the service on its first access.
 */
package com.example.data.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiClient {
    /**
     * The backend's address: the system property pathodex.baseUrl when it is set (runs and tests
     * on this machine point it at their backend), else the app's own server. Read when the service
     * is built.
     */
    private val BASE_URL: String
        get() = System.getProperty("pathodex.baseUrl") ?: "https://backend.example/"

    /**
     * With level NONE the interceptor is in the chain but logs nothing.
     */
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.NONE
    }

    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .addInterceptor(loggingInterceptor)
        .build()

    /**
     * Public so the Room converters reuse the same Moshi; addLast places the reflective Kotlin
     * factory after Moshi's built-in adapters.
     */
    val moshi: Moshi = Moshi.Builder()
        .addLast(KotlinJsonAdapterFactory())
        .build()

    val service: PathodexApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(PathodexApiService::class.java)
    }
}
