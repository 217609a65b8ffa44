/*
 * Turns a per-string key function into an index-based one through items[it].
 */
package com.example.ui.screens

private class FlashcardItemKey(private val key: Function1<String, Any>, private val items: List<String>) : Function1<Int, Any> {
    override fun invoke(it: Int): Any = key(items[it])
}
