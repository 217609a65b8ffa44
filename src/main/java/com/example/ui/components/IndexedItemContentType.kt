/*
 * Content-type lookup that bounds-checks the index against items, then always returns null.
 */
package com.example.ui.components

class IndexedItemContentType<T>(
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is read only for the index check; items carry no content type.
        items[index]
        return null
    }
}
