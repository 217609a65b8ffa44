/*
 * Icon sizes by role, taken from the PdSize icon scale.
 */
package com.example.ui.theme

import androidx.compose.ui.unit.Dp

object PdIcons {
    /** Icon inside a small action button. */
    val actionSm: Dp = PdSize.iconSm

    /** Leading icon of a compact list row. */
    val listLeadingSm: Dp = PdSize.iconMd
}
