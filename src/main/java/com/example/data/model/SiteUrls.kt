package com.example.data.model

/** The public web site's addresses. */
object SiteUrls {
    const val BASE = "https://app.example"

    /** Joins a root-absolute path to the site's base; a full URL passes through unchanged. */
    fun absolute(path: String): String =
        if (path.startsWith("http://") || path.startsWith("https://")) path
        else BASE + (if (path.startsWith("/")) path else "/$path")
}
