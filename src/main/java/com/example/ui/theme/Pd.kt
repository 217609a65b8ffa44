/*
 * Gives composables short access to the colors of the palette supplied through LocalPdPalette, so
 * code can read Pd.card instead of LocalPdPalette.current.card. The getters keep no state and look
 * the local up again on every read, so each returns the palette from the nearest provider above
 * the caller.
 */
package com.example.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

object Pd {
    val palette: PdPalette
        /**
         * Reading a composition local's current value is only allowed during composition, and the
         * read-only mark lets this getter run without creating a group of its own.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalPdPalette.current

    /**
     * Each color getter repeats that lookup and returns one field, with no logic of its own.
     */
    val background: Color @Composable @ReadOnlyComposable get() = LocalPdPalette.current.background
    val surface: Color @Composable @ReadOnlyComposable get() = LocalPdPalette.current.surface
    val card: Color @Composable @ReadOnlyComposable get() = LocalPdPalette.current.card
    val border: Color @Composable @ReadOnlyComposable get() = LocalPdPalette.current.border
    val textPrimary: Color @Composable @ReadOnlyComposable get() = LocalPdPalette.current.textPrimary
    val textSecondary: Color @Composable @ReadOnlyComposable get() = LocalPdPalette.current.textSecondary
    val textDisabled: Color @Composable @ReadOnlyComposable get() = LocalPdPalette.current.textDisabled
    val success: Color @Composable @ReadOnlyComposable get() = LocalPdPalette.current.success
    val error: Color @Composable @ReadOnlyComposable get() = LocalPdPalette.current.error
    val bookmark: Color @Composable @ReadOnlyComposable get() = LocalPdPalette.current.bookmark
    val info: Color @Composable @ReadOnlyComposable get() = LocalPdPalette.current.info
    val warning: Color @Composable @ReadOnlyComposable get() = LocalPdPalette.current.warning
}
