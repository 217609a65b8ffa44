/*
 * Separates the screen from how sign-in runs; results arrive only through the three callbacks.
 */
package com.example.ui.components

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Strategy interface: the screen asks the host to launch a Google sign-in flow
 * and call back with the result.
 */
interface GoogleLoginRequester {
    fun request(onSuccess: () -> Unit, onError: (String) -> Unit, onCancel: () -> Unit)
}

/** The host activity's requester; null where no host provides one. */
val LocalGoogleLoginRequester = staticCompositionLocalOf<GoogleLoginRequester?> { null }
