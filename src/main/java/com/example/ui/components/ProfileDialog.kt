/*
 * The profile dialog of a signed-in user: name, email and whether it is verified (currentUser),
 * then a new username, an email code sent and verified, the password changed with the current
 * one or reset with the emailed code, and log out. Its fixed labels, icons and button contents are
 * the shared blocks of ComposableSingletonsAuthDialogKt. Each call's error or server message is
 * shown under the sections.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType
import com.example.ui.theme.crimsonPrimary
import com.example.ui.theme.EmeraldLearned
import com.example.ui.viewmodel.PathodexViewModel

/**
 * S aliases ComposableSingletonsAuthDialogKt so its many shared blocks can be named briefly below;
 * lambda$_721968476 is the leading icon of both email fields, and lambda$468558604 is the leading
 * icon of all three password fields.
 */
private val S = ComposableSingletonsAuthDialogKt

/**
 * The dialog holds only the typed field values and one status message. Every action calls a
 * view-model method with a success callback and showError as its failure callback, so the results
 * come back through those two paths and nowhere else.
 */
@Composable
fun ProfileDialog(
    viewModel: PathodexViewModel,
    onDismiss: () -> Unit,
) {
    // user drives the header and seeds the email field. isLoading is collected once here and
    // disables every server action button together, so while it is true no second request can be
    // started from this dialog.
    val user by viewModel.currentUser.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    var newUsername by remember { mutableStateOf("") }
    // Keying remember on user?.email resets the field to the account's email whenever that email
    // changes, which discards any unsent edit; a user with no email gives an empty field.
    var email by remember(user?.email) { mutableStateOf(user?.email.orEmpty()) }
    var emailCode by remember { mutableStateOf("") }
    var oldPassword by remember { mutableStateOf("") }
    var resetCode by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    // error and info both start null, so AuthMessages has nothing to show until the first action
    // returns.
    var error by remember { mutableStateOf<String?>(null) }
    var info by remember { mutableStateOf<String?>(null) }

    // Each helper sets one message and nulls the other, so a new result replaces the previous one
    // instead of adding to it.
    val showError = { msg: String -> error = msg; info = null }
    val showInfo = { msg: String -> info = msg; error = null }

    AuthDialogFrame("profile_dialog", onDismiss) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the name column all the width the close button leaves, so a long
            // name wraps instead of pushing the button off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = user?.username ?: "حساب کاربری",
                    modifier = Modifier.testTag("profile_username"),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = PdType.sp18,
                    fontWeight = FontWeight.Black
                )
                Text(
                    text = user?.email ?: "بدون ایمیل",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = PdType.sp12
                )
                // The verified line appears only when the account has an email; with none, only
                // the no-email text above is shown.
                if (user?.email != null) {
                    // Comparing with == true counts a null email_verified as unverified, so it
                    // gets the crimson text.
                    val verified = user?.email_verified == true
                    Text(
                        text = if (verified) "ایمیل تأیید شده" else "ایمیل تأیید نشده",
                        modifier = Modifier.testTag("profile_email_state"),
                        color = if (verified) EmeraldLearned else crimsonPrimary,
                        fontSize = PdType.sp11_5,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // Closing only calls onDismiss; nothing is sent to the view model.
            IconButton(onClick = onDismiss, content = slot(S.`lambda$536034414`))
        }

        HorizontalDivider()
        AuthField(
            newUsername, { newUsername = it }, "profile_new_username",
            label = slot(S.`lambda$373397027`),
            leadingIcon = slot(S.`lambda$1191113389`)
        )
        // The username is sent as typed, even when empty, and any checking is left to
        // changeUsername. The field is cleared only on success, so a rejected value stays for
        // correction.
        OutlinedButton(
            onClick = {
                viewModel.changeUsername(newUsername, {
                    newUsername = ""
                    showInfo("نام کاربری تغییر کرد")
                }, showError)
            },
            enabled = !isLoading,
            modifier = Modifier.testTag("profile_save_username"),
            shape = PdShapes.md,
            content = S.`lambda$569883769`
        )

        HorizontalDivider()
        AuthField(
            email, { email = it }, "profile_email",
            label = slot(S.`lambda$8608839`),
            leadingIcon = slot(S.`lambda$_721968476`),
            keyboardType = KeyboardType.Email
        )
        // The code goes to the address now in the field, not to user.email, so an edited address
        // can receive it. The success callback gets a nullable message: the server's text is shown
        // when present, and a fixed text otherwise.
        Button(
            onClick = {
                viewModel.sendEmailCode(email, { showInfo(it ?: "کد تأیید ارسال شد") }, showError)
            },
            enabled = !isLoading,
            modifier = Modifier.testTag("profile_send_code"),
            shape = PdShapes.md,
            colors = ButtonDefaults.buttonColors(containerColor = crimsonPrimary),
            content = S.`lambda$1861500029`
        )
        AuthField(
            emailCode, { emailCode = it }, "profile_email_code",
            label = slot(S.`lambda$488822805`),
            leadingIcon = slot(S.`lambda$_721968476`),
            keyboardType = KeyboardType.Number
        )
        // verifyEmail pairs the same email field with the code. Only the code is cleared on
        // success, so the address stays for another request.
        OutlinedButton(
            onClick = {
                viewModel.verifyEmail(email, emailCode, {
                    emailCode = ""
                    showInfo(it ?: "ایمیل تأیید شد")
                }, showError)
            },
            enabled = !isLoading,
            modifier = Modifier.testTag("profile_verify_email"),
            shape = PdShapes.md,
            content = S.`lambda$_32653674`
        )

        // The three fields serve two flows that share newPassword: oldPassword is used only by
        // updatePassword, and resetCode only by resetPassword.
        HorizontalDivider()
        AuthField(
            oldPassword, { oldPassword = it }, "profile_old_password",
            label = slot(S.`lambda$_1036770407`),
            leadingIcon = slot(S.`lambda$468558604`),
            isPassword = true
        )
        AuthField(
            resetCode, { resetCode = it }, "profile_reset_code",
            label = slot(S.`lambda$1286910050`),
            leadingIcon = slot(S.`lambda$468558604`),
            keyboardType = KeyboardType.Number
        )
        AuthField(
            newPassword, { newPassword = it }, "profile_new_password",
            label = slot(S.`lambda$1057492414`),
            leadingIcon = slot(S.`lambda$468558604`),
            isPassword = true
        )
        // On success each button clears newPassword and the field its own flow used, and leaves
        // the other flow's field as typed.
        Row(horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm)) {
            // With the current password: updatePassword; with an emailed code: resetPassword.
            OutlinedButton(
                onClick = {
                    viewModel.updatePassword(oldPassword, newPassword, {
                        oldPassword = ""; newPassword = ""
                        showInfo("رمز عبور تغییر کرد")
                    }, showError)
                },
                enabled = !isLoading,
                modifier = Modifier.weight(1f).testTag("profile_update_password"),
                shape = PdShapes.md
            ) {
                Text("تغییر رمز", color = MaterialTheme.colorScheme.onSurface, fontSize = PdType.sp11_5, fontWeight = FontWeight.Bold)
            }
            // The reset uses the email field, not the account email, so it is tied to whatever
            // address the user has typed there.
            OutlinedButton(
                onClick = {
                    viewModel.resetPassword(email, resetCode, newPassword, {
                        resetCode = ""; newPassword = ""
                        showInfo("رمز عبور با کد بازیابی تغییر کرد")
                    }, showError)
                },
                enabled = !isLoading,
                modifier = Modifier.weight(1f).testTag("profile_reset_password"),
                shape = PdShapes.md
            ) {
                Text("بازنشانی با کد", color = MaterialTheme.colorScheme.onSurface, fontSize = PdType.sp11_5, fontWeight = FontWeight.Bold)
            }
        }
        // One message slot serves every section and sits under the password buttons, so a username
        // or email result also appears here, below the later sections.
        AuthMessages(error, info, "profile")

        HorizontalDivider()
        // Log out calls the view model and closes the dialog in the same click, without waiting
        // for a callback. It is not gated by isLoading, so it stays usable while a request runs.
        TextButton(
            onClick = {
                viewModel.logout()
                onDismiss()
            },
            modifier = Modifier
                .fillMaxWidth()
                .testTag("profile_logout"),
            content = S.`lambda$1011825300`
        )
    }
}
