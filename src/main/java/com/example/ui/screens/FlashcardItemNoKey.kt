/*
 * Returns null for any string and ignores its argument.
 */
package com.example.ui.screens

private object FlashcardItemNoKey : Function1<String, Nothing?> {
    override fun invoke(item: String): Nothing? = null
}
