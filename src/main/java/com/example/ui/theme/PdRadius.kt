/*
 * Fixed corner radii in dp, stepping from 4 up to a 999 pill value.
 */
package com.example.ui.theme

import androidx.compose.ui.unit.dp

/** Corner radii scale (dp). */
object PdRadius {
    val xs = 4.dp
    val sm = 8.dp
    val md = 12.dp
    val lg = 16.dp
    val xl = 20.dp
    val xxl = 24.dp
    val xxxl = 28.dp
    val pill = 999.dp
}
