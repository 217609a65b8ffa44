package com.example.ui.components

/** Default content type: every item maps to null. */
private object NullItemKey : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
