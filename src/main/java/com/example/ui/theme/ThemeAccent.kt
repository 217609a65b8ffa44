package com.example.ui.theme

/**
 * The accent pack — the colour identity of a theme. Each pack swaps the
 * primary / container action role, while the semantic + neutral tokens
 * stay fixed.
 */
data class ThemeAccent(
    val id: String,
    val labelFa: String,
    val light: AccentTone,
    val dark: AccentTone,
)
