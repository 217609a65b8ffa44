/*
 * Returns the whole list for "all", else only that category's diseases.
 */
package com.example.ui.viewmodel

import com.example.data.model.Disease

internal fun List<Disease>.flashcardDeck(category: String): List<Disease> = if (category == "all") this else filter { it.category == category }
