/*
 * Tracks one pointer gesture from the first press until every pointer lifts, updating the shared
 * scale and offsets from each event. Scale is multiplied by each event's zoom factor and clamped
 * to the range 1 to 4, and the offsets reset once the scale falls back near 1.
 */
package com.example.ui.components

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChanged

internal suspend fun AwaitPointerEventScope.trackPinchZoomAndPan(
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
) {
    // Passing requireUnconsumed = false lets tracking start even when another handler has already
    // consumed the press.
    awaitFirstDown(requireUnconsumed = false)

    do {
        val event = awaitPointerEvent()
        val pointerCount = event.changes.count { it.pressed }
        val isZoomed = scale.floatValue > 1.02f

        // Single-finger events are only handled (and consumed) while zoomed in,
        // so the pager can still swipe at normal scale
        if (pointerCount >= 2 || isZoomed) {
            val zoom = event.calculateZoom()
            val pan = event.calculatePan()
            // For example, scale 3.5 with a zoom of 1.3 gives 4.55, which is clamped to 4.
            val newScale = (scale.floatValue * zoom).coerceIn(1f, 4f)

            scale.floatValue = newScale

            // This uses the same 1.02 threshold as isZoomed, so a scale treated as unzoomed never
            // keeps a pan offset.
            if (newScale > 1.02f) {
                offsetX.floatValue = offsetX.floatValue + pan.x
                offsetY.floatValue = offsetY.floatValue + pan.y
            } else {
                offsetX.floatValue = 0f
                offsetY.floatValue = 0f
            }

            event.changes.forEach { change ->
                if (change.positionChanged()) {
                    change.consume()
                }
            }
        }
    } while (event.changes.any { it.pressed })
}
