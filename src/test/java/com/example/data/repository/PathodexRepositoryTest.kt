/*
 * Runs PathodexRepository against BackendStub over real HTTP, with Room and the preferences
 * underneath. The tests cover the list cache and its refresh rules, dossiers, accounts, and the
 * way marks and notes merge and resync. Before each test, start brings up the server and the
 * network, builds a fresh repository and empties the disease table. Offline is simulated by
 * clearing the active network info, and an unreachable server by swapping the repository's private
 * api field through reflection. Names from newUser keep each test's accounts apart.
 */
package com.example.data.repository

import android.app.Application
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.example.awaitUntil
import com.example.data.api.ApiClient
import com.example.data.api.PathodexApiService
import com.example.data.local.PathodexDatabase
import com.example.startBackendOnline
import com.example.stubs.BackendStub
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class PathodexRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    // Opened after the stand-in has started.
    private val dao by lazy { PathodexDatabase.getDatabase(app).diseaseDao() }
    private val cm = app.getSystemService(ConnectivityManager::class.java)!!
    private lateinit var baseUrl: String
    private lateinit var repo: PathodexRepository

    @Before
    fun start() {
        // The returned base URL is kept for the dossier test, which checks image URLs against it.
        baseUrl = startBackendOnline()
        repo = PathodexRepository(app)
        // The database is one per process: start each test from an empty table.
        runBlocking { dao.clearAll() }
    }

    /**
     * nanoTime keeps every registered name distinct among the tests of one process.
     */
    private fun newUser() = "repo${System.nanoTime()}"

    /**
     * With no active network info, the repository is expected to treat the device as offline.
     */
    private fun goOffline() = shadowOf(cm).setActiveNetworkInfo(null)

    @Test
    fun syncFillsTheTableWhichAnswersFor12HoursUnlessForcedAndWhenOffline() = runBlocking {
        // BackendStub serves eight diseases. The first load both returns them and stores them in
        // the table.
        assertEquals(8, repo.loadDiseases().getOrThrow().size)
        assertEquals(8, dao.getAllDiseasesSync().size)
        // The table is changed behind the server's back, so each answer shows where it came from.
        dao.deleteNotIn(listOf(1, 2))
        // Inside the cache time, loadDiseases answers from the table, which now holds 2 rows.
        // forceRefresh skips the cache and brings back all 8 from the server.
        assertEquals(2, repo.loadDiseases().getOrThrow().size)
        assertEquals(8, repo.loadDiseases(forceRefresh = true).getOrThrow().size)

        dao.deleteNotIn(listOf(1, 2))
        // Backdating the last sync by exactly CACHE_TTL_MS counts as expired: with the 12-hour
        // TTL, a sync stamped 12 hours ago sends the next load to the server.
        repo.prefs.lastDiseasesSyncAt = System.currentTimeMillis() - PathodexRepository.CACHE_TTL_MS
        assertEquals(8, repo.loadDiseases().getOrThrow().size)

        dao.deleteNotIn(listOf(1, 2))
        repo.prefs.lastDiseasesSyncAt = 0
        goOffline()
        // The cache is stale (0), but offline the 2 stored rows are returned anyway.
        assertEquals(2, repo.loadDiseases().getOrThrow().size)
        // Offline, a dossier comes from a stored row (id 2) and fails for a deleted one (id 3).
        assertEquals("سل", repo.loadDossier(2).getOrThrow().name_fa)
        assertTrue(repo.loadDossier(3).isFailure)
    }

    @Test
    fun aLocalFavouriteAndNoteThatTheServerLacksAreKeptAndSentAgain() = runBlocking {
        val user = newUser()
        repo.register(user, "secret1").getOrThrow()
        // The mark and the note are written only to the device, so the server does not have them.
        dao.updateFavorite(4, true)
        repo.prefs.saveLocalNote(4, "گازگرفتگی سگ")

        // The forced sync must merge the local favourite and note into the server's row instead of
        // overwriting them.
        val merged = repo.loadDiseases(forceRefresh = true).getOrThrow().first { it.id == 4 }
        assertEquals(true, merged.is_favorite)
        assertEquals("گازگرفتگی سگ", merged.personal_note)
        // The marks are pushed back to the server off the calling coroutine, so the test polls
        // BackendStub until both arrive.
        awaitUntil { BackendStub.marksOf(user, 4)["favorite"] == true && BackendStub.noteOf(user, 4) == "گازگرفتگی سگ" }
    }

    @Test
    fun loadDossierStoresAKnownIdAndFailsForAnUnknownOne() = runBlocking {
        val flu = repo.loadDossier(3).getOrThrow()
        assertEquals("Influenza", flu.name_en)
        assertTrue(flu.hasFullSections)
        // resolvedUrl joins the base URL, which ends in a slash, with the images path.
        assertTrue(flu.images!!.first().resolvedUrl.startsWith("${baseUrl}images/"))
        // The full dossier's sections are written into the row as well as returned.
        assertEquals(flu.sections, dao.getDiseaseById(3)!!.toDomain().sections)
        // An id the server does not know fails with the repository's Persian message rather than a
        // raw HTTP error.
        assertEquals("پرونده در دستگاه موجود نیست", repo.loadDossier(99).exceptionOrNull()?.message)
    }

    @Test
    fun registerLoginMeLogoutAndTheirErrors() = runBlocking {
        val user = newUser()
        repo.register(user, "secret1", "$user@example.com").getOrThrow()
        assertEquals(user, repo.prefs.username)
        assertEquals("$user@example.com", repo.fetchCurrentUser().getOrThrow().email)
        // Registering a name that is already taken fails with the duplicate-name message.
        assertEquals("این نام کاربری قبلاً انتخاب شده است", repo.register(user, "other1").exceptionOrNull()?.message)
        // A null value toggles the mark; here it turns the favourite on.
        repo.interact(1, "favorite", null).getOrThrow()
        repo.interact(1, "note", "تب").getOrThrow()

        // logout clears the token, so fetchCurrentUser can no longer succeed.
        repo.logout()
        assertNull(repo.prefs.token)
        assertTrue(repo.fetchCurrentUser().isFailure)
        // The next account on this device gets neither the marks nor the notes of the last one.
        val next = newUser()
        repo.register(next, "secret1").getOrThrow()
        // Registering the next account clears the last account's flags and note from the local
        // row, and the server has none stored for the new user.
        assertEquals(listOf(false, ""), dao.getDiseaseById(1)!!.let { listOf(it.is_favorite, it.personal_note) })
        assertEquals(false, BackendStub.marksOf(next, 1)["favorite"])
        assertEquals("نام کاربری یا رمز عبور اشتباه است", repo.login(user, "wrong").exceptionOrNull()?.message)
        // The login accepts the email in place of the username and restores the first account's
        // favourite and note into row 1.
        repo.login("$user@example.com", "secret1").getOrThrow()
        assertEquals(user, repo.fetchCurrentUser().getOrThrow().username)
        assertEquals(listOf(true, "تب"), dao.getDiseaseById(1)!!.let { listOf(it.is_favorite, it.personal_note) })
    }

    @Test
    fun eachToggleAndTheNoteReachTheServerAndTheRowFollowsItsAnswer() = runBlocking {
        val user = newUser()
        repo.register(user, "secret1").getOrThrow()
        // Each mark starts false, so a null toggle turns it on at the server.
        for (action in listOf("favorite", "bookmark", "learned")) {
            repo.interact(2, action, null).getOrThrow()
            assertEquals(true, BackendStub.marksOf(user, 2)[action])
        }
        repo.interact(2, "note", "سرفه‌ی طولانی").getOrThrow()
        assertEquals("سرفه‌ی طولانی", BackendStub.noteOf(user, 2))
        // A second null toggle turns learned off. The row then holds the server's answer for all
        // three flags.
        repo.interact(2, "learned", null).getOrThrow()
        assertEquals(false, BackendStub.marksOf(user, 2)["learned"])
        val row = dao.getDiseaseById(2)!!.toDomain()
        assertEquals(listOf(true, true, false), listOf(row.is_favorite, row.is_bookmarked, row.is_learned))

        // With the token, the list brings the account's flags and note back to an empty table.
        dao.clearAll()
        // Clearing the local note as well means the note checked below can only come from the
        // server's list.
        repo.prefs.saveLocalNote(2, "")
        val listed = repo.loadDiseases(forceRefresh = true).getOrThrow().first { it.id == 2 }
        assertEquals(listOf(true, true, false), listOf(listed.is_favorite, listed.is_bookmarked, listed.is_learned))
        assertEquals("سرفه‌ی طولانی", listed.personal_note)
    }

    @Test
    fun aGuestsToggleAndNoteAreKeptInRoom() = runBlocking {
        // No account is used here, and interact needs a stored row, so the list is loaded first.
        repo.loadDiseases().getOrThrow()
        // As a guest, the explicit true and the note land in Room only.
        repo.interact(6, "bookmark", true).getOrThrow()
        repo.interact(6, "note", "دهان").getOrThrow()
        val row = dao.getDiseaseById(6)!!
        assertEquals(true, row.is_bookmarked)
        assertEquals("دهان", row.personal_note)
    }

    @Test
    fun aToggleMadeWhileTheServerIsUnreachableIsKeptAndSentOnTheNextSync() = runBlocking {
        val user = newUser()
        repo.register(user, "secret1").getOrThrow()
        // api is private, so it is replaced by reflection to point the repository at a dead
        // server.
        val field = PathodexRepository::class.java.getDeclaredField("api").apply { isAccessible = true }
        // Opening and closing a ServerSocket on port 0 yields a port with nothing listening, so
        // every call made through this service fails to connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        field.set(repo, Retrofit.Builder().baseUrl("http://127.0.0.1:$closedPort/")
            .addConverterFactory(MoshiConverterFactory.create(ApiClient.moshi)).build().create(PathodexApiService::class.java))
        // interact still succeeds: the row is updated and the change is kept, while the server
        // still reads false.
        repo.interact(5, "learned", true).getOrThrow()
        assertEquals(true, dao.getDiseaseById(5)!!.is_learned)
        assertEquals(false, BackendStub.marksOf(user, 5)["learned"])

        // Once the working service is restored, a forced sync sends the pending toggle in the
        // background.
        field.set(repo, ApiClient.service)
        repo.loadDiseases(forceRefresh = true).getOrThrow()
        awaitUntil { BackendStub.marksOf(user, 5)["learned"] == true }
    }

    @Test
    fun loggingInAfterTheFirstSyncBringsTheAccountsMarks() = runBlocking {
        val user = newUser()
        repo.register(user, "secret1").getOrThrow()
        repo.interact(1, "favorite", true).getOrThrow()
        repo.logout()
        // Another device: its first sync, as a guest, fills the table without the account's marks.
        dao.clearAll()
        repo.loadDiseases().getOrThrow()
        assertEquals(false, dao.getDiseaseById(1)!!.is_favorite)
        repo.login(user, "secret1").getOrThrow()
        // login itself pulls the account's marks into the existing rows, without waiting for the
        // next list sync.
        assertEquals(true, dao.getDiseaseById(1)!!.is_favorite)
    }
}
