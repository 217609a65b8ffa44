/*
 * Turns a per-string key function into an index-based one through items[index].
 */
package com.example.ui.screens

private class FlashcardItemKey(private val key: Function1<String, Any>, private val items: List<String>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
