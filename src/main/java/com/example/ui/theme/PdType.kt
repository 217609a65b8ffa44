/*
 * Read-only TextUnit constants for font sizes from 9sp to 32sp, each named after its own sp
 * value, so callers choose an exact size rather than a semantic role.
 */
package com.example.ui.theme

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Font size tokens (sp).
 */
object PdType {

    /**
     * An underscore stands for the decimal point: sp9_5 is 9.5sp and sp16_5 is 16.5sp.
     */
    val sp9: TextUnit = 9.sp

    val sp9_5: TextUnit = 9.5.sp

    val sp10: TextUnit = 10.sp

    val sp10_5: TextUnit = 10.5.sp

    val sp11: TextUnit = 11.sp

    val sp11_5: TextUnit = 11.5.sp

    val sp12: TextUnit = 12.sp

    val sp12_5: TextUnit = 12.5.sp

    val sp13: TextUnit = 13.sp

    val sp13_5: TextUnit = 13.5.sp

    val sp14: TextUnit = 14.sp

    val sp14_5: TextUnit = 14.5.sp

    val sp15: TextUnit = 15.sp

    val sp16: TextUnit = 16.sp

    /** A 16sp line height for 12sp body paragraphs. */
    val sp16_text: TextUnit = 16.sp

    val sp16_5: TextUnit = 16.5.sp

    val sp17: TextUnit = 17.sp

    val sp18: TextUnit = 18.sp

    val sp20: TextUnit = 20.sp

    val sp22: TextUnit = 22.sp

    val sp23: TextUnit = 23.sp

    val sp24: TextUnit = 24.sp

    val sp28: TextUnit = 28.sp

    val sp32: TextUnit = 32.sp
}
