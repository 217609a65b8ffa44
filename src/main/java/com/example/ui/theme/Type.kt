/*
 * The app's Material 3 type scale: Material's default sizes and weights, all set in the bundled
 * Vazirmatn face, which carries the Persian glyphs.
 */
package com.example.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.example.R

/**
 * Every style below uses this one family, which is built from a single font resource declared with
 * Font's default weight and style.
 */
val Vazirmatn = FontFamily(Font(R.font.vazirmatn))

/**
 * Material's default scale. It is read only for its sizes, weights, line heights and spacing, and
 * each role below copies its style with just the family swapped.
 */
private val base = Typography()

/**
 * The val has the same name as Material's Typography class, so the call on the right builds a new
 * scale. All fifteen roles are set here, and any role left out would keep the default family
 * instead of Vazirmatn.
 */
val Typography = Typography(
    displayLarge = base.displayLarge.copy(fontFamily = Vazirmatn),
    displayMedium = base.displayMedium.copy(fontFamily = Vazirmatn),
    displaySmall = base.displaySmall.copy(fontFamily = Vazirmatn),
    headlineLarge = base.headlineLarge.copy(fontFamily = Vazirmatn),
    headlineMedium = base.headlineMedium.copy(fontFamily = Vazirmatn),
    headlineSmall = base.headlineSmall.copy(fontFamily = Vazirmatn),
    titleLarge = base.titleLarge.copy(fontFamily = Vazirmatn),
    titleMedium = base.titleMedium.copy(fontFamily = Vazirmatn),
    titleSmall = base.titleSmall.copy(fontFamily = Vazirmatn),
    bodyLarge = base.bodyLarge.copy(fontFamily = Vazirmatn),
    bodyMedium = base.bodyMedium.copy(fontFamily = Vazirmatn),
    bodySmall = base.bodySmall.copy(fontFamily = Vazirmatn),
    labelLarge = base.labelLarge.copy(fontFamily = Vazirmatn),
    labelMedium = base.labelMedium.copy(fontFamily = Vazirmatn),
    labelSmall = base.labelSmall.copy(fontFamily = Vazirmatn),
)
