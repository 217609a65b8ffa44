package com.example.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * رنگ‌های تم‌دار برای یک accent در یک حالت (Light/Dark).
 *
 * - primary / onPrimary : رنگ اصلی و رنگ محتوای روی آن
 * - container / onContainer : سطوح tinted و رنگ محتوای روی آن
 */
data class AccentTone(
    val primary: Color,
    val onPrimary: Color,
    val container: Color,
    val onContainer: Color,
)
