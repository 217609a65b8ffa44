/*
 * Composable helpers that turn a transmission level or host role string into a theme colour, plus
 * a default section icon. JvmName makes the JVM class TaxonomyIconsKt.
 */
@file:JvmName("TaxonomyIconsKt")

package com.example.ui.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MonitorHeart
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Reads the current theme, so it must be called during composition. Null or unlisted values get
 * onSurfaceVariant.
 */
@Composable
fun transmissionLevelColor(level: String?): Color = when (level) {
    "primary" -> crimsonPrimary
    "secondary" -> Pd.warning
    else -> MaterialTheme.colorScheme.onSurfaceVariant
}

@Composable
fun hostRoleColor(role: String?): Color = when (role) {
    "vector" -> MaterialTheme.colorScheme.tertiary
    "host" -> MaterialTheme.colorScheme.error
    "accidental" -> Pd.info
    "reservoir" -> MaterialTheme.colorScheme.primary
    else -> MaterialTheme.colorScheme.onSurfaceVariant
}

/** Default section icon. */
fun getDefaultSectionIcon(): ImageVector = Icons.Default.MonitorHeart
