/*
 * Runs PathodexViewModel under Robolectric against the in-memory BackendStub and checks its
 * search, filters, sorting, flashcards, quiz, compare list and note sending. Before each test, the
 * backend is started, the shared disease table is emptied and a new view model is built.
 * Collectors for filteredDiseases and flashcardDeck are then started, and setup waits until all 8
 * seeded diseases are listed. Each test calls the view model's setters and reads the resulting ids
 * through shown(). After each test, the collectors are cancelled.
 */
package com.example.ui.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.example.awaitUntil
import com.example.startBackendOnline
import com.example.data.local.DiseaseEntity
import com.example.data.local.PathodexDatabase
import com.example.stubs.BackendStub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PathodexViewModelTest {
    private lateinit var vm: PathodexViewModel
    /**
     * Runs on Main.immediate, so collection starts inside launch; stop() cancels it, so no
     * collector outlives its test.
     */
    private val screens = CoroutineScope(Dispatchers.Main.immediate)

    @Before
    fun start() {
        startBackendOnline()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The database is one per process: start each test from an empty table.
        runBlocking { PathodexDatabase.getDatabase(app).diseaseDao().clearAll() }
        vm = PathodexViewModel(app)
        // The screens collect these while they are shown.
        screens.launch { vm.filteredDiseases.collect {} }
        screens.launch { vm.flashcardDeck.collect {} }
        // Every test assumes this catalogue of 8 diseases.
        awaitUntil { vm.filteredDiseases.value.size == 8 }
    }

    @After
    fun stop() = screens.cancel()

    /**
     * Makes one awaitUntil call whose condition is already true before reading the listed ids.
     */
    private fun shown() = run { awaitUntil { true }; vm.filteredDiseases.value.map { it.id } }

    @Test
    fun searchNarrowsAndRanksInPersianAndEnglish() {
        vm.setSearchQuery("ويروس") // Arabic ye: folded to the Persian form
        assertEquals(setOf(3, 4, 5), shown().toSet())
        assertEquals(5, shown().last()) // only inside a word there, a whole word in the others' agents
        vm.setSearchQuery("tuberculosis")
        assertEquals(2, shown().first())
        vm.setSearchQuery("candida albicans")
        assertEquals(listOf(6), shown())
        vm.setSearchQuery("")
        assertEquals(8, shown().size)
    }

    @Test
    fun categoryInteractionHideLearnedAndSortsApply() {
        vm.setCategory("virus")
        assertEquals(setOf(3, 4, 5), shown().toSet())
        vm.setCategory("all")
        // With the category back to "all", the default order lists ids from highest to lowest.
        assertEquals((8 downTo 1).toList(), shown())
        vm.setSortOrder(SortOrder.NAME_ASC)
        assertEquals(vm.allDiseases.value.sortedBy { it.name_fa }.map { it.id }, shown())
        vm.setSortOrder(SortOrder.AGENT_ASC)
        assertEquals(vm.allDiseases.value.sortedBy { it.agent_fa }.map { it.id }, shown())

        // The username is unique per run because the stub keeps accounts for the whole process and
        // answers a taken name with 409.
        runBlocking { vm.repository.register("vm${System.nanoTime()}", "secret1") }
        vm.toggleFavorite(vm.allDiseases.value.first { it.id == 2 })
        vm.toggleLearned(vm.allDiseases.value.first { it.id == 3 })
        // Both marks come back asynchronously, so the filters below are applied only once the
        // flags are present.
        awaitUntil { vm.allDiseases.value.count { it.is_favorite == true || it.is_learned == true } == 2 }
        vm.setInteractionFilter(InteractionFilter.FAVORITES)
        assertEquals(listOf(2), shown())
        vm.setInteractionFilter(InteractionFilter.LEARNED)
        assertEquals(listOf(3), shown())
        vm.setInteractionFilter(InteractionFilter.ALL)
        vm.toggleHideLearned()
        // Hiding learned diseases removes only id 3, leaving 7.
        assertEquals(7, shown().size)
    }

    @Test
    fun taxonomyChipsCombine() {
        vm.setTxFilter("airborne")
        assertEquals(setOf(2, 5), shown().toSet())
        vm.setHostFilter("human")
        assertEquals(listOf(2), shown())
        vm.setHostFilter("human") // tapping the active chip clears it
        vm.setScopeFilter("non_human")
        assertEquals(listOf(5), shown())
        vm.clearTaxonomyFilters()
        assertEquals(8, shown().size)
    }

    @Test
    fun flashcardsWrapAndFollowTheStudyCategory() {
        vm.setStudyCategory("parasite")
        // The parasite deck holds 2 cards, so both wraps can be traced: prev from 0 goes to 1,
        // next from 1 goes back to 0.
        awaitUntil { vm.flashcardDeck.value.size == 2 }
        vm.prevFlashcard()
        assertEquals(1, vm.flashcardIndex.value)
        vm.flipFlashcard()
        vm.nextFlashcard()
        assertEquals(0, vm.flashcardIndex.value)
        // Moving to another card clears the flip.
        assertEquals(false, vm.flashcardFlipped.value)
        vm.setStudyCategory("all")
        awaitUntil { vm.flashcardDeck.value.size == 8 }
    }

    @Test
    fun quizHasFourDistinctOptionsAndAnAnswerCountsOnce() {
        vm.generateNextQuizQuestion()
        val q = vm.currentQuizQuestion.value!!
        assertEquals(4, q.options.toSet().size)
        assertTrue(q.correctAnswer in q.options)
        vm.submitQuizAnswer(q.correctAnswer)
        // A second answer to the same question is ignored, so score, total and streak stay at 1.
        vm.submitQuizAnswer(q.options.first { it != q.correctAnswer })
        assertEquals(listOf(1, 1, 1), listOf(vm.quizScore.value, vm.quizTotal.value, vm.quizStreak.value))
        vm.generateNextQuizQuestion()
        val next = vm.currentQuizQuestion.value!!
        vm.submitQuizAnswer(next.options.first { it != next.correctAnswer })
        // A wrong answer raises the total to 2 and resets the streak to 0, while the score stays
        // 1.
        assertEquals(listOf(1, 2, 0), listOf(vm.quizScore.value, vm.quizTotal.value, vm.quizStreak.value))

        // A blank Persian family asks for the English one.
        runBlocking { vm.repository.dao.insertAll(vm.allDiseases.value.map { DiseaseEntity.fromDomain(it.copy(family_fa = "", name_en = null)) }) }
        awaitUntil { vm.allDiseases.value.all { it.family_fa == "" } }
        // Questions are drawn until one carries the family badge, whose answer should then be the
        // English family.
        val family = generateSequence { vm.generateNextQuizQuestion(); vm.currentQuizQuestion.value!! }.first { it.badge == "رده‌بندی و خانواده" }
        assertEquals(family.targetDisease.family_en, family.correctAnswer)
    }

    @Test
    fun aFourthComparedIdDropsTheOldest() {
        listOf(1, 2, 3, 4).forEach(vm::toggleCompare)
        // With 4 ids toggled, the first is dropped and the three newest are kept in order.
        assertEquals(listOf(2, 3, 4), vm.compareIds.value)
        vm.toggleCompare(3)
        // Toggling an id already in the list removes it.
        assertEquals(listOf(2, 4), vm.compareIds.value)
    }

    @Test
    fun aNoteTypedThreeTimesQuicklyIsSentOnce() {
        val user = "note${System.nanoTime()}"
        runBlocking { vm.repository.register(user, "secret1") }
        // The counter is shared by every test in the process, so only the increase is checked.
        val before = BackendStub.noteWrites
        vm.updatePersonalNote(4, "a")
        vm.updatePersonalNote(4, "ab")
        vm.updatePersonalNote(4, "abc")
        awaitUntil { BackendStub.noteWrites > before }
        // The extra wait lets any later send show up before the count is checked: exactly one
        // write, holding the last text.
        Thread.sleep(300)
        awaitUntil { true }
        assertEquals(before + 1, BackendStub.noteWrites)
        assertEquals("abc", BackendStub.noteOf(user, 4))
    }
}
