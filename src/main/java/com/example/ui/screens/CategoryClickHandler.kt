/*
 * Wraps a category string and a callback so that invoking it reports that category.
 */
package com.example.ui.screens

/* ── chip click ──────────────────────────────────────────────────────────── */
internal class CategoryClickHandler(private val onCategoryChange: (String) -> Unit, private val cat: String) : () -> Unit {
    override fun invoke() = onCategoryChange(cat)
}
