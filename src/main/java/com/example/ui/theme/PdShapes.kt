/*
 * Wraps the radius scale in reusable rounded-corner shapes, one per step, for shape parameters.
 */
package com.example.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape

/** Shared corner shapes, so every surface shares the same radius vocabulary. */
object PdShapes {
    val xs = RoundedCornerShape(PdRadius.xs)
    val sm = RoundedCornerShape(PdRadius.sm)
    val md = RoundedCornerShape(PdRadius.md)
    val lg = RoundedCornerShape(PdRadius.lg)
    val xl = RoundedCornerShape(PdRadius.xl)
    val xxl = RoundedCornerShape(PdRadius.xxl)
    /**
     * Compose shrinks oversized corners to fit, so 999dp gives fully rounded ends.
     */
    val pill = RoundedCornerShape(PdRadius.pill)
}
