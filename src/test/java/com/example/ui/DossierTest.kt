/*
 * Tests the disease dossier sheet in the launched app. An order-0 ExternalResource calls
 * startBackendOnline and empties the disease table before the order-1 compose rule starts
 * MainActivity. openFromCard waits for a card, sets the first-launch choice through the view model
 * and opens the sheet. Each test then checks one behaviour: section chips, favourite toggle,
 * compare message, related links, blurred image and lightbox, notes, or pronunciation. Tests that
 * touch per-user marks call signIn first and read the result back through BackendStub.marksOf.
 */
package com.example.ui

import android.app.Application
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.example.MainActivity
import com.example.awaitUntil
import com.example.data.local.PathodexDatabase
import com.example.startBackendOnline
import com.example.stubs.BackendStub
import com.example.ui.viewmodel.PathodexViewModel
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class DossierTest {
    // The stand-in and an empty table come before the activity starts.
    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        // Runs before the activity is created because of its lower rule order. clearAll is awaited
        // in runBlocking, so the table is already empty when MainActivity starts.
        override fun before() {
            startBackendOnline()
            val app = ApplicationProvider.getApplicationContext<Application>()
            runBlocking { PathodexDatabase.getDatabase(app).diseaseDao().clearAll() }
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so every use asks the current activity's provider, which returns the same view
     * model for the same activity.
     */
    private val vm get() = ViewModelProvider(rule.activity)[PathodexViewModel::class.java]
    /**
     * Shared matcher that restricts a lookup to nodes inside the dossier sheet.
     */
    private val inSheet = hasAnyAncestor(hasTestTag("dossier_sheet"))

    private fun card(id: Int) = SemanticsMatcher("card $id") {
        it.config.getOrNull(SemanticsProperties.TestTag) in
            setOf("pathogen_card_$id", "pathogen_grid_card_$id", "pathogen_list_item_$id")
    }

    /** Answers the first-launch question (blur or not), then opens disease [id] from its card. */
    private fun openFromCard(id: Int, blur: Boolean = false) {
        // Waits up to 10 s for the card in any of its three tags, since the table starts empty and
        // must fill from the sync.
        rule.waitUntil(10_000) { rule.onAllNodes(card(id)).fetchSemanticsNodes().isNotEmpty() }
        // runOnIdle sets the choice once compose is idle. With blur set to true, the first image
        // needs a tap before the lightbox opens, as the blur test shows.
        rule.runOnIdle { vm.acceptNsfw(blur) }
        rule.onNode(card(id)).performClick()
        // Confirms the sheet opened by finding its close button inside it.
        rule.onNodeWithTagInSheet("dossier_close_button").assertExists()
    }

    private fun signIn(): String {
        // nanoTime keeps account names from repeating across tests run in one process.
        val name = "dossier${System.nanoTime()}"
        // The account is registered before any dossier is opened. The returned name is the key
        // later passed to BackendStub.marksOf.
        runBlocking { vm.repository.register(name, "secret1") }
        return name
    }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onNodeWithTagInSheet(tag: String) =
        onNode(hasTestTag(tag) and inSheet)

    private fun sectionTop(key: String) =
        rule.onNode(hasTestTag("dossier_section_$key")).fetchSemanticsNode().positionInRoot.y

    @Test
    fun cardOpensDossierWithTheRecordsSectionsAndChipsJumpToThem() {
        openFromCard(8)
        awaitUntil { vm.selectedDossier.value?.id == 8 }
        for (key in listOf("morphology", "clinical", "prevention", "treatment")) {
            rule.onNode(hasTestTag("dossier_section_$key")).assertExists()
        }
        val chip = hasText("درمان") and hasClickAction() and inSheet
        // The chip row is the horizontally scrolling node that contains the chip. It is scrolled
        // into view first so the chip can be clicked.
        val chipRow = SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange) and hasAnyDescendant(chip)
        rule.onNode(chipRow).performScrollTo()
        val before = sectionTop("treatment")
        rule.onNode(chip).performClick()
        rule.waitForIdle()
        // After the click, the treatment section must have moved up and its top must lie within
        // the sheet's height, which shows the chip scrolled the sheet to it.
        assertTrue(sectionTop("treatment") < before)
        assertTrue(sectionTop("treatment") < rule.onNode(hasTestTag("dossier_sheet")).fetchSemanticsNode().size.height)
    }

    @Test
    fun toggleInDossierChangesItAndTheCard() {
        val user = signIn()
        openFromCard(8)
        rule.onNode(hasContentDescription("علاقه‌مندی") and inSheet).performClick()
        awaitUntil {
            // Both the open dossier and id 8's entry in allDiseases must show the favourite before
            // the stub is asked for this user's mark.
            vm.selectedDossier.value?.is_favorite == true &&
                vm.allDiseases.value.first { it.id == 8 }.is_favorite == true
        }
        assertEquals(true, BackendStub.marksOf(user, 8)["favorite"])
    }

    @Test
    fun compareMessageShowsOverTheOpenDossier() {
        openFromCard(8)
        rule.onNode(hasContentDescription("مقایسه") and inSheet).performClick()
        // Searching under a popup ancestor checks that the message is drawn in a popup while the
        // dossier is open.
        awaitUntil { rule.onAllNodes(hasText("به مقایسه اضافه شد") and hasAnyAncestor(isPopup())).fetchSemanticsNodes().isNotEmpty() }
        // Moving the clock on 5 s lets the message time out, after which statusMessage must return
        // to null.
        rule.mainClock.advanceTimeBy(5_000)
        awaitUntil { vm.statusMessage.value == null }
    }

    @Test
    fun relatedPathogenOpensItsDossier() {
        openFromCard(8)
        // The related entry for id 7 is scrolled into view inside the sheet before it is clicked.
        rule.onNodeWithTagInSheet("dossier_related_7").performScrollTo().performClick()
        awaitUntil { vm.selectedDossier.value?.id == 7 }
        // The sheet now shows id 7's record, found here by the text Malaria.
        rule.onNode(hasText("Malaria") and inSheet).assertExists()
    }

    @Test
    fun blurredImageRevealsThenOpensLightboxAndItsCloseButtonClosesIt() {
        openFromCard(8, blur = true)
        // With blur on, the first tap only reveals the image and leaves lightboxState null. The
        // second tap opens the lightbox.
        rule.onNodeWithTagInSheet("dossier_image_0").performClick()
        assertEquals(null, vm.lightboxState.value)
        rule.onNodeWithTagInSheet("dossier_image_0").performClick()
        rule.onNode(hasTestTag("lightbox_container")).assertExists()
        rule.onNode(hasTestTag("lightbox_close_button")).performClick()
        // waitForIdle lets the close take effect before checking that the container is gone and
        // the state is null.
        rule.waitForIdle()
        rule.onNode(hasTestTag("lightbox_container")).assertDoesNotExist()
        assertEquals(null, vm.lightboxState.value)
    }

    @Test
    fun noteTypedInDossierReachesTheBackend() {
        val user = signIn()
        openFromCard(8)
        // Text is typed with no confirming press. The wait passes once the stub holds the same
        // note for this user and id 8.
        rule.onNodeWithTagInSheet("dossier_note_field").performScrollTo().performTextInput("مرور پیش از امتحان")
        awaitUntil { BackendStub.marksOf(user, 8)["note"] == "مرور پیش از امتحان" }
    }

    @Test
    fun pronounceButtonSpeaksTheEnglishName() {
        // Robolectric's engine never answers; it reports ready here, with US English installed.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        // Read after the rule started the activity, so it is the instance already created there.
        // Reporting SUCCESS to its listener lets the pronounce button speak.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        openFromCard(8)
        rule.onNode(hasContentDescription("تلفظ") and inSheet).performClick()
        // For id 8 the spoken text is its English name.
        assertEquals("Toxoplasmosis", tts.lastSpokenText)
    }
}
