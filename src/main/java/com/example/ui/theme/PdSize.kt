/*
 * Fixed dp sizes for touch targets, icons, bars and card layouts, read directly as constants.
 */
package com.example.ui.theme

import androidx.compose.ui.unit.dp

/** Standardized component/element sizes. */
object PdSize {
    /**
     * 48dp matches the Material minimum touch target size.
     */
    val touchTarget = 48.dp
    val iconXs = 14.dp
    val iconSm = 16.dp
    val iconMd = 20.dp
    val iconLg = 24.dp
    val buttonHeight = 48.dp
    val buttonHeightSm = 40.dp
    val chipHeight = 32.dp
    val listThumb = 50.dp
    val avatar = 40.dp
    val iconTile = 36.dp
    val treeDot = 6.dp

    val topBarHeight = 64.dp
    val bottomBarHeight = 64.dp

    // searchFieldHeight: 56dp
    val searchFieldHeight = 56.dp

    // Grid card: overall height, media block and gradient strip.
    val gridCardHeight = 236.dp
    /**
     * Of the 236dp card height, the 112dp media block leaves 124dp for the rest.
     */
    val gridMediaHeight = 112.dp
    val gridGradientHeight = 30.dp

    // Flashcard face media block height.
    val flashMediaHeight = 260.dp

    val contentCardMaxHeight = 520.dp
}
