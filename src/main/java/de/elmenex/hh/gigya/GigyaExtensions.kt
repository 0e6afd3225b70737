/*
 * Turns Gigya SDK callback calls into suspend functions: each suspends on a cancellable
 * continuation, resumes with the account on success and throws a plain Exception carrying an error
 * message on failure. Password changes look up error messages by code in a string array, falling
 * back to a generic error string. The SDK instance is fetched and initialised with an
 * environment-dependent key every time it is requested.
 */
package de.elmenex.hh.gigya

import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.GigyaCallback
import com.gigya.android.sdk.GigyaLoginCallback
import com.gigya.android.sdk.network.GigyaError
import de.elmenex.di.R
import de.elmenex.messeapp.core.tools.AppUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Forwards extra login parameters to the SDK; a null account on success comes back as null.
 */
suspend fun Gigya<KoelnGigyaAccount>.awaitLogin(loginId: String, password: String, params: MutableMap<String, Any>): KoelnGigyaAccount? {
    return suspendCancellableCoroutine { cont ->
        login(loginId, password, params, object : GigyaLoginCallback<KoelnGigyaAccount>() {
            override fun onSuccess(account: KoelnGigyaAccount?) {
                cont.resume(account)
            }

            override fun onError(e: GigyaError?) {
                e?.let { cont.resumeWithException(Exception(it.localizedMessage)) }
            }
        })
    }
}

/**
 * Same as the overload above, without extra parameters.
 */
suspend fun Gigya<KoelnGigyaAccount>.awaitLogin(loginId: String, password: String): KoelnGigyaAccount? {
    return suspendCancellableCoroutine { cont ->
        login(loginId, password, object : GigyaLoginCallback<KoelnGigyaAccount>() {
            override fun onSuccess(account: KoelnGigyaAccount?) {
                cont.resume(account)
            }

            override fun onError(e: GigyaError?) {
                e?.let { cont.resumeWithException(Exception(it.localizedMessage)) }
            }
        })
    }
}

suspend fun Gigya<KoelnGigyaAccount>.awaitChangePassword(oldPassword: String, newPassword: String): KoelnGigyaAccount? {
    // The old and new password are sent as account fields through setAccount.
    val data = mapOf("password" to oldPassword, "newPassword" to newPassword)

    return suspendCancellableCoroutine {
        fun getMessageForErrorCode(e: GigyaError?): String {
            // A missing error or error code gives the generic error string.
            val errorCode = e?.errorCode ?: return AppUtils.getResourceString(R.string.error)

            return try {
                // Each entry has the form "<errorCode>|<message>"
                val customMessages = AppUtils.getResourceStringArray(R.array.gigya_error_messages)
                    .map { entry ->
                        val parts = entry.split("|")
                        // An entry "12|Text" maps "12" to "Text"; text after a second "|" is
                        // dropped, a later duplicate code wins in toMap, and an entry without "|"
                        // throws here, so the catch returns the generic string for every code.
                        parts[0] to parts[1]
                    }
                    .toMap()

                customMessages[errorCode.toString()] ?: AppUtils.getResourceString(R.string.error)
            } catch (ex: Exception) {
                AppUtils.getResourceString(R.string.error)
            }
        }

        setAccount(data, object : GigyaCallback<KoelnGigyaAccount>() {
            override fun onSuccess(account: KoelnGigyaAccount?) {
                // Here it is the continuation; the isActive check keeps a cancelled call from
                // being resumed.
                if (it.isActive) it.resume(account)
            }

            override fun onError(e: GigyaError?) {
                val message = getMessageForErrorCode(e)
                if (it.isActive) {
                    e?.let { error ->
                        it.resumeWithException(Exception(message))
                    }
                }
            }
        })
    }
}

/**
 * Params default to a new empty map on each call.
 */
suspend fun Gigya<KoelnGigyaAccount>.awaitGetAccount(params: Map<String, Any> = mutableMapOf()): KoelnGigyaAccount? {
    return suspendCancellableCoroutine { cont ->
        getAccount(true, params, object : GigyaCallback<KoelnGigyaAccount>() {
            override fun onSuccess(account: KoelnGigyaAccount?) {
                cont.resume(account)
            }

            override fun onError(e: GigyaError?) {
                e?.let { cont.resumeWithException(Exception(it.localizedMessage)) }
            }
        })
    }
}

fun getKoelnGigyaInstance(): Gigya<KoelnGigyaAccount> {
    val gigya = Gigya.getInstance(KoelnGigyaAccount::class.java)
    // Any environment other than live selects the test key.
    val apiKey = if (AppUtils.getEnvironment() == "live") {
        "YOUR_GIGYA_LIVE_API_KEY"
    } else {
        "YOUR_GIGYA_TEST_API_KEY"
    }

    // Runs on every call, so each request re-initialises the returned instance with the chosen key
    // and domain.
    gigya.init(apiKey, "eu1.gigya.com")
    return gigya
}

/**
 * The JVM name keeps this property's getter from clashing with the getKoelnGigyaInstance function;
 * each read calls that function again.
 */
@get:JvmName("koelnGigyaInstanceValue")
val koelnGigyaInstance: Gigya<KoelnGigyaAccount>
    get() = getKoelnGigyaInstance()
