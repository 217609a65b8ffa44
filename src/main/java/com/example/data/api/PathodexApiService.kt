/*
 * Declares the backend's HTTP endpoints as suspend functions that Retrofit turns into calls
 * relative to ApiClient's base URL, with request and response bodies converted by Moshi. Auth
 * endpoints take request objects and return token or message responses. Data endpoints list
 * diseases, categories, stats and taxonomy references. Profile and interaction endpoints take the
 * caller's Authorization header as a plain string argument. Most calls return Response so callers
 * can check the status code, while a few return the body type directly.
 */
package com.example.data.api

import com.example.data.model.AuthResponse
import com.example.data.model.CategoriesResponse
import com.example.data.model.Disease
import com.example.data.model.EmailCodeRequest
import com.example.data.model.ForgotPasswordRequest
import com.example.data.model.GoogleLoginRequest
import com.example.data.model.InteractionResponse
import com.example.data.model.LoginRequest
import com.example.data.model.MessageResponse
import com.example.data.model.NoteRequest
import com.example.data.model.RegisterRequest
import com.example.data.model.ResetPasswordRequest
import com.example.data.model.StatsResponse
import com.example.data.model.TaxonomyRefs
import com.example.data.model.UpdatePasswordRequest
import com.example.data.model.User
import com.example.data.model.UsernameChangeRequest
import com.example.data.model.VerifyEmailRequest
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PathodexApiService {
    // Auth
    @POST("api/login")
    suspend fun login(@Body request: LoginRequest): Response<AuthResponse>

    @POST("api/register")
    suspend fun register(@Body request: RegisterRequest): Response<AuthResponse>

    @POST("api/auth/google/callback")
    suspend fun googleLogin(@Body request: GoogleLoginRequest): Response<AuthResponse>

    @POST("api/auth/forgot-password")
    suspend fun forgotPassword(@Body request: ForgotPasswordRequest): Response<MessageResponse>

    @POST("api/auth/reset-password")
    suspend fun publicResetPassword(@Body request: ResetPasswordRequest): Response<MessageResponse>

    // Taxonomy & Data Sync
    @GET("api/taxonomy-refs")
    suspend fun getTaxonomyRefs(): Response<TaxonomyRefs>

    /**
     * Returns the body type directly, so a non-2xx status reaches the caller as an exception from
     * Retrofit rather than as a Response to inspect.
     */
    @GET("api/v1/categories")
    suspend fun getCategories(): CategoriesResponse

    @GET("api/v1/stats")
    suspend fun getStats(): StatsResponse

    /**
     * Null query values are left out of the URL. Paging defaults to 200 items from offset 0, so
     * offset 200 asks for the second page. The raw ResponseBody leaves parsing to the caller.
     */
    @GET("api/v1/diseases")
    suspend fun getV1Diseases(
        @Query("category") category: String? = null,
        @Query("search") search: String? = null,
        @Query("limit") limit: Int = 200,
        @Query("offset") offset: Int = 0
    ): Response<ResponseBody>

    /**
     * The header is optional here and is omitted when null. The list comes back directly, so any
     * failure throws.
     */
    @GET("api/diseases")
    suspend fun getDiseases(
        @Header("Authorization") authHeader: String? = null
    ): List<Disease>

    @GET("api/diseases/{id}")
    suspend fun getDisease(
        @Path("id") id: Int,
        @Header("Authorization") authHeader: String? = null
    ): Response<Disease>

    // Interactions (Auth Required)
    @POST("api/diseases/{id}/interact")
    suspend fun interact(
        @Path("id") id: Int,
        @Header("Authorization") authHeader: String,
        @Body body: RequestBody
    ): Response<ResponseBody>

    /**
     * Each toggle flips the caller's flag for the disease and answers its new state.
     */
    @POST("api/diseases/{id}/favorite")
    suspend fun toggleFavorite(
        @Path("id") id: Int,
        @Header("Authorization") authHeader: String
    ): Response<InteractionResponse>

    @POST("api/diseases/{id}/bookmark")
    suspend fun toggleBookmark(
        @Path("id") id: Int,
        @Header("Authorization") authHeader: String
    ): Response<InteractionResponse>

    @POST("api/diseases/{id}/learned")
    suspend fun toggleLearned(
        @Path("id") id: Int,
        @Header("Authorization") authHeader: String
    ): Response<InteractionResponse>

    @POST("api/diseases/{id}/note")
    suspend fun postNote(
        @Path("id") id: Int,
        @Header("Authorization") authHeader: String,
        @Body request: NoteRequest
    ): Response<MessageResponse>

    // Profile & Me
    @GET("api/me")
    suspend fun getMe(
        @Header("Authorization") authHeader: String
    ): Response<User>

    /**
     * Returns the raw body, so the caller decides how to read the result.
     */
    @PUT("api/me/password")
    suspend fun updatePassword(
        @Header("Authorization") authHeader: String,
        @Body request: UpdatePasswordRequest
    ): Response<ResponseBody>

    @POST("api/me/email/send-code")
    suspend fun sendEmailCode(
        @Header("Authorization") authHeader: String,
        @Body request: EmailCodeRequest
    ): Response<MessageResponse>

    @POST("api/me/email/verify")
    suspend fun verifyEmail(
        @Header("Authorization") authHeader: String,
        @Body request: VerifyEmailRequest
    ): Response<MessageResponse>

    @POST("api/me/username")
    suspend fun changeUsername(
        @Header("Authorization") authHeader: String,
        @Body request: UsernameChangeRequest
    ): Response<AuthResponse>

    /**
     * Takes the same request type as publicResetPassword, but it requires a token and returns an
     * AuthResponse instead of a message.
     */
    @POST("api/me/password/reset")
    suspend fun resetPassword(
        @Header("Authorization") authHeader: String,
        @Body request: ResetPasswordRequest
    ): Response<AuthResponse>
}
