/*
 * The stand-in for the app's backend server, used by the tests and the start command. It is
 * written from the app's own calls (PathodexApiService and how PathodexRepository reads each
 * answer) and serves them over HTTP on 127.0.0.1 with the JDK's HttpServer, keeping every account,
 * token, code and interaction in memory: accounts (register, login by username or email, the
 * Google callback, me, username, password, email codes, password resets), the catalogue from
 * stubs/seed.json (StubCatalogue) with the taxonomy references derived from it, the per-user
 * favourite / bookmark / learned flags and notes, and the placeholder images. No mail is sent:
 * each code is made per request and handed back in the answer's dev_code (and in its message,
 * which is what the app shows).
 */
package com.example.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.UUID
import kotlin.concurrent.thread

object BackendStub {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val random = SecureRandom()
    private var baseUrl: String? = null
    private lateinit var catalogue: StubCatalogue

    private class Account(
        val id: Int, var username: String, var password: String?, var email: String?,
        var emailVerified: Boolean, val role: String = "user", val createdAt: String = Instant.now().toString()
    )
    private class Marks(var favorite: Boolean = false, var bookmark: Boolean = false, var learned: Boolean = false, var note: String = "")

    private val accounts = mutableListOf<Account>()
    private val tokens = mutableMapOf<String, Account>()
    private val marks = mutableMapOf<Pair<Int, Int>, Marks>() // (account id, disease id)
    private val codes = mutableMapOf<String, String>() // lower-case email -> last code sent to it

    /**
     * Starts the server once (per class loader) on a free port of 127.0.0.1, points the app at it
     * through the system property pathodex.baseUrl and returns that base URL.
     */
    @Synchronized
    fun start(): String {
        baseUrl?.let { return it }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        val url = "http://127.0.0.1:${server.address.port}/"
        catalogue = StubCatalogue(url)
        server.createContext("/") { ex -> synchronized(this) { handle(ex) } }
        // Started from a daemon thread, so the server's own thread is a daemon too and never keeps
        // the JVM alive after the tests or the app end.
        thread(isDaemon = true) { server.start() }.join()
        System.setProperty("pathodex.baseUrl", url)
        baseUrl = url
        return url
    }

    /** Read-only view for tests: how many notes were written, by the note or the interact call. */
    @Volatile
    var noteWrites = 0
        private set

    /** Read-only view for tests: what the server holds for one user and disease. */
    @Synchronized
    fun marksOf(username: String, diseaseId: Int): Map<String, Any> {
        val m = accounts.firstOrNull { it.username == username }?.let { marks[it.id to diseaseId] } ?: Marks()
        return mapOf("favorite" to m.favorite, "bookmark" to m.bookmark, "learned" to m.learned, "note" to m.note)
    }

    fun noteOf(username: String, diseaseId: Int) = marksOf(username, diseaseId)["note"] as String

    private fun handle(ex: HttpExchange) {
        val (status, body) = try {
            route(ex)
        } catch (e: Exception) {
            e.printStackTrace()
            500 to "خطای سرور: ${e.message}"
        }
        val (bytes, type) = when (body) {
            is ByteArray -> body to "image/png"
            is String -> body.toByteArray() to "text/plain; charset=utf-8"
            else -> json.toJson(body).toByteArray() to "application/json; charset=utf-8"
        }
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): Pair<Int, Any> {
        val path = ex.requestURI.path.trim('/')
        val call = "${ex.requestMethod} $path"
        val text = ex.requestBody.readBytes().decodeToString()
        @Suppress("UNCHECKED_CAST")
        val b = (if (text.isBlank()) emptyMap<String, Any?>() else runCatching { json.fromJson(text) }.getOrNull() as? Map<String, Any?>)
            ?: return 400 to "بدنه‌ی درخواست نامعتبر است"
        val user = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()?.let { tokens[it] }
        val diseaseCall = Regex("api/diseases/(\\d+)(?:/(\\w+))?").matchEntire(path)
        return when {
            call == "POST api/register" -> register(b)
            call == "POST api/login" -> login(b)
            call == "POST api/auth/google/callback" -> google(b)
            call == "POST api/auth/forgot-password" -> forgotPassword(b)
            call == "POST api/auth/reset-password" -> resetPassword(b, null)
            call == "GET api/taxonomy-refs" -> 200 to catalogue.taxonomyRefs()
            call == "GET api/diseases" -> 200 to catalogue.diseases.values.map { record(it, user) }
            call == "GET api/v1/categories" -> catalogue.categoryCounts().let { 200 to mapOf("success" to true, "count" to it.size, "data" to it) }
            call == "GET api/v1/stats" -> 200 to mapOf("success" to true, "data" to mapOf(
                "total_diseases" to catalogue.diseases.size,
                "total_images" to catalogue.imageNames.size,
                "categories" to catalogue.categoryCounts()
            ))
            call == "GET api/v1/diseases" -> v1Diseases(ex.requestURI.rawQuery, user)
            call.startsWith("GET images/") && path.removePrefix("images/").removeSuffix(".png") in catalogue.imageNames ->
                200 to StubCatalogue.placeholderPng(path.removePrefix("images/").removeSuffix(".png"))
            diseaseCall != null -> disease(ex.requestMethod, diseaseCall.groupValues[1].toInt(), diseaseCall.groupValues[2], user, b)
            path == "api/me" || path.startsWith("api/me/") -> if (user == null) 401 to "جلسه کاربری نامعتبر است" else me(call, user, b)
            else -> 404 to "یافت نشد"
        }
    }

    // ── Catalogue and interactions ──────────────────────────────────────────

    private fun record(d: Map<String, Any?>, user: Account?): Map<String, Any?> {
        val m = user?.let { marks[it.id to d["id"] as Int] } ?: Marks()
        return d + mapOf("is_favorite" to m.favorite, "is_bookmarked" to m.bookmark, "is_learned" to m.learned, "personal_note" to m.note)
    }

    private fun disease(method: String, id: Int, action: String, user: Account?, b: Map<String, Any?>): Pair<Int, Any> {
        val d = catalogue.diseases[id] ?: return 404 to "بیماری یافت نشد"
        if (method == "GET" && action.isEmpty()) return 200 to record(d, user)
        if (method != "POST" || action !in setOf("favorite", "bookmark", "learned", "note", "interact")) return 404 to "یافت نشد"
        if (user == null) return 401 to "برای این کار باید وارد شوید"
        val m = marks.getOrPut(user.id to id) { Marks() }
        return when (action) {
            "favorite" -> { m.favorite = !m.favorite; toggled(m.favorite, false) }
            "bookmark" -> { m.bookmark = !m.bookmark; toggled(m.bookmark, false) }
            "learned" -> { m.learned = !m.learned; toggled(m.learned, true) }
            "note" -> {
                m.note = b["note"] as? String ?: ""
                noteWrites++
                200 to mapOf("message" to "یادداشت ذخیره شد")
            }
            else -> {
                val value = b["value"]
                when (b["action"]) {
                    "favorite" -> m.favorite = value == true
                    "bookmark" -> m.bookmark = value == true
                    "learned" -> m.learned = value == true
                    "note" -> { m.note = value as? String ?: ""; noteWrites++ }
                    else -> return 400 to mapOf("status" to false, "error" to "کنش نامعتبر است")
                }
                200 to mapOf("status" to true)
            }
        }
    }

    private fun toggled(state: Boolean, learned: Boolean): Pair<Int, Any> =
        200 to mapOf("status" to state, "data" to if (learned) mapOf("status" to state, "learned" to state) else mapOf("status" to state))

    private fun v1Diseases(rawQuery: String?, user: Account?): Pair<Int, Any> {
        val q = rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val search = q["search"]?.trim().orEmpty()
        val all = catalogue.diseases.values.filter { d ->
            (q["category"] == null || d["category"] == q["category"]) &&
                listOf("name_fa", "name_en", "agent_fa", "agent_en").any { (d[it] as String?)?.contains(search, ignoreCase = true) == true }
        }
        val page = all.drop(q["offset"]?.toIntOrNull() ?: 0).take(q["limit"]?.toIntOrNull() ?: 200)
        return 200 to mapOf("success" to true, "count" to all.size, "data" to page.map { record(it, user) })
    }

    // ── Accounts ────────────────────────────────────────────────────────────

    private fun Map<String, Any?>.str(key: String) = (this[key] as? String)?.trim().orEmpty()
    private fun byName(name: String) = accounts.firstOrNull { it.username.equals(name, ignoreCase = true) }
    private fun byEmail(email: String) = accounts.firstOrNull { it.email.equals(email, ignoreCase = true) }
    private fun newCode() = "%08d".format(random.nextInt(100_000_000))

    private fun create(username: String, password: String?, email: String?, verified: Boolean) =
        Account(accounts.size + 1, username, password, email, verified).also { accounts += it }

    private fun auth(u: Account, message: String? = null): Pair<Int, Any> {
        val token = UUID.randomUUID().toString()
        tokens[token] = u
        return 200 to mapOf(
            "token" to token, "role" to u.role, "username" to u.username, "email" to u.email,
            "email_verified" to u.emailVerified, "message" to message
        )
    }

    private fun userJson(u: Account) = mapOf(
        "id" to u.id, "username" to u.username, "role" to u.role, "email" to u.email,
        "email_verified" to u.emailVerified, "created_at" to u.createdAt
    )

    private fun register(b: Map<String, Any?>): Pair<Int, Any> {
        val username = b.str("username")
        val password = b["password"] as? String ?: ""
        val email = b.str("email").ifBlank { null }
        return when {
            username.isBlank() || password.isBlank() -> 400 to "نام کاربری و رمز عبور لازم است"
            byName(username) != null -> 409 to "این نام کاربری قبلاً انتخاب شده است"
            email != null && byEmail(email) != null -> 409 to "این ایمیل قبلاً ثبت شده است"
            else -> auth(create(username, password, email, false))
        }
    }

    private fun login(b: Map<String, Any?>): Pair<Int, Any> {
        val id = b.str("username")
        val u = byName(id) ?: byEmail(id)
        if (u == null || u.password == null || u.password != b["password"]) return 401 to "نام کاربری یا رمز عبور اشتباه است"
        return auth(u)
    }

    /** Stands in for Google's check: the ID token's middle part is read as base64url JSON. */
    private fun google(b: Map<String, Any?>): Pair<Int, Any> {
        // The token's signature, issuer, audience and expiry are never checked here, so any token
        // whose second dot-separated part decodes to JSON with an email containing '@' logs in,
        // and an unknown email gets a new verified account. Google's own verification of an ID
        // token rejects a token whose signature or claims do not hold.
        val payload = runCatching {
            json.fromJson(Base64.getUrlDecoder().decode(b.str("id_token").split('.')[1]).decodeToString()) as Map<*, *>
        }.getOrNull()
        val email = (payload?.get("email") as? String)?.takeIf { '@' in it } ?: return 401 to "ورود با گوگل ناموفق بود"
        val u = byEmail(email) ?: run {
            val base = email.substringBefore('@').replace(Regex("[^A-Za-z0-9_.]"), "").ifBlank { "user" }
            var name = base
            var n = 1
            while (byName(name) != null) name = base + n++
            create(name, null, email, true)
        }
        return auth(u)
    }

    private fun me(call: String, u: Account, b: Map<String, Any?>): Pair<Int, Any> = when (call) {
        "GET api/me" -> 200 to userJson(u)
        "POST api/me/username" -> {
            val name = b.str("username")
            val holder = byName(name)
            when {
                name.isBlank() -> 400 to "نام کاربری نمی‌تواند خالی باشد"
                holder != null && holder !== u -> 409 to "این نام کاربری قبلاً انتخاب شده است"
                else -> { u.username = name; auth(u) }
            }
        }
        "PUT api/me/password" -> {
            val newPassword = b["newPassword"] as? String ?: ""
            when {
                u.password != null && u.password != b["oldPassword"] -> 400 to "رمز عبور فعلی نادرست است"
                newPassword.isBlank() -> 400 to "رمز عبور جدید لازم است"
                else -> { u.password = newPassword; 200 to mapOf("message" to "رمز عبور تغییر کرد") }
            }
        }
        "POST api/me/email/send-code" -> {
            val email = b.str("email")
            val holder = byEmail(email)
            when {
                '@' !in email -> 400 to mapOf("error" to "ایمیل نامعتبر است")
                holder != null && holder !== u -> 409 to mapOf("error" to "این ایمیل قبلاً ثبت شده است")
                else -> sentCode(email, "کد تأیید")
            }
        }
        "POST api/me/email/verify" -> {
            val email = b.str("email")
            if (codes[email.lowercase()] != b.str("code")) 400 to mapOf("error" to "کد تأیید نامعتبر است")
            else {
                codes.remove(email.lowercase())
                u.email = email
                u.emailVerified = true
                200 to mapOf("message" to "ایمیل تأیید شد")
            }
        }
        "POST api/me/password/reset" -> resetPassword(b, u)
        else -> 404 to "یافت نشد"
    }

    private fun sentCode(email: String, what: String): Pair<Int, Any> {
        val code = newCode()
        codes[email.lowercase()] = code
        // The app shows the message, so the code is in it too: no mail leaves this server.
        return 200 to mapOf("message" to "$what: $code (ایمیلی فرستاده نمی‌شود)", "dev_code" to code)
    }

    private fun forgotPassword(b: Map<String, Any?>): Pair<Int, Any> {
        val email = b.str("email")
        if (byEmail(email) == null) return 404 to mapOf("error" to "کاربری با این ایمیل یافت نشد")
        return sentCode(email, "کد بازیابی")
    }

    /** The public reset (user null) answers a message; the one with a token answers a new token. */
    private fun resetPassword(b: Map<String, Any?>, user: Account?): Pair<Int, Any> {
        val email = b.str("email")
        val target = byEmail(email)
        if (target == null || codes[email.lowercase()] != b.str("code") || (user != null && target !== user)) {
            val error = "کد بازیابی نامعتبر یا منقضی شده است"
            return 400 to if (user == null) mapOf("error" to error) else error
        }
        codes.remove(email.lowercase())
        (b["new_password"] as? String)?.takeIf { it.isNotBlank() }?.let { target.password = it }
        return if (user == null) 200 to mapOf("message" to "رمز عبور تغییر کرد") else auth(user, "رمز عبور تغییر کرد")
    }
}
