/*
 * The sign-in dialog: log in with a username or email, register (email optional), recover a
 * forgotten password (a code by email, then a new password) and sign in with Google through the
 * host's GoogleLoginRequester. Its fixed labels, placeholders, icons and link contents are the
 * shared blocks of ComposableSingletonsAuthDialogKt. Errors from the view model or the server
 * stay in the dialog; a successful sign-in calls onDismiss.
 */
package com.example.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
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
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType
import com.example.ui.theme.crimsonPrimary
import com.example.ui.viewmodel.PathodexViewModel

private val S = ComposableSingletonsAuthDialogKt

// The shared label and icon blocks are stored in their compiled shape; this hands them to slots.
@Suppress("UNCHECKED_CAST")
internal fun slot(block: Function2<Composer, Int, Unit>) = block as @Composable () -> Unit

@Composable
fun AuthDialog(
    viewModel: PathodexViewModel,
    onDismiss: () -> Unit,
    googleLoginRequester: GoogleLoginRequester? = LocalGoogleLoginRequester.current,
) {
    val isLoading by viewModel.isLoading.collectAsState()
    var mode by remember { mutableStateOf(AuthMode.LOGIN) }
    var username by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    // FORGOT has two steps: the email first, then the code and the new password.
    var codeSent by remember { mutableStateOf(false) }
    var googleBusy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var info by remember { mutableStateOf<String?>(null) }
    val busy = isLoading || googleBusy

    val switchMode = { next: AuthMode ->
        mode = next; codeSent = false; password = ""; code = ""; error = null; info = null
    }
    val showError = { msg: String -> error = msg; info = null }

    val submit = {
        error = null
        when (mode) {
            AuthMode.LOGIN -> viewModel.login(username, password, onDismiss, showError)
            AuthMode.REGISTER -> viewModel.register(username, password, email, onDismiss, showError)
            AuthMode.FORGOT -> if (!codeSent) {
                viewModel.forgotPassword(email, { msg ->
                    codeSent = true
                    info = msg ?: "کد بازیابی به ایمیل شما ارسال شد"
                }, showError)
            } else {
                viewModel.resetPasswordPublic(email, code, password, { msg ->
                    switchMode(AuthMode.LOGIN)
                    username = email
                    info = msg ?: "رمز عبور تغییر کرد؛ اکنون وارد شوید"
                }, showError)
            }
        }
    }

    AuthDialogFrame("auth_dialog", onDismiss) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = when (mode) {
                    AuthMode.LOGIN -> "ورود به حساب کاربری"
                    AuthMode.REGISTER -> "ساخت حساب کاربری"
                    AuthMode.FORGOT -> "بازیابی رمز عبور"
                },
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = PdType.sp18,
                fontWeight = FontWeight.Black
            )
            IconButton(onClick = onDismiss, content = slot(S.`lambda$_2051666671`))
        }

        when (mode) {
            AuthMode.LOGIN -> AuthField(
                username, { username = it }, "auth_username",
                label = slot(S.`lambda$1245568864`),
                placeholder = slot(S.`lambda$941711329`),
                leadingIcon = slot(S.`lambda$637853794`)
            )
            AuthMode.REGISTER -> {
                AuthField(
                    username, { username = it }, "auth_username",
                    label = slot(S.`lambda$2030369367`),
                    placeholder = slot(S.`lambda$2081054360`),
                    leadingIcon = slot(S.`lambda$2131739353`)
                )
                AuthField(
                    email, { email = it }, "auth_email",
                    label = slot(S.`lambda$_861093504`),
                    placeholder = slot(S.`lambda$602544513`),
                    leadingIcon = slot(S.`lambda$2066182530`),
                    keyboardType = KeyboardType.Email
                )
            }
            AuthMode.FORGOT -> {
                AuthField(
                    email, { email = it }, "auth_email",
                    label = slot(S.`lambda$_320626024`),
                    placeholder = slot(S.`lambda$_269941031`),
                    leadingIcon = slot(S.`lambda$_219256038`),
                    keyboardType = KeyboardType.Email
                )
                if (codeSent) {
                    AuthField(
                        code, { code = it }, "auth_code",
                        label = slot(S.`lambda$_802427894`),
                        placeholder = slot(S.`lambda$_328449973`),
                        leadingIcon = slot(S.`lambda$145527948`),
                        keyboardType = KeyboardType.Number
                    )
                }
            }
        }

        if (mode != AuthMode.FORGOT || codeSent) {
            AuthField(
                password, { password = it }, "auth_password",
                label = {
                    Text(if (mode == AuthMode.FORGOT) "رمز عبور جدید" else "رمز عبور", fontSize = PdType.sp12)
                },
                leadingIcon = slot(S.`lambda$_1313284607`),
                isPassword = true
            )
        }

        AuthMessages(error, info, "auth")

        Button(
            onClick = submit,
            enabled = !busy,
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .testTag("auth_submit"),
            shape = PdShapes.md,
            colors = ButtonDefaults.buttonColors(containerColor = crimsonPrimary)
        ) {
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                Text(
                    when {
                        mode == AuthMode.LOGIN -> "ورود"
                        mode == AuthMode.REGISTER -> "ثبت\u200cنام"
                        codeSent -> "تغییر رمز عبور"
                        else -> "ارسال کد بازیابی"
                    },
                    fontSize = PdType.sp13_5,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        when (mode) {
            AuthMode.LOGIN -> TextButton(
                onClick = { switchMode(AuthMode.FORGOT) },
                modifier = Modifier.testTag("auth_forgot"),
                content = S.`lambda$_129289543`
            )
            AuthMode.FORGOT -> TextButton(
                onClick = { switchMode(AuthMode.LOGIN) },
                modifier = Modifier.testTag("auth_back"),
                content = S.`lambda$156848725`
            )
            AuthMode.REGISTER -> {}
        }

        if (mode != AuthMode.FORGOT) {
            TextButton(
                onClick = { switchMode(if (mode == AuthMode.LOGIN) AuthMode.REGISTER else AuthMode.LOGIN) },
                modifier = Modifier.testTag("auth_switch_mode")
            ) {
                Text(
                    if (mode == AuthMode.LOGIN) "حساب ندارید؟ ثبت\u200cنام کنید" else "حساب دارید؟ وارد شوید",
                    color = crimsonPrimary,
                    fontSize = PdType.sp12,
                    fontWeight = FontWeight.Bold
                )
            }

            // The host runs the sign-in; its three callbacks are the only way back here.
            OutlinedButton(
                onClick = {
                    error = null
                    info = null
                    if (googleLoginRequester == null) {
                        error = "ورود با گوگل در دسترس نیست"
                    } else {
                        googleBusy = true
                        googleLoginRequester.request(
                            onSuccess = { googleBusy = false; onDismiss() },
                            onError = { googleBusy = false; showError(it) },
                            onCancel = { googleBusy = false }
                        )
                    }
                },
                enabled = !busy,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .testTag("auth_google"),
                shape = PdShapes.md
            ) {
                if (googleBusy) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    GoogleLogo()
                    Spacer(Modifier.width(PdSpacing.sm))
                    Text(
                        if (mode == AuthMode.REGISTER) "ثبت\u200cنام با گوگل" else "ورود با گوگل",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = PdType.sp13_5,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

/** A single-line field of the account dialogs, in the search field's outlined style. */
/** The sign-in and profile dialogs' frame: a bordered surface with a scrolling column. */
@Composable
internal fun AuthDialogFrame(testTag: String, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // Sized by its content rather than by the platform's default dialog width. A window of that
    // width that measures the dialog at two widths on each pass (Robolectric's does, on a phone's
    // screen) is asked for a new pass whenever a text field in it is measured again: no end.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.5f), PdShapes.xxl)
                .testTag(testTag),
            shape = PdShapes.xxl,
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 8.dp
        ) {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(PdSpacing.xl),
                verticalArrangement = Arrangement.spacedBy(PdSpacing.sm),
                content = content
            )
        }
    }
}

@Composable
internal fun AuthField(
    value: String,
    onValueChange: (String) -> Unit,
    tag: String,
    label: @Composable () -> Unit,
    leadingIcon: @Composable () -> Unit,
    placeholder: (@Composable () -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    isPassword: Boolean = false,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .testTag(tag),
        label = label,
        placeholder = placeholder,
        leadingIcon = leadingIcon,
        singleLine = true,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (isPassword) KeyboardType.Password else keyboardType),
        shape = PdShapes.md,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = crimsonPrimary,
            focusedLabelColor = crimsonPrimary,
            unfocusedBorderColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f)
        )
    )
}

/** The last error (in the error colour) or, without one, the last server message. */
@Composable
internal fun AuthMessages(error: String?, info: String?, tagPrefix: String) {
    if (error != null) {
        Text(
            text = error,
            modifier = Modifier.testTag("${tagPrefix}_error"),
            color = MaterialTheme.colorScheme.error,
            fontSize = PdType.sp12
        )
    } else if (info != null) {
        Text(
            text = info,
            modifier = Modifier.testTag("${tagPrefix}_info"),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = PdType.sp12
        )
    }
}
