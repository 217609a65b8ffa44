package com.example.ui.components

/**
 * Modos de la pantalla de acceso.
 *
 * LOGIN    → Inicio de sesión.
 * REGISTER → Registro.
 * FORGOT   → Recuperación de contraseña.
 */
enum class AuthMode { LOGIN, REGISTER, FORGOT }
