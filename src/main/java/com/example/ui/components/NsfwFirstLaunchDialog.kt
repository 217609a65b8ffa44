/*
 * Shows a first-launch medical-content notice as a modal dialog that the user cannot dismiss, and
 * reports their image-display choice through a single callback. The dialog holds no state of its
 * own. Each of its two buttons calls onAccept with a fixed Boolean, false for normal viewing and
 * true for blurred viewing. The caller decides when to show the dialog and must remove it once
 * onAccept fires.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MedicalServices
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType
import com.example.ui.theme.crimsonPrimary

/**
 * onAccept receives true only from the outlined blur button and false only from the filled
 * normal-view button, so every exit from the dialog carries an explicit choice.
 */
@Composable
fun NsfwFirstLaunchDialog(
    onAccept: (isBlurViewEnabled: Boolean) -> Unit
) {
    // Back presses and outside taps are both disabled, and onDismissRequest does nothing, so
    // pressing one of the two buttons is the only way to close the dialog.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        // Padding comes before the border in the modifier chain, so the border is drawn inside the
        // padded area. It reuses PdShapes.xxl so its corners line up with the Surface's own shape.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(PdSpacing.lg)
                .border(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.5f), PdShapes.xxl)
                .testTag("nsfw_dialog"),
            shape = PdShapes.xxl,
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 8.dp
        ) {
            // Every child is centred horizontally, so the icon badge and the two short headings
            // sit in the middle while the body text and buttons stretch across the padded width.
            Column(
                modifier = Modifier.padding(PdSpacing.xl),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Icon Header
                Box(
                    modifier = Modifier
                        .size(54.dp)
                        .clip(PdShapes.lg)
                        .background(crimsonPrimary.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center
                ) {
                    // The content description gives screen readers a spoken label for the icon.
                    // The icon sits on a 54 dp badge filled with crimsonPrimary at 12% alpha, and
                    // the badge is clipped to PdShapes.lg.
                    Icon(
                        imageVector = Icons.Filled.MedicalServices,
                        contentDescription = "هشدار محتوای بالینی",
                        modifier = Modifier.size(28.dp),
                        tint = crimsonPrimary
                    )
                }

                Spacer(modifier = Modifier.height(PdSpacing.cozy))

                // This small bold crimson line sits above the larger black-weight title and acts
                // as a category label.
                Text(
                    text = "پروتکل تصاویر بالینی و پاتولوژی",
                    color = crimsonPrimary,
                    fontSize = PdType.sp11,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = "اطلاعیه محتوای پزشکی",
                    modifier = Modifier
                        .padding(top = PdSpacing.xs, bottom = PdSpacing.sm),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = PdType.sp18,
                    fontWeight = FontWeight.Black
                )

                // Justified alignment with a fixed 20 sp line height keeps this long right-to-left
                // paragraph evenly spaced.
                Text(
                    text = "سامانه پاتودکس شامل تصاویر واقعی از ضایعات بالینی، بافت‌شناسی و نمونه‌های میکروسکوپی عوامل بیماری‌زا است. نحوه نمایش اولیه تصاویر را انتخاب کنید:",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = PdType.sp12_5,
                    textAlign = TextAlign.Justify,
                    lineHeight = PdType.sp20
                )

                // The filled primary button calls onAccept(false), which turns blur off, and is
                // the one labelled as recommended.
                Spacer(modifier = Modifier.height(PdSpacing.xl))

                // Actions
                Button(
                    onClick = { onAccept(false) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                        .testTag("accept_normal_view_button"),
                    shape = PdShapes.md,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = crimsonPrimary
                    )
                ) {
                    Text("نمایش عادی (توصیه شده)", fontSize = PdType.sp13_5, fontWeight = FontWeight.Bold)
                }

                Spacer(modifier = Modifier.height(PdSpacing.sm))

                // The outlined button calls onAccept(true). It keeps the same 46 dp height, md
                // shape and full width as the primary button, so the two options line up.
                OutlinedButton(
                    onClick = { onAccept(true) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                        .testTag("accept_blur_view_button"),
                    shape = PdShapes.md
                ) {
                    // The label uses the same size and weight as the primary button's text, so
                    // only the button style tells the two choices apart.
                    Text("نمایش با بلور (برای تحصیلکردگان)", fontSize = PdType.sp13_5, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
