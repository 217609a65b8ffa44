/*
 * Read-only Dp constants forming a shared spacing scale from 2dp to 48dp, plus a few
 * single-purpose insets; nothing here holds state.
 */
package com.example.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The shared spacing tokens.
 */
object PdSpacing {

    val xxs: Dp = 2.dp
    val xs: Dp = 4.dp
    val sm: Dp = 8.dp
    val md: Dp = 12.dp
    val lg: Dp = 16.dp
    val xl: Dp = 20.dp
    val xxl: Dp = 24.dp
    val xxxl: Dp = 32.dp
    val huge: Dp = 48.dp

    /**
     * These are in-between steps off the main scale, e.g. compact at 10dp lies between sm at 8dp
     * and md at 12dp.
     */
    val micro: Dp = 3.dp
    val tight: Dp = 6.dp
    val compact: Dp = 10.dp
    val cozy: Dp = 14.dp
    val roomy: Dp = 18.dp

    /** Taxonomy tree indent. */
    val treeIndent: Dp = 9.dp

    /** Bottom padding of scrolling content. */
    val scrollBottomInset: Dp = 85.dp

    /** Bottom padding of a bottom sheet's content. */
    val sheetBottomInset: Dp = 40.dp
}
