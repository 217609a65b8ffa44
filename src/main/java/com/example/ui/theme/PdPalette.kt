package com.example.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Full semantic color palette, holding the roles that every caller reads
 * from the same source.
 */
data class PdPalette(
    val isDark: Boolean,
    // Surfaces
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val onSurface: Color,
    val card: Color,
    val onCard: Color,
    val surfaceVariant: Color,
    val onSurfaceVariant: Color,
    // Structure
    val border: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textDisabled: Color,
    // Semantic accents
    val success: Color,
    val onSuccess: Color,
    val successContainer: Color,
    val onSuccessContainer: Color,
    val error: Color,
    val onError: Color,
    val errorContainer: Color,
    val onErrorContainer: Color,
    val bookmark: Color,
    val info: Color,
    val warning: Color,
    // Overlays
    val scrim: Color,
)
