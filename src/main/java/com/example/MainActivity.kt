/*
 * Hosts the Compose UI, applying theme mode and accent from the shared view model and routing deep
 * links. A link can arrive with the launch intent in onCreate or with a later one in onNewIntent.
 * Both write to the same state flow, which DeepLinkRouter collects. The router then sets the flow
 * back to null through onLinkHandled.
 */
package com.example

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import com.example.ui.components.GoogleLoginRequester
import com.example.ui.components.LocalGoogleLoginRequester
import com.example.ui.theme.PathodexTheme
import com.example.ui.viewmodel.PathodexViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    private val viewModel: PathodexViewModel by viewModels()
    /**
     * Null means no pending link. A new intent overwrites any link that has not been handled yet.
     */
    private val deepLink = MutableStateFlow<Uri?>(null)

    /** Runs Google sign-in for the sign-in dialog and reports back through its callbacks. */
    private val googleLoginRequester = object : GoogleLoginRequester {
        override fun request(onSuccess: () -> Unit, onError: (String) -> Unit, onCancel: () -> Unit) {
            lifecycleScope.launch { googleSignIn(this@MainActivity, viewModel, onSuccess, onError, onCancel) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Deep link the app was launched with, if any. A recreated activity (after a rotation,
        // say) has routed it already.
        if (savedInstanceState == null) deepLink.value = intent?.data

        setContent {
            val themeMode by viewModel.themeMode.collectAsState()
            val accentId by viewModel.accentId.collectAsState()
            val link by deepLink.collectAsState()
            PathodexTheme(
                mode = themeMode,
                accentId = accentId,
            ) {
                ProvideAppDirection {
                    // remember keeps one lambda instance across recompositions, so DeepLinkRouter
                    // always gets the same callback object.
                    val clearDeepLink = remember { { deepLink.value = null } }
                    DeepLinkRouter(
                        deepLink = link,
                        viewModel = viewModel,
                        onLinkHandled = clearDeepLink,
                    )
                    CompositionLocalProvider(LocalGoogleLoginRequester provides googleLoginRequester) {
                        PathodexApp(viewModel = viewModel)
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this intent instead of the original launch
        // intent.
        setIntent(intent)
        deepLink.value = intent.data
    }
}
