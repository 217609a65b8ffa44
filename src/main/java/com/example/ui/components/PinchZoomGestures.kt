/*
 * Restarts trackPinchZoomAndPan for every new gesture. The scale and offset states persist between
 * gestures, while each tracking pass ends when all pointers lift.
 */
package com.example.ui.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.pinchZoomGestures(
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
) {
    awaitEachGesture {
        trackPinchZoomAndPan(
            scale = scale,
            offsetX = offsetX,
            offsetY = offsetY
        )
    }
}
