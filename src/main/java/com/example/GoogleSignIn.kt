/*
 * Converts the helper's Result into one of three callbacks. A token is passed to googleLogin,
 * which reports success or error itself, so onSuccess is never called directly here.
 */
package com.example

import android.app.Activity
import com.example.data.auth.GoogleAuthHelper
import com.example.ui.viewmodel.PathodexViewModel

/**
 * Runs Google sign-in and hands the resulting token to [model]. A cancelled attempt
 * calls [onCancel]; any other failure calls [onError] with a message.
 */
internal suspend fun googleSignIn(
    activity: Activity,
    model: PathodexViewModel,
    onSuccess: () -> Unit,
    onError: (String) -> Unit,
    onCancel: () -> Unit,
) {
    GoogleAuthHelper.signIn(activity).fold(
        onSuccess = { idToken -> model.googleLogin(idToken, onSuccess, onError) },
        onFailure = { error ->
            val signInError = error as? GoogleAuthHelper.GoogleSignInException
            if (signInError?.kind == GoogleAuthHelper.FailureKind.CANCELLED) {
                onCancel()
            } else {
                // Uses the helper exception's message first, then the raw error's message, then
                // fixed fallback text.
                val message = signInError?.message ?: error.message ?: "ورود با گوگل ناموفق بود"
                // Every non-cancel failure gets the same fixed hint appended after a blank line.
                onError("$message\n\nمی\u200cتوانید با نام کاربری و رمز عبور هم وارد شوید.")
            }
        }
    )
}
