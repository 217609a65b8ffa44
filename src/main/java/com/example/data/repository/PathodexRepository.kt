/*
 * Coordinates a local disease database, stored user preferences and the remote API for a disease
 * catalog and its user accounts. Disease lists and single dossiers come from the server, are
 * merged with the favorite, learned, bookmark and note state kept locally, are written back to the
 * local table, and are observed through diseasesFlow. loadDiseases chooses between a fresh cache,
 * an offline fallback and a network fetch, and it queues local-only changes to replay in the
 * background. The account methods call the API and copy the returned token, username, role or
 * email into prefs; the login paths then refresh the list. Most calls read prefs.token and send it
 * as a Bearer header, so they rely on an earlier login or register having stored it, and every
 * suspend call runs on the IO dispatcher and turns thrown exceptions into a failed Result, except
 * that interact keeps locally a change that the server can't take.
 */
package com.example.data.repository

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.example.data.api.ApiClient
import com.example.data.api.PathodexApiService
import com.example.data.local.DiseaseDao
import com.example.data.local.DiseaseEntity
import com.example.data.local.PathodexDatabase
import com.example.data.local.UserPreferences
import com.example.data.model.AuthResponse
import com.example.data.model.Disease
import com.example.data.model.EmailCodeRequest
import com.example.data.model.ForgotPasswordRequest
import com.example.data.model.GoogleLoginRequest
import com.example.data.model.LoginRequest
import com.example.data.model.MessageResponse
import com.example.data.model.NoteRequest
import com.example.data.model.RegisterRequest
import com.example.data.model.ResetPasswordRequest
import com.example.data.model.TaxonomyRefs
import com.example.data.model.UpdatePasswordRequest
import com.example.data.model.User
import com.example.data.model.UsernameChangeRequest
import com.example.data.model.VerifyEmailRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.io.IOException

class PathodexRepository(context: Context) {
    /**
     * Only the application context is kept, so passing an Activity here does not tie the
     * repository, its database or its preferences to that Activity's lifetime.
     */
    private val appContext = context.applicationContext
    private val db = PathodexDatabase.getDatabase(appContext)
    internal val dao = db.diseaseDao()
    /**
     * Public so callers can read the same session fields, sync time and local notes that this
     * repository writes.
     */
    val prefs = UserPreferences(appContext)
    internal val api = ApiClient.service

    /**
     * Maps each list the DAO emits to domain objects, so observers always see the local table
     * rather than network responses; the merges and updates below reach them only through what
     * they write to that table.
     */
    val diseasesFlow: Flow<List<Disease>> = dao.getAllDiseases().map { list -> list.map { it.toDomain() } }

    /**
     * Returns true only when the connectivity service exists, an active network exists and that
     * network reports the internet capability; a missing service, no network, no capabilities or
     * any thrown exception all give false.
     */
    fun isNetworkAvailable(): Boolean {
        return try {
            val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            val network = cm.activeNetwork ?: return false
            val capabilities = cm.getNetworkCapabilities(network) ?: return false
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } catch (e: Exception) {
            false
        }
    }

    suspend fun loadDiseases(forceRefresh: Boolean = false): Result<List<Disease>> = withContext(Dispatchers.IO) {
        // Read before any network work so that both the fresh-cache shortcut and the offline
        // shortcut can return these rows directly.
        val localCached = dao.getAllDiseasesSync()
        val hasLocalCache = localCached.isNotEmpty()
        val now = System.currentTimeMillis()
        val lastSyncAt = prefs.lastDiseasesSyncAt
        // The cache counts as fresh only if it has rows, a positive sync time was recorded and
        // strictly less than CACHE_TTL_MS has passed; for example, a sync at 1,000,000 and now at
        // 44,199,999 gives 43,199,999 ms, which is under 43,200,000, so no request is made.
        val shouldUseFreshCache = hasLocalCache && lastSyncAt > 0 && (now - lastSyncAt) < CACHE_TTL_MS

        // With forceRefresh both shortcuts are skipped, so a refresh always attempts the request
        // even when the cache is fresh or the device is offline.
        if (!forceRefresh && shouldUseFreshCache) {
            return@withContext Result.success(localCached.map { it.toDomain() })
        }

        // Offline-first: if cache exists and device is offline, serve local data immediately.
        if (!forceRefresh && hasLocalCache && !isNetworkAvailable()) {
            return@withContext Result.success(localCached.map { it.toDomain() })
        }

        try {
            val token = prefs.token
            // The header is null when no token is stored, so the list is requested without
            // credentials and the same token variable later decides whether sync ops are queued at
            // all.
            val auth = if (token.isNullOrBlank()) null else "Bearer $token"
            val apiRes = api.getDiseases(auth)
            // Only a non-empty response changes the local table; an empty one falls through and
            // returns the table as it already is.
            if (apiRes.isNotEmpty()) {
                // Runs before the merge reads the table, so rows whose ids the server no longer
                // lists are removed and the re-read below holds only ids still present in the
                // response.
                dao.deleteNotIn(apiRes.map { it.id }) // delete obsolete records

                // Merge: API is source of truth for dossier data (sections, content),
                // but we preserve local interaction states for diseases the user has interacted with
                val localCachedList = dao.getAllDiseasesSync()
                val localMap = localCachedList.associateBy { it.id }

                val mergedList = mutableListOf<DiseaseEntity>()
                // Each entry is (disease id, action name, value); the value is true for the three
                // flags and the note text for "note", and the note is cast back to String when it
                // is replayed.
                val pendingSyncOps = mutableListOf<Triple<Int, String, Any>>()

                for (apiDisease in apiRes) {
                    val local = localMap[apiDisease.id]
                    // Flags are OR-ed: a flag is true if either the server or the cached row says
                    // true, so a local true is never lost to a server false or null, and a server
                    // true also overrides a local false.
                    val isFav = apiDisease.is_favorite == true || (local != null && local.is_favorite)
                    val isLrn = apiDisease.is_learned == true || (local != null && local.is_learned)
                    val isBm = apiDisease.is_bookmarked == true || (local != null && local.is_bookmarked)

                    // Prefer the local note, then a non-blank API note, then the cached entity note
                    val localNote = prefs.getLocalNote(apiDisease.id)
                    val apiNote = apiDisease.personal_note
                    val localEntityNote = local?.personal_note ?: ""

                    // Priority is the non-blank note in prefs, then a non-blank server note, then
                    // the cached row's note or an empty string; for example, a blank local note
                    // with server note "b" gives "b", and both blank gives the cached note.
                    val mergedNote = when {
                        localNote.isNotBlank() -> localNote
                        !apiNote.isNullOrBlank() -> apiNote
                        else -> localEntityNote
                    }

                    // An empty sections list from the server keeps the sections already cached, so
                    // a list response without section content does not erase dossier content
                    // fetched earlier.
                    val mergedSections = when {
                        apiDisease.sections.isNotEmpty() -> apiDisease.sections
                        local != null -> local.sections ?: emptyList()
                        else -> emptyList()
                    }

                    val mergedDomain = apiDisease.copy(
                        sections = mergedSections,
                        is_favorite = isFav,
                        is_learned = isLrn,
                        is_bookmarked = isBm,
                        personal_note = mergedNote
                    )
                    // The merged domain object is converted back to an entity so that the whole
                    // batch can be written in one insertAll call after the loop.
                    mergedList.add(DiseaseEntity.fromDomain(mergedDomain))

                    // Queue local changes that are not reflected in the API response
                    if (!token.isNullOrBlank()) {
                        if (local != null && local.is_favorite && apiDisease.is_favorite != true) {
                            pendingSyncOps.add(Triple(apiDisease.id, "favorite", true))
                        }
                        if (local != null && local.is_bookmarked && apiDisease.is_bookmarked != true) {
                            pendingSyncOps.add(Triple(apiDisease.id, "bookmark", true))
                        }
                        if (local != null && local.is_learned && apiDisease.is_learned != true) {
                            pendingSyncOps.add(Triple(apiDisease.id, "learned", true))
                        }
                        if (localNote.isNotBlank() && localNote != apiNote) {
                            pendingSyncOps.add(Triple(apiDisease.id, "note", localNote))
                        }
                    }
                }

                // The rows are written before the sync time is stamped, so if insertAll throws,
                // the catch below handles it and the cache is not marked fresh.
                dao.insertAll(mergedList)

                // This timestamp is what the freshness check at the top compares against on the
                // next call.
                prefs.lastDiseasesSyncAt = System.currentTimeMillis()

                // Sync pending operations in background
                if (!token.isNullOrBlank() && pendingSyncOps.isNotEmpty()) {
                    // The launch is not awaited, so the merged list returns at once; ops run one
                    // after another and each failure is caught on its own, so one failed request
                    // does not stop the rest.
                    CoroutineScope(Dispatchers.IO).launch {
                        for (op in pendingSyncOps) {
                            try {
                                when (op.second) {
                                    "favorite" -> api.toggleFavorite(op.first, "Bearer $token")
                                    "bookmark" -> api.toggleBookmark(op.first, "Bearer $token")
                                    "learned" -> api.toggleLearned(op.first, "Bearer $token")
                                    "note" -> api.postNote(op.first, "Bearer $token", NoteRequest(op.third as String))
                                }
                            } catch (e: Exception) {
                                // ignore background sync failure, will try again on next fetch
                            }
                        }
                    }
                }

                // Returns exactly the entities just written, mapped back to domain objects, rather
                // than re-reading the table.
                return@withContext Result.success(mergedList.map { it.toDomain() })
            }
            // Empty response from API while we have local snapshot: avoid destructive cache wipe.
            val fallbackEmpty = dao.getAllDiseasesSync()
            return@withContext Result.success(fallbackEmpty.map { it.toDomain() })
        } catch (e: Exception) {
            // Fallback to local cache on network error
            val localFallback = dao.getAllDiseasesSync()
            // With no cache at all, the original exception is passed to the caller unchanged
            // instead of being wrapped in a message.
            if (localFallback.isNotEmpty()) {
                return@withContext Result.success(localFallback.map { it.toDomain() })
            }
            return@withContext Result.failure(e)
        }
    }

    /**
     * Fetches one disease and applies the same OR-merge of flags and the same note priority as
     * loadDiseases, but for a single id; it queues no sync ops, does not touch the sync time, and
     * takes the server's sections as they are.
     */
    suspend fun loadDossier(id: Int): Result<Disease> = withContext(Dispatchers.IO) {
        val token = prefs.token
        val auth = if (token.isNullOrBlank()) null else "Bearer $token"

        // Read before the connectivity check so that an offline call can still answer from the
        // cache.
        val localEntity = dao.getDiseaseById(id)

        // When offline and the row is missing, the call fails with a fixed localized message and
        // no request is attempted.
        if (!isNetworkAvailable()) {
            if (localEntity != null) {
                return@withContext Result.success(localEntity.toDomain())
            }
            return@withContext Result.failure(Exception("پرونده در دستگاه موجود نیست"))
        }

        try {
            val response = api.getDisease(id, auth)
            if (response.isSuccessful && response.body() != null) {
                val apiDisease = response.body()!!

                // The row is read again after the request instead of reusing localEntity, so the
                // merge uses the table as it stands when the response arrives.
                val localFresh = dao.getDiseaseById(id)
                val isFav = apiDisease.is_favorite == true || (localFresh != null && localFresh.is_favorite)
                val isLrn = apiDisease.is_learned == true || (localFresh != null && localFresh.is_learned)
                val isBm = apiDisease.is_bookmarked == true || (localFresh != null && localFresh.is_bookmarked)

                // Same order as in the list merge: the non-blank note in prefs, then a non-blank
                // server note, then the cached row's note, then an empty string.
                val mergedNote = prefs.getLocalNote(id).takeIf { it.isNotBlank() }
                    ?: apiDisease.personal_note?.takeIf { it.isNotBlank() }
                    ?: localFresh?.personal_note
                    ?: ""

                val mergedDomain = apiDisease.copy(
                    is_favorite = isFav,
                    is_learned = isLrn,
                    is_bookmarked = isBm,
                    personal_note = mergedNote
                )

                // Stored so that later offline calls and diseasesFlow show the merged dossier.
                dao.insert(DiseaseEntity.fromDomain(mergedDomain))
                return@withContext Result.success(mergedDomain)
            }
            // A failed or empty response counts as an error only when no cached row exists.
            val fallback = dao.getDiseaseById(id)
            if (fallback != null) return@withContext Result.success(fallback.toDomain())
            return@withContext Result.failure(Exception("پرونده در دستگاه موجود نیست"))
        } catch (e: Exception) {
            val fallbackOnError = dao.getDiseaseById(id)
            if (fallbackOnError != null) {
                return@withContext Result.success(fallbackOnError.toDomain())
            }
            // Here the exception is wrapped in a localized message, unlike loadDiseases, which
            // passes the original exception through.
            return@withContext Result.failure(Exception("خطا در دریافت پرونده: ${e.localizedMessage ?: "Network error"}"))
        }
    }

    /**
     * A plain pass-through with no caching: any unsuccessful or empty response becomes a failure
     * with a fixed message.
     */
    suspend fun loadTaxonomyRefs(): Result<TaxonomyRefs> = withContext(Dispatchers.IO) {
        try {
            val response = api.getTaxonomyRefs()
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("خطا در دریافت فهرست مرجع"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun login(username: String, pass: String): Result<AuthResponse> = withContext(Dispatchers.IO) {
        try {
            // Only the username is trimmed; the password is sent exactly as typed.
            val response = api.login(LoginRequest(username.trim(), pass))
            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                // Each field is stored only when the response has it, so a response without a role
                // leaves the previously stored role in place.
                body.token?.let { prefs.token = it }
                body.username?.let { prefs.username = it }
                body.role?.let { prefs.role = it }
                // Called after the token is saved, so the list request carries it and the
                // account's server-side flags are merged into the cache; its Result is ignored, so
                // a failed refresh does not fail the login.
                loadDiseases(forceRefresh = true)
                Result.success(body)
            } else {
                // The text of the server's error body is preferred over the fixed fallback
                // message.
                val msg = response.errorBody()?.string() ?: "نام کاربری یا رمز عبور اشتباه است"
                Result.failure(Exception(msg))
            }
        } catch (e: Exception) {
            Result.failure(Exception("خطا در اتصال به سرور: ${e.localizedMessage ?: "Network error"}"))
        }
    }

    suspend fun register(username: String, pass: String, email: String? = null): Result<AuthResponse> = withContext(Dispatchers.IO) {
        try {
            // A blank or whitespace-only email is sent as null rather than as an empty string.
            val response = api.register(RegisterRequest(username.trim(), pass, email?.trim()?.takeIf { it.isNotEmpty() }))
            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                body.token?.let { prefs.token = it }
                body.username?.let { prefs.username = it }
                body.role?.let { prefs.role = it }
                loadDiseases(forceRefresh = true)
                Result.success(body)
            } else {
                val msg = response.errorBody()?.string() ?: "خطا در ثبت\u200cنام"
                Result.failure(Exception(msg))
            }
        } catch (e: Exception) {
            Result.failure(Exception("خطا در اتصال به سرور: ${e.localizedMessage ?: "Network error"}"))
        }
    }

    suspend fun googleLogin(idToken: String): Result<AuthResponse> = withContext(Dispatchers.IO) {
        try {
            val response = api.googleLogin(GoogleLoginRequest(idToken))
            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                body.token?.let { prefs.token = it }
                body.username?.let { prefs.username = it }
                body.role?.let { prefs.role = it }
                // Of the three sign-in paths, only this one stores the email from the response.
                body.email?.let { prefs.email = it }
                loadDiseases(forceRefresh = true)
                Result.success(body)
            } else {
                val msg = response.errorBody()?.string() ?: "ورود با گوگل ناموفق بود"
                Result.failure(Exception(msg))
            }
        } catch (e: Exception) {
            Result.failure(Exception("خطا در اتصال به سرور: ${e.localizedMessage ?: "Network error"}"))
        }
    }

    suspend fun fetchCurrentUser(): Result<User> = withContext(Dispatchers.IO) {
        // Only a null token returns early here; a blank stored token would still be sent as the
        // header.
        val token = prefs.token ?: return@withContext Result.failure(Exception("Not logged in"))
        try {
            val response = api.getMe("Bearer $token")
            if (response.isSuccessful && response.body() != null) {
                val user = response.body()!!
                // Overwrites the stored role and username with the server's current values for the
                // account.
                prefs.role = user.role
                prefs.username = user.username
                Result.success(user)
            } else {
                Result.failure(Exception("جلسه کاربری نامعتبر است"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun updatePassword(oldPass: String, newPass: String): Result<Unit> = withContext(Dispatchers.IO) {
        val token = prefs.token ?: return@withContext Result.failure(Exception("Not logged in"))
        try {
            // Success depends only on the status code, and the response body is never read.
            val res = api.updatePassword("Bearer $token", UpdatePasswordRequest(oldPass, newPass))
            if (res.isSuccessful) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(res.errorBody()?.string() ?: "رمز عبور فعلی نادرست است"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun changeUsername(newUsername: String): Result<AuthResponse> = withContext(Dispatchers.IO) {
        val token = prefs.token ?: return@withContext Result.failure(Exception("Not logged in"))
        try {
            val res = api.changeUsername("Bearer $token", UsernameChangeRequest(newUsername.trim()))
            if (res.isSuccessful && res.body() != null) {
                val b = res.body()!!
                // A returned token replaces the stored one, so later requests send the token from
                // this response.
                b.token?.let { prefs.token = it }
                b.username?.let { prefs.username = it }
                Result.success(b)
            } else {
                Result.failure(Exception(res.errorBody()?.string() ?: "این نام کاربری قبلاً انتخاب شده است"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("خطا در اتصال به سرور: ${e.localizedMessage ?: "Network error"}"))
        }
    }

    suspend fun sendEmailCode(email: String): Result<MessageResponse> = withContext(Dispatchers.IO) {
        val token = prefs.token ?: return@withContext Result.failure(Exception("Not logged in"))
        try {
            val res = api.sendEmailCode("Bearer $token", EmailCodeRequest(email.trim()))
            if (res.isSuccessful && res.body() != null) {
                Result.success(res.body()!!)
            } else {
                // The error text comes from the parsed body's error field, not from errorBody; for
                // non-2xx responses Retrofit's body() is null, so the fixed message is used in
                // that case.
                Result.failure(Exception(res.body()?.error ?: "خطا در ارسال کد"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("خطا در اتصال به سرور: ${e.localizedMessage ?: "Network error"}"))
        }
    }

    suspend fun verifyEmail(email: String, code: String): Result<MessageResponse> = withContext(Dispatchers.IO) {
        val token = prefs.token ?: return@withContext Result.failure(Exception("Not logged in"))
        try {
            val res = api.verifyEmail("Bearer $token", VerifyEmailRequest(email.trim(), code.trim()))
            if (res.isSuccessful && res.body() != null) {
                Result.success(res.body()!!)
            } else {
                Result.failure(Exception(res.body()?.error ?: "کد تأیید نامعتبر است"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("خطا در اتصال به سرور: ${e.localizedMessage ?: "Network error"}"))
        }
    }

    suspend fun resetPassword(email: String, code: String, newPass: String): Result<AuthResponse> = withContext(Dispatchers.IO) {
        // This variant requires a stored token, while resetPasswordPublic sends the same request
        // shape without one; only a returned token is saved here.
        val token = prefs.token ?: return@withContext Result.failure(Exception("Not logged in"))
        try {
            val res = api.resetPassword("Bearer $token", ResetPasswordRequest(email.trim(), code.trim(), newPass))
            if (res.isSuccessful && res.body() != null) {
                val b = res.body()!!
                b.token?.let { prefs.token = it }
                Result.success(b)
            } else {
                Result.failure(Exception(res.errorBody()?.string() ?: "کد بازیابی نامعتبر یا منقضی شده است"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("خطا در اتصال به سرور: ${e.localizedMessage ?: "Network error"}"))
        }
    }

    suspend fun forgotPassword(email: String): Result<MessageResponse> = withContext(Dispatchers.IO) {
        try {
            // No token is needed, so this can run before any login.
            val res = api.forgotPassword(ForgotPasswordRequest(email.trim()))
            if (res.isSuccessful && res.body() != null) {
                Result.success(res.body()!!)
            } else {
                Result.failure(Exception(res.body()?.error ?: "خطا در ارسال کد بازیابی"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("خطا در اتصال به سرور: ${e.localizedMessage ?: "Network error"}"))
        }
    }

    suspend fun resetPasswordPublic(email: String, code: String, newPass: String): Result<MessageResponse> = withContext(Dispatchers.IO) {
        try {
            // No credentials are sent, and nothing is written to prefs on success.
            val res = api.publicResetPassword(ResetPasswordRequest(email.trim(), code.trim(), newPass))
            if (res.isSuccessful && res.body() != null) {
                Result.success(res.body()!!)
            } else {
                Result.failure(Exception(res.body()?.error ?: "کد بازیابی نامعتبر یا منقضی شده است"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("خطا در اتصال به سرور: ${e.localizedMessage ?: "Network error"}"))
        }
    }

    suspend fun interact(id: Int, action: String, value: Any?): Result<Unit> = withContext(Dispatchers.IO) {
        val token = prefs.token
        // A guest's change is kept locally only (interactWith), for the merge to send it to the
        // account after sign-in.
        if (token.isNullOrBlank()) return@withContext interactWith(action, id, value ?: "")
        val auth = "Bearer $token"

        try {
            when (action) {
                "note" -> {
                    // A value that is not a String becomes an empty note, which is then saved
                    // locally and posted like any other note.
                    val noteText = (value as? String) ?: ""
                    // The note is saved in prefs before the request, so it survives a failed post
                    // and is later preferred by the merges in loadDiseases and loadDossier, which
                    // also queue it for replay.
                    prefs.saveLocalNote(id, noteText)
                    // Optimistic local write for immediate UI feedback
                    dao.getDiseaseById(id)?.let { ent ->
                        val updated = ent.toDomain().copy(personal_note = noteText)
                        // The local row is rewritten before the server answers, so diseasesFlow
                        // shows the new note even if the post then fails.
                        dao.insert(DiseaseEntity.fromDomain(updated))
                    }
                    val res = api.postNote(id, auth, NoteRequest(noteText))
                    if (res.isSuccessful) {
                        Result.success(Unit)
                    } else {
                        Result.failure(Exception("Server returned error (${res.code()})"))
                    }
                }
                "learned" -> {
                    val res = api.toggleLearned(id, auth)
                    if (res.isSuccessful && res.body() != null) {
                        val innerRes = res.body()!!
                        // A true learned or status field in the response's data is taken as true;
                        // otherwise the cached value is flipped, so cached true becomes false, and
                        // cached false or a missing row becomes true.
                        val backendStatus = if (innerRes.data?.learned == true || innerRes.data?.status == true) true else {
                            dao.getDiseaseById(id)?.is_learned != true
                        }
                        dao.updateLearned(id, backendStatus)
                        Result.success(Unit)
                    } else {
                        Result.failure(Exception("Server returned error (${res.code()})"))
                    }
                }
                "favorite" -> {
                    val res = api.toggleFavorite(id, auth)
                    if (res.isSuccessful && res.body() != null) {
                        val innerRes = res.body()!!
                        // Favorite and bookmark read only the top-level status field, while
                        // learned looks inside data; otherwise they follow the same flip rule.
                        val backendStatus = if (innerRes.status == true) true else {
                            dao.getDiseaseById(id)?.is_favorite != true
                        }
                        dao.updateFavorite(id, backendStatus)
                        Result.success(Unit)
                    } else {
                        Result.failure(Exception("Server returned error (${res.code()})"))
                    }
                }
                "bookmark" -> {
                    val res = api.toggleBookmark(id, auth)
                    if (res.isSuccessful && res.body() != null) {
                        val innerRes = res.body()!!
                        val backendStatus = if (innerRes.status == true) true else {
                            dao.getDiseaseById(id)?.is_bookmarked != true
                        }
                        dao.updateBookmark(id, backendStatus)
                        Result.success(Unit)
                    } else {
                        Result.failure(Exception("Server returned error (${res.code()})"))
                    }
                }
                else -> Result.failure(Exception("Unsupported interact action"))
            }
        } catch (e: IOException) {
            // The server can't be reached: the change is kept locally (interactWith), and the next
            // sync's merge sends it again.
            interactWith(action, id, value ?: "")
        } catch (e: Exception) {
            // Any other exception, including one thrown by the local DAO writes, is reported with
            // the same connection-error message.
            Result.failure(Exception("خطا در اتصال به سرور: ${e.localizedMessage ?: "Network error"}"))
        }
    }

    fun logout() {
        // The account's flags and notes are cleared from the table and prefs too, so the next
        // sign-in's merge doesn't send them to another account.
        prefs.clearAuth()
        runBlocking(Dispatchers.IO) {
            dao.insertAll(dao.getAllDiseasesSync().map { ent ->
                prefs.saveLocalNote(ent.id, "")
                ent.copy(is_favorite = false, is_bookmarked = false, is_learned = false, personal_note = "")
            })
        }
    }

    companion object {
        /**
         * 12 × 60 × 60 × 1000 = 43,200,000 ms, and loadDiseases compares the elapsed time against
         * it with a strict less-than.
         */
        const val CACHE_TTL_MS = 12L * 60L * 60L * 1000L // 12 hours cache TTL
    }
}
