/*
 * A key function that returns null for every item, so no item gets an explicit key.
 */
package com.example.ui.screens

/** Item key provider that supplies no key. */
internal object ExplorerPathogenNoKey : Function1<Any?, Nothing?> {
    override operator fun invoke(item: Any?): Nothing? {
        return null
    }
}
