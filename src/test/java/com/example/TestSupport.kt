package com.example

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.example.stubs.BackendStub
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper (and its clock) while real time passes for the network threads, until
 * [condition] holds; fails after [timeoutMs].
 */
fun awaitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/**
 * Readies a first launch of the app as it runs here: starts the backend stand-in, puts the device
 * online (Robolectric's default network lacks the internet capability that the repository's
 * isNetworkAvailable asks for), and makes the view-model factory forget the application of an
 * earlier test, whose settings it would otherwise hand to the next view model.
 */
fun startBackendOnline(): String {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
        .apply { isAccessible = true }.set(null, null)
    val url = BackendStub.start()
    val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
    val online = ShadowNetworkCapabilities.newInstance()
    shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
    return url
}

/** Hands the link https://app.example[path] to the running activity as the system hands a later link. */
fun MainActivity.openLink(path: String) {
    val launch = intent
    // onNewIntent is protected.
    MainActivity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java)
        .apply { isAccessible = true }
        .invoke(this, Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example$path")))
    // The test's activity scenario knows its activity by the launch intent, which onNewIntent
    // replaced: give it back.
    intent = launch
}
