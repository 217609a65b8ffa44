/*
 * Turns an incoming link URI into a Link that names the destination screen. The id and slug are
 * filled in only for disease and category routes. A companion pair of methods switches the
 * link-handling activity-alias on or off through the package manager and reads that setting back.
 * The Uri overload only takes out the host and path segments, then hands them to the string
 * overload, which does the matching. That overload can therefore be called without a Uri.
 */
package com.example.util

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import com.example.data.model.SiteUrls

/**
 * Handles incoming `https://app.example/…` App Links.
 *
 * Supported routes:
 *   /disease/<id>  or  /disease/<id>-<slug>   → disease details
 *   /category/<key>                            → category filter list
 *   /taxonomy  /quiz  /about  /study  /compare → top-level screens
 *
 * The return value (a [Link]) tells the caller which screen to navigate to and,
 * when relevant, the numeric id or slug to carry along.
 */
object DeepLinks {

    data class Link(val route: String, val id: Int?, val slug: String?)

    /** Component name of the deep-link activity-alias. */
    const val ALIAS_NAME = "com.example.DeepLink"

    /** Enable or disable the activity-alias so the OS handles or refuses these links. */
    fun apply(context: Context, enabled: Boolean) {
        try {
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context.packageName, ALIAS_NAME),
                if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        } catch (_: Exception) {
            // Ignored.
        }
    }

    /**
     * Anything other than an explicit disabled state counts as enabled, including the default
     * state set in the manifest.
     */
    fun isEnabled(context: Context): Boolean =
        context.packageManager.getComponentEnabledSetting(ComponentName(context.packageName, ALIAS_NAME)) !=
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED

    fun parse(uri: Uri?): Link? {
        if (uri == null) return null
        val host = uri.host
        val segments = uri.pathSegments
        return parse(host, segments)
    }

    fun parse(host: String?, segments: List<String>): Link? {
        // The host must equal "app.example" (case ignored) once the scheme is removed from the
        // constant; every other host, or a null host, yields null.
        if (!host.equals(SiteUrls.BASE.removePrefix("https://"), ignoreCase = true)) return null
        if (segments.isEmpty()) return null
        return when (segments.first()) {
            "disease" -> {
                val raw = segments.getOrNull(1) ?: return null
                // The id is the digits before the first hyphen, so "42-flu" gives id 42 and slug
                // "42-flu". A segment with no leading number, such as "flu", returns null.
                val id = raw.substringBefore('-').substringBefore('/').toIntOrNull() ?: return null
                Link("disease", id, raw)
            }
            "category" -> Link("category", null, segments.getOrNull(1))
            "taxonomy", "quiz", "about", "study", "compare" -> Link(segments.first(), null, null)
            else -> null
        }
    }
}
