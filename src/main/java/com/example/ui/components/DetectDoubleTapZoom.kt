/*
 * Double tap toggles the shared zoom state: above 1.2 it resets scale to 1 and clears both
 * offsets, otherwise it jumps to 2.4 and leaves the offsets as they are.
 */
package com.example.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectDoubleTapZoom(
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
) {
    detectTapGestures(
        onDoubleTap = {
            // Double tap toggles between the fitted view and a fixed zoom level
            if (scale.floatValue > 1.2f) {
                // Clearing the offsets keeps the fitted view from staying shifted.
                scale.floatValue = 1f
                offsetX.floatValue = 0f
                offsetY.floatValue = 0f
            } else {
                scale.floatValue = 2.4f
            }
        }
    )
}
