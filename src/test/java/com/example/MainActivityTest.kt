/*
 * Drives MainActivity under Robolectric against BackendStub and checks each screen two ways:
 * through the Compose semantics tree and through the view model's state flows. The rules run in
 * order. The backend rule (order 0) readies the server, the network and an empty disease table
 * before the compose rule (order 1) launches the activity, whose first sync then fills that table.
 * Most tests begin with synced, which waits for the sync and dismisses the first-launch dialog.
 * The dialog test instead clicks the dialog's blur button straight away.
 */
package com.example

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.example.data.local.PathodexDatabase
import com.example.ui.viewmodel.InteractionFilter
import com.example.ui.viewmodel.NavTab
import com.example.ui.viewmodel.PathodexViewModel
import com.example.ui.viewmodel.SortOrder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app as it starts: the shell, the Explorer tab over the synced list, its filters and links. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        override fun before() {
            // This runs before the table is cleared and before the activity exists. It resets the
            // view-model factory, so the new activity's view model does not inherit the settings
            // of an earlier test's application.
            startBackendOnline()
            // The database is one per process: each test starts from an empty table.
            runBlocking { PathodexDatabase.getDatabase(ApplicationProvider.getApplicationContext()).diseaseDao().clearAll() }
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * This is a getter, not a stored value: rule.activity exists only after the compose rule has
     * launched. Each read asks the activity's ViewModelProvider, which hands back the same
     * instance while the activity lives.
     */
    private val vm get() = ViewModelProvider(rule.activity)[PathodexViewModel::class.java]

    /** Waits for the first sync and accepts the first-launch dialog with normal viewing. */
    private fun synced() = rule.run {
        // Allows up to 30 s for the first sync. The list it returns is the total that every
        // counter check compares against.
        waitUntil(30_000) { vm.allDiseases.value.isNotEmpty() }
        // The first-launch dialog covers the screen, so it has to be accepted before any other
        // click or typed text can reach the Explorer.
        onNodeWithTag("accept_normal_view_button").performClick()
        waitForIdle()
        vm.allDiseases.value
    }

    /**
     * Checks that the view model and the screen agree. With 3 rows shown out of 8, for example,
     * filteredDiseases must have size 3 and the counter text built from 3 and 8 must exist.
     */
    private fun assertCounter(shown: Int, total: Int) {
        rule.waitForIdle()
        assertEquals(shown, vm.filteredDiseases.value.size)
        rule.onNodeWithText("نمایش $shown پاتوژن از $total").assertExists()
    }

    @Test
    fun startsOnExplorerWithSyncedPathogensAndBottomBar() {
        val all = synced()
        rule.onNodeWithTag("pathodex_bottom_nav").assertExists()
        rule.onNodeWithTag("nav_tab_explorer").assertExists()
        // onAllNodes with onFirst passes whether the first row's name appears once or several
        // times in the tree.
        rule.onAllNodesWithText(vm.filteredDiseases.value.first().name_fa).onFirst().assertExists()
        assertCounter(all.size, all.size)
    }

    @Test
    fun searchNarrowsTheList() {
        val all = synced()
        // The last row's full name is typed as the query. For shown to be smaller than all, at
        // least one other disease must fail to match that name.
        val target = all.last()
        rule.onNodeWithTag("search_input").performTextInput(target.name_fa)
        rule.waitForIdle()
        val shown = vm.filteredDiseases.value
        assertTrue(target in shown)
        assertTrue(shown.size < all.size)
        assertCounter(shown.size, all.size)
    }

    @Test
    fun categoryChipAndFilterSheetChangeTheList() {
        val all = synced()
        // Picks the first trimmed category that covers fewer than all diseases, so clicking its
        // chip has to narrow the list. For categories bacteria, bacteria, virus it picks bacteria,
        // and the counter expects 2 of 3. first throws if every disease shares one category.
        val category = all.map { it.category.trim() }.first { c -> all.count { it.category.trim() == c } < all.size }
        rule.onNodeWithTag("category_chip_$category").performClick()
        assertCounter(all.count { it.category.trim() == category }, all.size)
        assertTrue(vm.filteredDiseases.value.all { it.category.trim() == category })
        // The all chip restores the full list, so the sort and favourites checks below start from
        // every disease.
        rule.onNodeWithTag("category_chip_all").performClick()
        assertCounter(all.size, all.size)

        // Signed in, favourite the first row from its card, then narrow to favourites in the sheet.
        runBlocking { vm.repository.register("explorer${System.nanoTime()}", "secret1") }
        // The row is captured before the click, because the first favourite icon in the tree is
        // expected to sit on this row's card.
        val first = vm.filteredDiseases.value.first()
        rule.onAllNodesWithContentDescription("علاقه\u200cمندی").onFirst().performClick()
        // The toggle goes through the repository off the main thread, so the test polls
        // allDiseases until the flag shows up.
        rule.waitUntil(10_000) { vm.allDiseases.value.first { it.id == first.id }.is_favorite == true }

        rule.onNodeWithTag("open_filter_sheet_button").performClick()
        rule.onNodeWithTag("filter_bottom_sheet").assertExists()
        rule.onNodeWithText("الفبا").performClick()
        rule.waitForIdle()
        assertEquals(SortOrder.NAME_ASC, vm.selectedSort.value)
        // The expected order is name_fa under Kotlin's string ordering, and it covers every
        // disease because no interaction filter is set yet.
        assertEquals(all.sortedBy { it.name_fa }.map { it.id }, vm.filteredDiseases.value.map { it.id })

        rule.onNodeWithText("علاقه‌مندی‌ها").performClick()
        rule.waitForIdle()
        assertEquals(InteractionFilter.FAVORITES, vm.interactionFilter.value)
        // The favourites filter stacks on the name sort, leaving only the single disease
        // favourited above.
        assertEquals(listOf(first.id), vm.filteredDiseases.value.map { it.id })
        assertCounter(1, all.size)
    }

    @Test
    fun firstLaunchChoiceHidesTheDialogAndSetsBlur() {
        // There is no synced() here: the dialog is clicked as soon as it is idle, without waiting
        // for the disease list.
        rule.onNodeWithTag("accept_blur_view_button").performClick()
        rule.waitForIdle()
        rule.onNodeWithTag("accept_blur_view_button").assertDoesNotExist()
        assertFalse(vm.showNsfwDialog.value)
        assertTrue(vm.blurImages.value)
    }

    @Test
    fun linksOpenTheDossierAndTheQuizTab() {
        val target = synced().last()
        fun open(path: String) {
            rule.activity.openLink(path)
            rule.waitForIdle()
        }
        // The -x after the id checks that the leading number alone picks the disease;
        // DeepLinks.parse likewise reads 42 from 42-anthrax.
        open("/disease/${target.id}-x")
        // The dossier loads asynchronously, so the test waits on selectedDossier instead of
        // reading it right after idle.
        rule.waitUntil(10_000) { vm.selectedDossier.value?.id == target.id }
        open("/quiz")
        // The waitForIdle inside open is all this check waits for before reading currentTab.
        assertEquals(NavTab.QUIZ, vm.currentTab.value)
    }
}
