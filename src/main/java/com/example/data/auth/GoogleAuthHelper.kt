package com.example.data.auth

import android.app.Activity
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Log
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialInterruptedException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.security.MessageDigest
import java.security.SecureRandom
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Signs the user in with Google through the Credential Manager API and returns a Google
 * **ID token**.
 */
object GoogleAuthHelper {

    private const val TAG = "GoogleAuthHelper"

    /**
     * The text before the googleusercontent suffix is shown as the web client in diagnostics; the
     * full value is passed as the server client ID when the ID token is requested.
     */
    private const val WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"

    /**
     * signIn maps each failure path to exactly one of these kinds, so callers can branch on the
     * kind instead of parsing the localized message.
     */
    enum class FailureKind {
        CANCELLED,                // انصراف کاربر
        NO_ACCOUNT,               // هیچ حساب گوگلی روی گوشی نیست
        NOT_REGISTERED,           // هیچ حساب گوگلی/کاندیدایی برای این برنامه برنگشت
        PLAY_SERVICES_UNAVAILABLE,
        UNSUPPORTED,
        INTERRUPTED,
        OTHER,
    }

    /**
     * The message is user-facing text, while diagnostics always carries the output of
     * diagnostics(activity), which every failure path in signIn attaches.
     */
    class GoogleSignInException(
        val kind: FailureKind,
        message: String,
        val diagnostics: String,
    ) : Exception(message)

    /** Shows the account sheet and returns the ID token, or a [GoogleSignInException]. */
    suspend fun signIn(activity: Activity): Result<String> {
        /**
         * The availability check runs on the IO dispatcher, and a false result returns before any
         * Credential Manager call is made.
         */
        val playServicesOk = withContext(Dispatchers.IO) { isPlayServicesAvailable(activity) }
        if (!playServicesOk) {
            return Result.failure(
                GoogleSignInException(
                    FailureKind.PLAY_SERVICES_UNAVAILABLE,
                    "برای ورود با گوگل، Google Play Services باید نصب و به‌روز باشد.",
                    diagnostics(activity),
                ),
            )
        }

        return try {
            // A new nonce is generated on every call, so repeated sign-ins never share one.
            val googleIdOption = GetGoogleIdOption.Builder()
                .setServerClientId(WEB_CLIENT_ID)
                .setNonce(nonce())
                // Require an explicit account choice instead of auto-selecting.
                .setAutoSelectEnabled(false)
                .build()

            val request = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()

            val credentialManager = CredentialManager.create(activity)
            // This suspends while the account sheet is shown and reports failures by throwing
            // GetCredentialException subclasses. The specific catches below come before
            // GetCredentialException, which comes before Exception, so that each subclass reaches
            // its own branch.
            val response = credentialManager.getCredential(activity, request)

            val idToken = extractIdToken(response)
            // A response that yields a null or blank token, including an unrecognised credential
            // type, becomes an OTHER failure rather than a success.
            if (idToken.isNullOrBlank()) {
                Result.failure(
                    GoogleSignInException(
                        FailureKind.OTHER,
                        "گوگل نشانه‌ی هویتی برنگرداند. دوباره تلاش کنید.",
                        diagnostics(activity),
                    ),
                )
            } else {
                Result.success(idToken)
            }
        } catch (e: GetCredentialCancellationException) {
            // The user dismissed the sheet.
            Result.failure(
                GoogleSignInException(FailureKind.CANCELLED, "ورود با گوگل لغو شد.", diagnostics(activity)),
            )
        } catch (e: NoCredentialException) {
            // No credential came back; reported as an unregistered client.
            Log.w(TAG, "No credential returned for the registered web client", e)
            Result.failure(
                GoogleSignInException(
                    FailureKind.NOT_REGISTERED,
                    "گوگل حسابی برای این اپلیکیشن برنگرداند. اپلیکیشن در Google Cloud ثبت نشده است.",
                    diagnostics(activity),
                ),
            )
        } catch (e: GetCredentialProviderConfigurationException) {
            Result.failure(
                GoogleSignInException(
                    FailureKind.NOT_REGISTERED,
                    "کتابخانه‌ی ورود گوگل روی این دستگاه پیکربندی نشده است.",
                    diagnostics(activity),
                ),
            )
        } catch (e: GetCredentialUnsupportedException) {
            Result.failure(
                GoogleSignInException(
                    FailureKind.UNSUPPORTED,
                    "ورود با گوگل روی این دستگاه پشتیبانی نمی‌شود.",
                    diagnostics(activity),
                ),
            )
        } catch (e: GetCredentialInterruptedException) {
            Result.failure(
                GoogleSignInException(FailureKind.INTERRUPTED, "فرایند ورود ناتمام ماند.", diagnostics(activity)),
            )
        } catch (e: GetCredentialException) {
            // A generic GetCredentialException is classified by its message text. For example, "No
            // account found" contains "account" and maps to NO_ACCOUNT. A null message makes the
            // comparison with true fail, so it maps to OTHER.
            val kind = if (e.message?.contains("account", ignoreCase = true) == true) {
                FailureKind.NO_ACCOUNT
            } else {
                FailureKind.OTHER
            }
            Result.failure(
                GoogleSignInException(kind, "ورود با گوگل ناموفق بود.", diagnostics(activity)),
            )
        } catch (e: CancellationException) {
            // A cancelled caller stops here instead of getting a failure to show.
            throw e
        } catch (e: Exception) {
            // This is the catch-all for anything not covered above. When localizedMessage is null,
            // orEmpty leaves a trailing space after the colon, and trim removes it.
            Result.failure(
                GoogleSignInException(
                    FailureKind.OTHER,
                    "ورود با گوگل ممکن نشد: ${e.localizedMessage.orEmpty()}".trim(),
                    diagnostics(activity),
                ),
            )
        }
    }

    /**
     * The token is read from either of two response shapes: a typed GoogleIdTokenCredential, or a
     * CustomCredential carrying the Google ID token type with its values in a Bundle.
     */
    private fun extractIdToken(response: GetCredentialResponse): String? {
        val credential = response.credential
        if (credential is GoogleIdTokenCredential) return credential.idToken
        if (credential is CustomCredential &&
            credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
        ) {
            // Bundle keys are tried in order. A blank value under the first key falls through to
            // "id_token", then to "google_id_token". Only the first key is blank-filtered, so a
            // blank later value is still returned and signIn rejects it.
            return credential.data.getString(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)
                ?.takeIf { it.isNotBlank() }
                ?: credential.data.getString("id_token")
                ?: credential.data.getString("google_id_token")
        }
        // Any other credential type yields null, which signIn reports as an OTHER failure.
        return null
    }

    suspend fun signOut(activity: Activity) {
        try {
            // This clears the credential state held by Credential Manager. Any exception is
            // swallowed, so callers never see an error from signOut.
            CredentialManager.create(activity).clearCredentialState(ClearCredentialStateRequest())
        } catch (e: Exception) {
        }
    }

    private fun isPlayServicesAvailable(activity: Activity): Boolean {
        return try {
            // Only ConnectionResult.SUCCESS counts as available. Any other status, such as a
            // required update, returns false and stops signIn early.
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) ==
                ConnectionResult.SUCCESS
        } catch (e: Exception) {
            Log.w(TAG, "Play Services check failed", e)
            // Don't block sign-in when the check itself fails.
            true
        }
    }

    // ----------------------------- diagnostics -----------------------------

    /**
     * A short, copy-able explanation of what this device can observe: package name, signing
     * SHA-1 and web client, plus how to register them.
     */
    fun diagnostics(activity: Activity): String {
        // A null fingerprint is printed as the fallback text rather than omitted, so the report
        // always has the same lines.
        val sha1 = signingSha1(activity)
        val project = WEB_CLIENT_ID.substringBefore(".apps.googleusercontent.com")
        return buildString {
            append("پاکت: ").append(activity.packageName)
            append("\nSHA-1: ").append(sha1 ?: "نامشخص")
            append("\nکارخواه وب: ").append(project)
            append("\nراه‌حل: در Google Cloud Console یک OAuth Client از نوع Android با همین پاکت و همین SHA-1 بسازید و در همان پروژه‌ای که کارخواه وب در آن است ثبت کنید.")
        }
    }

    private fun signingSha1(activity: Activity): String? {
        return try {
            // From API 28 the signers come from signingInfo.apkContentsSigners; older releases use
            // the deprecated signatures array. Either path may produce null.
            val signatures: Array<Signature>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val info = activity.packageManager
                    .getPackageInfo(activity.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                info.signingInfo?.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                activity.packageManager
                    .getPackageInfo(activity.packageName, PackageManager.GET_SIGNATURES)
                    .signatures
            }
            val digest = MessageDigest.getInstance("SHA-1")
            // Only the first signer is hashed. A missing array or an empty array returns null
            // before the digest is used.
            val bytes = signatures?.firstOrNull()?.toByteArray() ?: return null
            digest.update(bytes)
            // Each digest byte becomes two uppercase hex digits joined by colons. For example,
            // bytes 0x0A and 0xFF give "0A:FF", so a 20-byte SHA-1 gives a 59-character string.
            digest.digest().joinToString(":") { "%02X".format(it) }
        } catch (e: Exception) {
            Log.w(TAG, "Could not read signing certificate", e)
            null
        }
    }

    private fun nonce(): String {
        // Sixteen bytes from SecureRandom are formatted as lowercase hex with two digits per byte,
        // so the nonce is always 32 characters. A negative byte such as -1 formats as "ff".
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
