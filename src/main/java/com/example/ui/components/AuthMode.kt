package com.example.ui.components

/**
 * Modes of the sign-in dialog.
 *
 * LOGIN    → Sign in.
 * REGISTER → Register.
 * FORGOT   → Password recovery.
 */
enum class AuthMode { LOGIN, REGISTER, FORGOT }
