package com.example.ui

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.lifecycle.ViewModelProvider
import com.example.MainActivity
import com.example.stubs.BackendStub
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
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestRule { base, _ -> BackendStub.start(); base }).around(compose)

    private lateinit var vm: PathodexViewModel

    @Before
    fun synced() {
        vm = ViewModelProvider(compose.activity)[PathodexViewModel::class.java]
        compose.waitUntil(15_000) { vm.allDiseases.value.size == 8 }
        compose.onNodeWithTag("accept_normal_view_button").performClick()
    }

    private fun tap(tag: String) = compose.onNodeWithTag(tag).performClick()

    /** Any node of the Explorer's card for [id] (list row, card or grid tile). */
    private fun inCardOf(id: Int) = SemanticsMatcher("card of $id") {
        SemanticsProperties.TestTag in it.config && Regex("pathogen_\\w+_$id").matches(it.config[SemanticsProperties.TestTag])
    }

    private fun toggleFromExplorer(id: Int) {
        compose.onNode(hasScrollToKeyAction() and hasAnyDescendant(inCardOf(8))).performScrollToKey(id)
        compose.onNode(hasContentDescription("مقایسه") and hasAnyAncestor(inCardOf(id))).performClick()
    }

    private fun badge(count: String) = compose.onNodeWithTag("nav_tab_compare").assert(hasText(count))

    @Test
    fun comparedSideBySideThenDropOneThenClear() {
        toggleFromExplorer(3)
        toggleFromExplorer(4)
        badge("2")

        tap("nav_tab_compare")
        compose.onNodeWithText("ویروس آنفلوانزای A (Influenza A virus)").assertExists()
        compose.onNodeWithText("ویروس هاری (Rabies lyssavirus)").assertExists()
        // Side by side in compareIds' order: right to left, the first one starts at the right.
        val first = compose.onNodeWithTag("compare_column_3").getUnclippedBoundsInRoot()
        val second = compose.onNodeWithTag("compare_column_4").getUnclippedBoundsInRoot()
        assertEquals(first.top, second.top)
        assertTrue(first.left > second.right)

        tap("compare_open_4")
        compose.waitUntil { vm.selectedDossier.value?.id == 4 }
        vm.closeDossier()

        tap("compare_remove_3")
        compose.onNodeWithTag("compare_column_3").assertDoesNotExist()
        compose.onNodeWithText("ویروس هاری (Rabies lyssavirus)").assertExists()
        badge("1")

        tap("compare_clear_button")
        compose.onNodeWithTag("compare_column_4").assertDoesNotExist()
        compose.onNodeWithText("هنوز پاتوژنی برای مقایسه انتخاب نشده است").assertExists()
        compose.onNodeWithTag("nav_tab_compare").assert(!hasText("1"))
    }
}
