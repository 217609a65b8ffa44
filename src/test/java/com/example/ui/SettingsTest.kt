/*
 * Checks settings in the launched MainActivity, with native graphics mode so the window can be
 * read back as pixels. The rule chain calls startBackendOnline before the activity starts. synced
 * waits for eight diseases and a recorded sync time, dismisses the first-launch dialog and opens
 * the settings tab, so every test starts there. The tests cover theme and accent persistence,
 * measured as pixel counts on a new activity start. They also cover switching the deep-link alias
 * component, manual sync with and without a network, and the About screen. The theme test resets
 * its stored values because preferences outlive a single test in this process.
 */
package com.example.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.example.MainActivity
import com.example.awaitUntil
import com.example.startBackendOnline
import com.example.ui.theme.accentById
import com.example.ui.theme.darkPdPalette
import com.example.ui.viewmodel.PathodexViewModel
import com.example.util.DeepLinks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** The Settings tab, the About screen and the link alias, in the started app against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestRule { base, _ -> startBackendOnline(); base }).around(compose)

    private lateinit var vm: PathodexViewModel

    @Before
    fun synced() {
        vm = ViewModelProvider(compose.activity)[PathodexViewModel::class.java]
        // Waits up to 15 s for both the eight records and a non-null lastSyncTime, so the sync
        // test below starts after one sync has finished.
        awaitUntil(15_000) { vm.allDiseases.value.size == 8 && vm.lastSyncTime.value != null }
        // The first-launch dialog, unless an earlier test of this process accepted it.
        if (vm.showNsfwDialog.value) compose.onNodeWithTag("accept_normal_view_button").performClick()
        compose.onNodeWithTag("nav_tab_settings").performClick()
    }

    /**
     * Each control is scrolled into view before the click, since settings rows may lie outside the
     * visible area.
     */
    private fun tap(tag: String) = compose.onNodeWithTag(tag).performScrollTo().performClick()

    private fun showsMessage(text: String) =
        awaitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** How many pixels of the activity's window have exactly [argb]. */
    private fun Activity.pixelsOf(argb: Int): Int {
        // Copies the decor view into an ARGB_8888 bitmap of the same size, then counts pixels
        // equal to argb in every channel, so blended edge pixels are not counted.
        val view = window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        var result = -1
        // PixelCopy reports through a Handler on the main looper. result stays -1 until that
        // callback runs.
        PixelCopy.request(window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
        // Idling the main looper delivers the callback, so result is set before the check below.
        shadowOf(Looper.getMainLooper()).idle()
        check(result == PixelCopy.SUCCESS) { "PixelCopy failed: $result" }
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels.count { it == argb }
    }

    @Test
    fun themeModeAndAccentAreStoredAndAppliedOnTheNextStart() {
        tap("theme_mode_dark")
        tap("accent_teal")
        // Both values are read back from the repository's prefs right after the taps.
        assertEquals("dark", vm.repository.prefs.themeMode)
        assertEquals("teal", vm.repository.prefs.accentId)

        // A new start of the activity builds a new view model from what was stored.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            awaitUntil { true }
            // The second launch builds a new activity and view model, so the colours it draws come
            // from the stored prefs. Thresholds are lower bounds: over 50,000 dark-background
            // pixels and over 500 pixels of teal's dark primary.
            scenario.onActivity { activity ->
                val background = activity.pixelsOf(darkPdPalette().background.toArgb())
                val accent = activity.pixelsOf(accentById("teal").dark.primary.toArgb())
                assertTrue("dark background: $background px", background > 50_000)
                assertTrue("teal accent: $accent px", accent > 500)
            }
        }
        // Settings live on in this process's preferences: later tests start from the defaults.
        compose.runOnIdle { vm.setThemeMode("system"); vm.setAccent("midnight") }
    }

    @Test
    fun linksSwitchTurnsTheAliasOnAndOff() {
        val context = compose.activity
        // The alias is addressed by DeepLinks.ALIAS_NAME. Its enabled state decides whether it can
        // receive the browsable view intent below.
        val alias = ComponentName(context, DeepLinks.ALIAS_NAME)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/disease/3-flu"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // Local helper that lists the activity names able to receive the link. With flags 0,
        // queryIntentActivities leaves out disabled components.
        fun handlers() = context.packageManager.queryIntentActivities(link, 0).map { it.activityInfo.name }

        // Before the switch is touched, the alias is disabled and nothing handles the link.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.packageManager.getComponentEnabledSetting(alias))
        assertEquals(emptyList<String>(), handlers())
        tap("settings_deep_links_switch")
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.packageManager.getComponentEnabledSetting(alias))
        // Once enabled, the alias is the only handler. The second tap sets the component back to
        // disabled.
        assertEquals(listOf(DeepLinks.ALIAS_NAME), handlers())
        tap("settings_deep_links_switch")
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.packageManager.getComponentEnabledSetting(alias))
    }

    @Test
    fun manualSyncOnlineThenOffline() {
        tap("settings_sync_button")
        showsMessage("همگام‌سازی با موفقیت انجام شد و اطلاعات پاتوژن‌ها بروزرسانی شدند.")
        compose.onNodeWithTag("settings_server_state").assert(hasText("وضعیت سرور: متصل"))
        // Reads the last-sync line's text. The whole text must be the prefix followed by two
        // digits, a colon and two digits, for example 09:05.
        val time = compose.onNodeWithTag("settings_last_sync").fetchSemanticsNode().config[SemanticsProperties.Text]
        assertTrue(time.toString(), Regex("آخرین همگام‌سازی: \\d\\d:\\d\\d").matches(time.single().text))
        // The snackbar goes away before the next tap, so it does not cover the button.
        compose.mainClock.advanceTimeBy(5_000)
        awaitUntil { vm.statusMessage.value == null }

        val cm = compose.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Empty capabilities on the active network are the offline case. The next sync must show
        // the offline message and the disconnected server state.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        tap("settings_sync_button")
        showsMessage("آفلاین هستید؛ داده‌ها از حافظه‌ی محلی دستگاه خوانده شدند.")
        compose.onNodeWithTag("settings_server_state").assert(hasText("وضعیت سرور: قطع (داده‌های محلی)"))
    }

    @Test
    fun aboutOpensAndItsBackReturns() {
        tap("settings_about_button")
        compose.onNodeWithTag("about_screen").assertExists()
        // With no email app, the feedback card says so.
        shadowOf(compose.activity.application).checkActivities(true)
        compose.onNodeWithText("ارسال ایمیل گزارش مشکل و انتقادات").performScrollTo().performClick()
        assertEquals("برنامه‌ای برای ارسال ایمیل پیدا نشد", ShadowToast.getTextOfLatestToast())
        // Back from About must return to the settings screen, which is still the selected tab.
        compose.onNodeWithText("بازگشت").performClick()
        compose.onNodeWithTag("about_screen").assertDoesNotExist()
        compose.onNodeWithTag("settings_screen").assertExists()
    }
}
