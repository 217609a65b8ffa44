/*
 * Works the same way for content types, and its result may be null.
 */
package com.example.ui.screens

private class FlashcardItemContentType(private val contentType: Function1<String, Any?>, private val items: List<String>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
