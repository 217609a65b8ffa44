/*
 * Wraps the platform TextToSpeech engine so text can be spoken in US English at a slightly slowed
 * rate. Calls to speak are ignored until the asynchronous init callback reports success. They are
 * also ignored after shutdown.
 */
package com.example.util

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

class TextToSpeechHelper(context: Context) : TextToSpeech.OnInitListener {
    private var tts: TextToSpeech? = null
    private var isReady = false

    init {
        tts = TextToSpeech(context.applicationContext, this)
    }

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val result = tts?.setLanguage(Locale.US)
            // The helper stays not ready if US English data is missing or unsupported, so every
            // speak call then does nothing.
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                isReady = true
                tts?.setSpeechRate(0.9f)
            }
        }
    }

    fun speak(text: String?) {
        if (text.isNullOrBlank() || !isReady) return
        // Stopping first, together with QUEUE_FLUSH, means a new request cuts off any speech
        // already playing instead of queuing behind it.
        tts?.stop()
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "pathodex_tts_${System.currentTimeMillis()}")
    }

    fun shutdown() {
        try {
            tts?.stop()
            tts?.shutdown()
        } catch (e: Exception) {
            // Ignore shutdown issues
        }
        tts = null
        isReady = false
    }
}
