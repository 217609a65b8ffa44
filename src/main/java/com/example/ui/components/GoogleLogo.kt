/*
 * Draws a multicolour G mark on a 20 dp canvas. It uses four stroked arcs on a ring inset by half
 * the stroke, plus a blue bar from the centre to the ring.
 */
package com.example.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

private val googleBlue  = Color(0xFF4285F4)
private val googleGreen = Color(0xFF34A853)
private val googleYellow = Color(0xFFFBBC05)
private val googleRed   = Color(0xFFEA4335)

@Composable
fun GoogleLogo(modifier: Modifier = Modifier) {
    Canvas(modifier = modifier.size(20.dp)) {
        drawGoogleLogo()
    }
}

private fun DrawScope.drawGoogleLogo() {
    val w = size.width
    val h = size.height
    // The stroke is 19% of the width, 3.8 dp at 20 dp. The arc box shrinks by one stroke and is
    // offset by half of one, so the stroke's outer edge meets the canvas edge.
    val stroke = w * 0.19f
    val arcSize = Size(w - stroke, h - stroke)
    val topLeft = Offset(stroke / 2f, stroke / 2f)

    fun seg(color: Color, start: Float, sweep: Float) {
        drawArc(
            color = color,
            startAngle = start,
            sweepAngle = sweep,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = Stroke(width = stroke, cap = StrokeCap.Butt)
        )
    }
    // Angles are in degrees, clockwise from 3 o'clock. The arcs span 180–275, 90–140, 25–90 and
    // −40–25, leaving gaps at 140–180 and 275–320.
    seg(googleRed,    180f, 95f)
    seg(googleYellow,  90f, 50f)
    seg(googleGreen,   25f, 65f)
    seg(googleBlue,   -40f, 65f)

    // Horizontal bar of the "G"
    drawRect(
        color = googleBlue,
        topLeft = Offset(w / 2f, h / 2f - stroke / 2f),
        size = Size(w / 2f - stroke / 2f, stroke)
    )
}
