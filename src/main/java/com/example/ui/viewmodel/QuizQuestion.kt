package com.example.ui.viewmodel

import com.example.data.model.Disease

// ─── domain models ────────────────────────────────────────────────────────────

data class QuizQuestion(
    val title: String,
    val badge: String,
    val clueImage: String? = null,
    val clueExcerpt: String? = null,
    val options: List<String>,
    val correctAnswer: String,
    val targetDisease: Disease
)
