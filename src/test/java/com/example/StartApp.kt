package com.example

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import com.example.ui.viewmodel.PathodexViewModel
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as its users run it here (not part of the test run; see README): the backend
 * stand-in, then MainActivity against it. After the first sync it saves a screenshot of the window
 * to target/screenshots/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
class StartApp {
    @get:Rule(order = 0)
    val backend = object : ExternalResource() {
        override fun before() { println("backend: " + startBackendOnline()) }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        val vm = ViewModelProvider(rule.activity)[PathodexViewModel::class.java]
        rule.waitUntil(60_000) { vm.isServerConnected.value != null }
        rule.waitForIdle()

        // PixelCopy of the activity's window (Compose's captureToImage does not finish under Robolectric).
        val window = rule.activity.window
        val bitmap = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
        var result = -1
        PixelCopy.request(window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        val out = File("target/screenshots/start.png").absoluteFile
        out.parentFile.mkdirs()
        if (result == PixelCopy.SUCCESS) out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("synced: ${vm.allDiseases.value.size} pathogens, server connected: ${vm.isServerConnected.value}")
        println("screenshot: " + if (result == PixelCopy.SUCCESS) out else "failed ($result)")
        println("on screen:")
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { root ->
            fun walk(node: androidx.compose.ui.semantics.SemanticsNode) {
                val texts = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
                    ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "[$it]" }
                if (texts != null) println("  $texts")
                node.children.forEach(::walk)
            }
            println("-- window")
            walk(root)
        }
    }
}
