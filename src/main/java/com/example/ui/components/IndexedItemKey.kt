/*
 * Adapts an (index, item) key function to an index-only lookup; bad indices throw.
 */
package com.example.ui.components

class IndexedItemKey<T>(
    private val key: ((index: Int, item: T) -> Any),
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(index, items[index])
    }
}
