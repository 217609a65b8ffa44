/*
 * Drives MainActivity's auth and profile dialogs against BackendStub, finding every field and
 * button by test tag. It covers registration, logging out and back in, password reset by emailed
 * code, username change, email verification and Google sign-in. Each test first accepts the
 * first-launch notice through the view model, then opens dialogs through the view model as well.
 * Every wait goes through waitFor, which idles Compose inside awaitUntil so replies from network
 * threads have real time to arrive.
 */
package com.example.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.example.MainActivity
import com.example.awaitUntil
import com.example.startBackendOnline
import com.example.ui.viewmodel.PathodexViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AuthDialogTest {
    /**
     * This runs in the constructor, before the rule launches the activity, so the server and the
     * network are ready for its first sync.
     */
    init { startBackendOnline() }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val vm get() = ViewModelProvider(rule.activity)[PathodexViewModel::class.java]
    /**
     * JUnit builds a new instance for each test, so each test gets its own name and email from
     * nine digits of nanoTime.
     */
    private val name = "u" + System.nanoTime().toString().takeLast(9)
    private val email = "$name@mail.test"

    /**
     * acceptNsfw(false) dismisses the first-launch notice without a click, so it cannot cover the
     * dialogs.
     */
    @Before
    fun acceptNotice() = rule.runOnIdle { vm.acceptNsfw(false) }

    /**
     * Each check comes after a Compose idle, with a 15-second limit overall.
     */
    private fun waitFor(condition: () -> Boolean) = awaitUntil(15_000) { rule.waitForIdle(); condition() }
    /**
     * Fields are scrolled into view first, because a dialog can run past the 891dp-tall screen.
     */
    private fun type(tag: String, text: String) = rule.onNodeWithTag(tag).performScrollTo().performTextReplacement(text)
    private fun click(tag: String) = rule.onNodeWithTag(tag).performScrollTo().performClick()
    private fun shown(tag: String) = rule.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty()
    /**
     * Joins every Text entry of the node. fetchSemanticsNode fails when the tag matches no node or
     * several.
     */
    private fun text(tag: String) =
        rule.onNodeWithTag(tag).fetchSemanticsNode().config[SemanticsProperties.Text].joinToString { it.text }
    private fun openAuth() = rule.runOnIdle { vm.showAuthDialog(true) }.also { waitFor { shown("auth_dialog") } }

    /** The stand-in puts the emailed code in the message the dialog shows. */
    private fun codeShown(tag: String): String {
        // The first run of eight digits in the message is taken as the code.
        val code = Regex("\\d{8}")
        waitFor { shown(tag) && code.containsMatchIn(text(tag)) }
        return code.find(text(tag))!!.value
    }

    private fun register() {
        var done = false
        // Registers through the view model and skips the UI. The failure callback throws, so a
        // refused registration ends the test.
        rule.runOnIdle { vm.register(name, "secret1", email, { done = true }, { error(it) }) }
        waitFor { done && vm.currentUser.value != null }
    }

    @Test
    fun registerLogOutThenLogInWithEmail() {
        openAuth()
        // The dialog opens in login mode, and the switch brings up the registration fields, email
        // included.
        click("auth_switch_mode")
        type("auth_username", name)
        type("auth_password", "secret1")
        type("auth_email", email)
        click("auth_submit")
        waitFor { vm.currentUser.value?.username == name && !shown("auth_dialog") }

        rule.runOnIdle { vm.showProfileDialog(true) }
        waitFor { shown("profile_dialog") }
        assertEquals(name, text("profile_username"))
        click("profile_logout")
        waitFor { !shown("profile_dialog") }
        assertNull(vm.currentUser.value)

        openAuth()
        // Submitting the login form with nothing typed has to show an error.
        click("auth_submit")
        waitFor { shown("auth_error") }
        // The email goes into the username field, which the login accepts.
        type("auth_username", email)
        type("auth_password", "wrong-one")
        click("auth_submit")
        waitFor { shown("auth_error") }
        assertEquals("نام کاربری یا رمز عبور اشتباه است", text("auth_error"))
        type("auth_password", "secret1")
        click("auth_submit")
        // A currentUser email equal to email shows the login found the account registered above.
        waitFor { vm.currentUser.value?.email == email && !shown("auth_dialog") }
    }

    @Test
    fun forgottenPasswordRefusesShortOneThenResetsAndLogsIn() {
        register()
        rule.runOnIdle { vm.logout() }
        openAuth()
        click("auth_forgot")
        type("auth_email", email)
        click("auth_submit")
        val code = codeShown("auth_info")
        type("auth_code", code)
        // Five characters is one short of the minimum, so the dialog refuses it with its length
        // message.
        type("auth_password", "12345")
        click("auth_submit")
        waitFor { shown("auth_error") }
        assertEquals("رمز عبور جدید باید حداقل ۶ کاراکتر باشد", text("auth_error"))
        // No request went out: the same code still resets the password.
        type("auth_password", "newpass1")
        click("auth_submit")
        // A successful reset shows an info message and returns to login mode, recognised by the
        // forgot button appearing again.
        waitFor { shown("auth_info") && shown("auth_forgot") }
        // The login fields come back with the account's email in them.
        type("auth_password", "newpass1")
        click("auth_submit")
        waitFor { vm.currentUser.value?.username == name && !shown("auth_dialog") }
    }

    @Test
    fun profileChangesUsernameAndVerifiesEmail() {
        register()
        rule.runOnIdle { vm.showProfileDialog(true) }
        waitFor { shown("profile_dialog") }
        // A fresh registration starts with an unverified email.
        assertEquals("ایمیل تأیید نشده", text("profile_email_state"))
        type("profile_new_username", "${name}x")
        click("profile_save_username")
        waitFor { vm.currentUser.value?.username == "${name}x" }
        // The view model updates first, and the dialog text only after it recomposes, so there are
        // two waits.
        waitFor { text("profile_username") == "${name}x" }

        click("profile_send_code")
        // The code arrives in the profile info message after the send, and is typed back to
        // verify.
        type("profile_email_code", codeShown("profile_info"))
        click("profile_verify_email")
        waitFor { vm.currentUser.value?.email_verified == true }
        waitFor { text("profile_email_state") == "ایمیل تأیید شده" }
    }

    @Test
    fun googleButtonShowsTheSignInServiceFailure() {
        openAuth()
        click("auth_google")
        waitFor { shown("auth_error") }
        // The test expects the Google sign-in service to fail here. The error ends with the line
        // offering username and password, and the dialog stays open.
        assertTrue(text("auth_error").endsWith("می\u200cتوانید با نام کاربری و رمز عبور هم وارد شوید."))
        assertTrue(shown("auth_dialog"))
    }

    @Test
    fun googleLoginWithTokenSignsIn() {
        // The token has three dot-separated parts; the middle one is unpadded base64url JSON
        // carrying only the email, and h and s fill the first and last parts.
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"email":"$email"}""".toByteArray())
        var done = false
        rule.runOnIdle { vm.googleLogin("h.$payload.s", { done = true }, { error(it) }) }
        waitFor { done && vm.currentUser.value?.email == email }
        // Signing in with Google yields an account whose email counts as verified.
        assertEquals(true, vm.currentUser.value?.email_verified)
    }
}
