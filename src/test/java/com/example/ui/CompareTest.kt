/*
 * Runs the compare flow in the launched MainActivity. A RuleChain calls startBackendOnline before
 * the compose rule starts the activity. synced then waits until the view model holds eight
 * diseases and dismisses the first-launch dialog if it is showing. toggleFromExplorer scrolls the
 * Explorer list to a card, opens its dossier, presses compare inside the sheet and closes it. It
 * waits until selectedDossier clears, so each toggle starts with no sheet open. The single test
 * then checks the badge, the column layout, opening, removing and clearing, in that order. Each
 * step depends on the state the previous one left.
 */
package com.example.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.lifecycle.ViewModelProvider
import com.example.MainActivity
import com.example.awaitUntil
import com.example.startBackendOnline
import com.example.ui.viewmodel.PathodexViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Compare tab in the started app against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CompareTest {
    /**
     * Not a rule by itself. It runs only as the inner rule of the chain below, so the activity
     * starts after startBackendOnline has been called.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestRule { base, _ -> startBackendOnline(); base }).around(compose)

    /**
     * Taken from the activity's ViewModelProvider in synced, so it is the same instance the
     * screens use.
     */
    private lateinit var vm: PathodexViewModel

    @Before
    fun synced() {
        vm = ViewModelProvider(compose.activity)[PathodexViewModel::class.java]
        // Waits up to 15 s for all eight records. Cards 3 and 4 must be loaded before the Explorer
        // list can scroll to them.
        awaitUntil(15_000) { vm.allDiseases.value.size == 8 }
        // The first-launch dialog, unless an earlier test of this process accepted it.
        if (vm.showNsfwDialog.value) compose.onNodeWithTag("accept_normal_view_button").performClick()
    }

    private fun tap(tag: String) = compose.onNodeWithTag(tag).performClick()

    /**
     * Accepts any of three test tags, so the lookup works whichever Explorer layout draws the
     * card.
     */
    private fun card(id: Int) = SemanticsMatcher("card $id") {
        it.config.getOrNull(SemanticsProperties.TestTag) in
            setOf("pathogen_card_$id", "pathogen_grid_card_$id", "pathogen_list_item_$id")
    }

    /** Opens [id]'s dossier from its Explorer card, presses compare there and closes it. */
    private fun toggleFromExplorer(id: Int) {
        // Picks the Explorer list by requiring both a scroll-to-key action and a vertical scroll
        // range. performScrollToKey(id) then needs the list's item keys to equal disease ids.
        val list = hasScrollToKeyAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)
        compose.onNode(list).performScrollToKey(id)
        compose.onNode(card(id)).performClick()
        // Limited to descendants of dossier_sheet, so the press lands on the compare action inside
        // the open sheet and not on another node with the same description.
        compose.onNode(hasContentDescription("مقایسه") and hasAnyAncestor(hasTestTag("dossier_sheet"))).performClick()
        compose.onNode(hasTestTag("dossier_close_button") and hasAnyAncestor(hasTestTag("dossier_sheet"))).performClick()
        // Waits for the sheet to close, so the next toggle does not scroll while the dossier is
        // still shown.
        awaitUntil { vm.selectedDossier.value == null }
    }

    /** The compare tab's badge (its semantics are cleared from the merged tab, not from the tree). */
    private fun badge(count: String) =
        compose.onAllNodes(hasText(count) and hasAnyAncestor(hasTestTag("nav_tab_compare")), useUnmergedTree = true)

    @Test
    fun comparedSideBySideThenDropOneThenClear() {
        toggleFromExplorer(3)
        toggleFromExplorer(4)
        // useUnmergedTree finds the badge text even though the tab merges its children. Exactly
        // one match means the badge reads 2 after two toggles.
        badge("2").assertCountEquals(1)

        tap("nav_tab_compare")
        compose.onNodeWithText("ویروس آنفلوانزای A (Influenza A virus)").assertExists()
        compose.onNodeWithText("ویروس هاری (Rabies lyssavirus)").assertExists()
        // Side by side in compareIds' order: right to left, the first one starts at the right.
        val first = compose.onNodeWithTag("compare_column_3").getUnclippedBoundsInRoot()
        val second = compose.onNodeWithTag("compare_column_4").getUnclippedBoundsInRoot()
        assertEquals(first.top, second.top)
        assertTrue(first.left > second.right)

        // Opening from a column sets selectedDossier to 4. It is then closed through the view
        // model, not through the sheet's button.
        tap("compare_open_4")
        awaitUntil { vm.selectedDossier.value?.id == 4 }
        vm.closeDossier()

        // Removing 3 must leave 4's column and name in place and drop the badge to 1.
        tap("compare_remove_3")
        compose.onNodeWithTag("compare_column_3").assertDoesNotExist()
        compose.onNodeWithText("ویروس هاری (Rabies lyssavirus)").assertExists()
        badge("1").assertCountEquals(1)

        // After clearing, no badge text of 1 remains under the compare tab and the empty-state
        // message is shown.
        tap("compare_clear_button")
        compose.onNodeWithTag("compare_column_4").assertDoesNotExist()
        compose.onNodeWithText("هنوز پاتوژنی برای مقایسه انتخاب نشده است").assertExists()
        badge("1").assertCountEquals(0)
    }
}
