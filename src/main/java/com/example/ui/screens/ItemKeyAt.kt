/*
 * Maps an index to key(items[index]), and an index outside the list throws.
 */
package com.example.ui.screens

/* Maps a lazy item index to the key of the item at that index. */
class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
