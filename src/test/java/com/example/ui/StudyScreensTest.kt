/*
 * Covers the flashcards, quiz and taxonomy screens in the launched app, on a fixed 411x891 dp
 * configuration. An order-0 ExternalResource calls startBackendOnline and empties the process-wide
 * disease table before the order-1 compose rule starts MainActivity. synced then waits up to 30 s
 * for eight diseases and dismisses the first-launch dialog. Expected values such as deck order,
 * the quiz question and taxonomy keys are read from the view model and from buildTaxonomyTree
 * rather than written out. Links are tested both through openLink on the running activity and
 * through a fresh ActivityScenario started with a view intent.
 */
package com.example.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.MainActivity
import com.example.awaitUntil
import com.example.data.local.PathodexDatabase
import com.example.data.model.buildTaxonomyTree
import com.example.openLink
import com.example.startBackendOnline
import com.example.ui.viewmodel.NavTab
import com.example.ui.viewmodel.PathodexViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Flashcards and Quiz tabs and the taxonomy tree, in the started app against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StudyScreensTest {
    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        override fun before() {
            startBackendOnline()
            // The database is one per process: each test starts from an empty table.
            runBlocking { PathodexDatabase.getDatabase(ApplicationProvider.getApplicationContext()).diseaseDao().clearAll() }
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var vm: PathodexViewModel

    @Before
    fun synced() {
        vm = ViewModelProvider(compose.activity)[PathodexViewModel::class.java]
        // Allows up to 30 s, since each test starts from an empty table and must wait for the sync
        // to fill it.
        awaitUntil(30_000) { vm.allDiseases.value.size == 8 }
        if (vm.showNsfwDialog.value) compose.onNodeWithTag("accept_normal_view_button").performClick()
    }

    private fun tap(tag: String) = compose.onNodeWithTag(tag).performClick()
    private fun shows(text: String) = compose.onNodeWithText(text).assertExists()

    @Test
    fun flashcardsFlipMoveOnWrapAndFollowTheCategory() {
        tap("nav_tab_flashcards")
        // The counter is one-based over eight cards. The expected names come from flashcardDeck's
        // own order.
        shows("کارت 1 از 8")
        val deck = vm.flashcardDeck.value
        shows(deck[0].name_fa)
        tap("flashcard_flip_button")
        // Flipping shows the back's heading. Moving to the next card hides it again, so the next
        // card starts unflipped.
        shows("کارت پزشکی")
        tap("flashcard_next_button")
        shows("کارت 2 از 8"); shows(deck[1].name_fa)
        compose.onNodeWithText("کارت پزشکی").assertDoesNotExist()
        // Two steps back from card 2 pass card 1 and wrap to card 8. One step forward from 8 wraps
        // back to 1.
        tap("flashcard_prev_button"); tap("flashcard_prev_button")
        shows("کارت 8 از 8"); shows(deck[7].name_fa)
        tap("flashcard_next_button")
        shows("کارت 1 از 8")

        // Selecting the virus chip narrows the deck to ids 3, 4 and 5 and restarts the counter at
        // 1 of 3.
        compose.onNode(hasText("virus") and isSelectable()).performClick()
        shows("کارت 1 از 3")
        assertEquals(setOf(3, 4, 5), vm.flashcardDeck.value.map { it.id }.toSet())
        shows(vm.flashcardDeck.value[0].name_fa)

        // A sync that shrinks the deck under the last card: the counter names the card shown.
        tap("flashcard_prev_button")
        // Going back from card 1 of 3 wraps to card 3 of 3.
        shows("کارت 3 از 3")
        // Deleting every row outside ids 1 to 4 leaves only 3 and 4 in the virus deck. The deck
        // shrinks to two while card 3 of 3 is showing, and the counter must read 1 of 2 with the
        // first card's name.
        runBlocking { PathodexDatabase.getDatabase(compose.activity).diseaseDao().deleteNotIn(listOf(1, 2, 3, 4)) }
        awaitUntil { vm.flashcardDeck.value.size == 2 }
        shows("کارت 1 از 2"); shows(vm.flashcardDeck.value[0].name_fa)
    }

    @Test
    fun quizAnswerScoresAndTheNextQuestionReplacesIt() {
        tap("nav_tab_quiz")
        // The question is read from the view model right after the tab opens. Its title, options
        // and correct answer drive the taps below.
        val first = vm.currentQuizQuestion.value!!
        shows(first.title); shows("0") // streak
        // Taps the option whose text is the correct answer. The streak goes from 0 to 1 and the
        // score to 1 of 1.
        tap("quiz_option_${first.options.indexOf(first.correctAnswer)}")
        shows("پاسخ صحیح است! احسنت ✓"); shows("1 از 1")
        compose.onNodeWithText("0").assertDoesNotExist()

        // While the panel leaves, it keeps the answered question's verdict and shows no answer to
        // the next one.
        compose.mainClock.autoAdvance = false
        // With autoAdvance off, the frame 100 ms into the transition still shows the old verdict
        // and no wrong-answer text for the incoming question.
        compose.onNodeWithTag("quiz_next_button").performScrollTo().performClick()
        compose.mainClock.advanceTimeBy(100)
        shows("پاسخ صحیح است! احسنت ✓")
        compose.onNodeWithText("پاسخ نادرست!").assertDoesNotExist()
        // Turning auto-advance back on lets the transition finish before the second question is
        // read.
        compose.mainClock.autoAdvance = true
        val second = vm.currentQuizQuestion.value!!
        assertNotSame(first, second)
        shows(second.title)
        compose.onNodeWithTag("quiz_next_button").assertDoesNotExist()
        // indexOfFirst picks a wrong option. The score becomes 1 of 2, the streak falls to 0, and
        // the correct answer is spelled out.
        tap("quiz_option_${second.options.indexOfFirst { it != second.correctAnswer }}")
        shows("پاسخ نادرست!"); shows("پاسخ درست: ${second.correctAnswer}")
        shows("1 از 2"); shows("0")
    }

    @Test
    fun taxonomyExpandsToAPathogenFindsItByGenusAndOpensItsDossier() {
        compose.runOnUiThread { vm.setTaxonomyScreenVisible(true) }
        // The tree is built here with an empty query to find the path to id 7. Each single() fails
        // the test if that level has more than one child.
        val category = buildTaxonomyTree(vm.allDiseases.value, "").first { c -> c.diseases.any { it.id == 7 } }
        val phylum = category.phyla.single()
        val cls = phylum.classes.first { c -> c.diseases.any { it.id == 7 } }
        val order = cls.orders.single()
        val family = order.families.single()
        val genus = family.genera.single()
        // Collapsing everything first means id 7's row is not visible at the start.
        compose.onNodeWithText("بستن همه").performClick()
        compose.onNodeWithTag("tax_disease_7").assertDoesNotExist()
        val list = compose.onNode(hasScrollToIndexAction() and hasAnyAncestor(hasTestTag("taxonomy_screen")))
        // Each level, from category down to genus, is scrolled to and tapped in order, since the
        // row under a level appears only after that level is expanded.
        for (tag in listOf("tax_category_${category.key}", "tax_phylum_${phylum.key}", "tax_class_${cls.key}",
                "tax_order_${order.key}", "tax_family_${family.key}", "tax_genus_${genus.key}")) {
            list.performScrollToNode(hasTestTag(tag)); tap(tag)
        }
        list.performScrollToNode(hasTestTag("tax_disease_7"))

        // Searching by the genus's English title still lists id 7. The species name then narrows
        // the list further, so id 8, in the same phylum but another genus, disappears.
        compose.onNodeWithTag("taxonomy_search_input").performTextInput(genus.titleEn!!)
        list.performScrollToNode(hasTestTag("tax_disease_7"))
        compose.onNodeWithTag("taxonomy_search_input").performTextReplacement("Plasmodium falciparum")
        list.performScrollToNode(hasTestTag("tax_disease_7"))
        compose.onNodeWithTag("tax_disease_8").assertDoesNotExist() // same phylum, other genus
        tap("tax_disease_7")
        awaitUntil { vm.selectedDossier.value?.id == 7 }

        // Closing the dossier and then dispatching back on the UI thread must also close the
        // taxonomy screen.
        compose.runOnUiThread { vm.closeDossier(); compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithTag("taxonomy_screen").assertDoesNotExist()
    }

    @Test
    fun studyLinkClosesTheOpenTreeAndShowsTheFlashcards() {
        compose.runOnUiThread { vm.setTaxonomyScreenVisible(true) }
        compose.onNodeWithTag("taxonomy_screen").assertExists()
        // The study link must hide the open tree and show the flashcards at card 1 of 8.
        compose.activity.openLink("/study")
        compose.onNodeWithTag("taxonomy_screen").assertDoesNotExist()
        shows("کارت 1 از 8")
    }

    @Test
    fun quizLaunchLinkShowsAQuestionWithFourOptions() {
        // An explicit intent to MainActivity that carries the quiz URL as its data, launched as a
        // separate scenario.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/quiz"), compose.activity, MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(link).use {
            // Waits for the fourth option, then checks the first three, so all four options are
            // present.
            compose.waitUntil(10_000) { compose.onAllNodesWithTag("quiz_option_3").fetchSemanticsNodes().isNotEmpty() }
            (0..2).forEach { compose.onNodeWithTag("quiz_option_$it").assertExists() }
            // Turning the phone recreates the activity: the link it was started with is not taken again.
            it.onActivity { a -> ViewModelProvider(a)[PathodexViewModel::class.java].setTab(NavTab.EXPLORER) }
            // After the tab is switched to EXPLORER and the activity is recreated, the tab must
            // still be EXPLORER.
            it.recreate()
            it.onActivity { a -> assertEquals(NavTab.EXPLORER, ViewModelProvider(a)[PathodexViewModel::class.java].currentTab.value) }
        }
    }
}
