/*
 * Builds the app's Material 3 theme from a light/dark mode choice and an accent pack.
 * PathodexTheme works out whether to use dark mode, looks up the accent and picks a matching
 * neutral palette, then passes both to lightSchemeFor or darkSchemeFor. The accent tones fill the
 * primary and secondary roles and the palette fills every other role. The same palette is also
 * published through LocalPdPalette, so custom tokens match MaterialTheme colours, and a side
 * effect keeps the system bars transparent with icons that contrast with the theme.
 */
package com.example.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/** The [PdShapes] scale, mapped onto Material's [Shapes]. */
private val PdMaterialShapes = Shapes(
    extraSmall = PdShapes.xs,
    small = PdShapes.sm,
    medium = PdShapes.md,
    large = PdShapes.lg,
    extraLarge = PdShapes.xl,
)

/** Build a full M3 [ColorScheme] from the accent tone + the neutral palette. */
private fun lightSchemeFor(accent: ThemeAccent, p: PdPalette): ColorScheme = lightColorScheme(
    primary = accent.light.primary,
    onPrimary = accent.light.onPrimary,
    primaryContainer = accent.light.container,
    onPrimaryContainer = accent.light.onContainer,
    secondary = accent.light.primary,
    onSecondary = accent.light.onPrimary,
    secondaryContainer = accent.light.container,
    onSecondaryContainer = accent.light.onContainer,
    tertiary = p.success,
    onTertiary = p.onSuccess,
    tertiaryContainer = p.successContainer,
    onTertiaryContainer = p.onSuccessContainer,
    background = p.background,
    onBackground = p.onBackground,
    surface = p.surface,
    onSurface = p.onSurface,
    surfaceVariant = p.surfaceVariant,
    onSurfaceVariant = p.onSurfaceVariant,
    surfaceTint = Color.Transparent,
    inverseSurface = p.textPrimary,
    inverseOnSurface = p.background,
    error = p.error,
    onError = p.onError,
    errorContainer = p.errorContainer,
    onErrorContainer = p.onErrorContainer,
    outline = p.border,
    outlineVariant = p.border.copy(alpha = 0.6f),
    scrim = p.scrim,
)

/**
 * Mirrors lightSchemeFor field for field but reads accent.dark. Secondary reuses the primary
 * tones, tertiary carries the success colours, and surfaceTint is transparent so elevated surfaces
 * get no accent tint. A change to one scheme needs the same change in the other.
 */
private fun darkSchemeFor(accent: ThemeAccent, p: PdPalette): ColorScheme = darkColorScheme(
    primary = accent.dark.primary,
    onPrimary = accent.dark.onPrimary,
    primaryContainer = accent.dark.container,
    onPrimaryContainer = accent.dark.onContainer,
    secondary = accent.dark.primary,
    onSecondary = accent.dark.onPrimary,
    secondaryContainer = accent.dark.container,
    onSecondaryContainer = accent.dark.onContainer,
    tertiary = p.success,
    onTertiary = p.onSuccess,
    tertiaryContainer = p.successContainer,
    onTertiaryContainer = p.onSuccessContainer,
    background = p.background,
    onBackground = p.onBackground,
    surface = p.surface,
    onSurface = p.onSurface,
    surfaceVariant = p.surfaceVariant,
    onSurfaceVariant = p.onSurfaceVariant,
    surfaceTint = Color.Transparent,
    inverseSurface = p.textPrimary,
    inverseOnSurface = p.background,
    error = p.error,
    onError = p.onError,
    errorContainer = p.errorContainer,
    onErrorContainer = p.onErrorContainer,
    outline = p.border,
    outlineVariant = p.border.copy(alpha = 0.6f),
    scrim = p.scrim,
)

@Composable
fun PathodexTheme(
    mode: String = "system",       // "light" | "dark" | "system"
    accentId: String = DefaultAccentId,
    content: @Composable () -> Unit,
) {
    val systemDark = isSystemInDarkTheme()
    // Any mode other than exactly "dark" or "light" follows the system setting, so "Dark" with a
    // capital letter behaves like "system".
    val dark = when (mode) {
        "dark" -> true
        "light" -> false
        else -> systemDark
    }
    val accent = accentById(accentId)
    val palette = if (dark) darkPdPalette() else lightPdPalette()
    // The palette and the scheme both come from the same dark flag, so LocalPdPalette and
    // MaterialTheme colours never disagree about light or dark.
    val colorScheme = if (dark) darkSchemeFor(accent, palette) else lightSchemeFor(accent, palette)

    // Edge-to-edge. Tell the system bars to stay transparent and
    // drive their icon colour from the active theme.
    val view = LocalView.current
    // Edit mode is the layout preview, which has no real window to configure.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful recomposition, so the bar icons follow a change
        // of mode or of the system setting.
        SideEffect {
            // When the view's context is not itself an Activity, the cast yields null and the bars
            // are left unchanged.
            val window = (view.context as? Activity)?.window ?: return@SideEffect
            // Content now draws behind the status and navigation bars, so screens must apply
            // insets themselves.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.statusBarColor = Color.Transparent.toArgb()
            window.navigationBarColor = Color.Transparent.toArgb()
            val insets = WindowCompat.getInsetsController(window, view)
            // A light appearance means dark icons, so light mode gets dark icons on the
            // transparent bars and dark mode gets light icons.
            insets.isAppearanceLightStatusBars = !dark
            insets.isAppearanceLightNavigationBars = !dark
        }
    }

    // The palette is provided around MaterialTheme so content can read both the custom tokens and
    // the Material colour scheme.
    CompositionLocalProvider(LocalPdPalette provides palette) {
        MaterialTheme(
            colorScheme = colorScheme,
            shapes = PdMaterialShapes,
            typography = Typography,
            content = content,
        )
    }
}
