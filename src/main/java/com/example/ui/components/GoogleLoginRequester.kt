/*
 * Separates the screen from how sign-in runs; results arrive only through the three callbacks.
 */
package com.example.ui.components

/**
 * Strategy interface: the screen asks the host to launch a Google sign-in flow
 * and call back with the result.
 */
interface GoogleLoginRequester {
    fun request(onSuccess: () -> Unit, onError: (String) -> Unit, onCancel: () -> Unit)
}
