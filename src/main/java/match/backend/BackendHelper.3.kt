package match.backend

import android.util.Log
import de.elmenex.messeapp.core.match.data.MatchConnectProfileResponse
import de.elmenex.messeapp.core.match.data.MatchProfileLogoResponse
import de.elmenex.messeapp.core.match.data.UserProfile
import de.elmenex.messeapp.core.tools.AppUtils
import app.res.AppGlobals
import app.res.OnboardingConfig.LoginMode
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import security.keystore.KeystoreHelper
import ticket.update.TicketParser
import kotlinx.coroutines.launch

object BackendHelper {
	class DeferredInternalErrorAction(private val onResult: ((ProfileConnectionData) -> Unit)?) : () -> Unit {
		override fun invoke() {
			ensureAppDeviceOnMain {
				onResult?.invoke(ProfileConnectionData(LoginResult.INTERNAL_ERROR))
			}
		}
	}

	class DeferredLoginFailureAction(private val onResult: ((Boolean) -> Unit)?) : () -> Unit {
		override fun invoke() {
			ensureAppDeviceOnMain {
				onResult?.invoke(false)
			}
		}
	}

	class ConnectProfileCallback(private val onResult: ((ProfileConnectionData) -> Unit)?, private val tag: String) : Callback<MatchConnectProfileResponse> {
		override fun onResponse(call: Call<MatchConnectProfileResponse>, response: Response<MatchConnectProfileResponse>) {
			// Stays INTERNAL_ERROR unless a branch replaces it, so every early exit and the outer
			// catch report that by default.
			var result = ProfileConnectionData(LoginResult.INTERNAL_ERROR)
			try {
				val errorBody = response.errorBody()
				var errorData: JSONObject? = null
				if (errorBody != null) {
					try {
						val errorString = errorBody.string()
						if (errorString != null) {
							errorData = JSONObject(errorString)
						}
					} catch (e: JSONException) {
						// discard exception
					}
				}

				when (response.code()) {
					400 -> {
						if (errorBody?.parseAppDeviceError() == ErrorCode.PRIVACY_POLICY_DOCS_OUTDATED) {
							result = ProfileConnectionData(LoginResult.DATA_PRIVACY_DOCS_OUTDATED)
							onResult?.invoke(result)
							return
						}

						// A 400 with neither error code falls through to the unsuccessful-response
						// branch and reports INTERNAL_ERROR.
						if (errorData?.get("errorCode") == "maximumLoginAttempts") {
							result = ProfileConnectionData(LoginResult.MAX_LOGIN_ATTEMPTS)
							onResult?.invoke(result)
							return
						}
					}
					401 -> {
						var ticketShopUrl: String? = null

						val noTicket = errorData?.get("errorCode") == "noTicket"
						try {
							val additionalData = errorData?.get("additionalData") as JSONObject
							ticketShopUrl = additionalData.get("ticketShopUrl") as String
						} catch (e: JSONException) {
							// discard exception
						}
						// A missing ticket takes precedence over the credential errors below.
						if (noTicket) {
							result = ProfileConnectionData(LoginResult.NO_TICKET, ticketShopUrl)
						} else {
							// Any other 401 counts as bad credentials: a wrong token in
							// verification-email mode, otherwise a wrong email or password.
							result = if (AppGlobals.cache.config.loginMode == LoginMode.EMAIL_WITH_VERIFICATION) {
								ProfileConnectionData(LoginResult.WRONG_TOKEN)
							} else {
								ProfileConnectionData(LoginResult.WRONG_EMAIL_OR_PASSWORD)
							}
						}

						// Overrides the credential result set above.
						if (errorData?.get("errorCode") == "loginBlocked") {
							result = ProfileConnectionData(LoginResult.LOGIN_BLOCKED)
						}

						onResult?.invoke(result)
						return
					}
					403 -> {
						result = ProfileConnectionData(LoginResult.MATCH_REGISTRATION_NOT_ALLOWED)
						onResult?.invoke(result)
						return
					}
				}

				if (!response.isSuccessful) {
					Log.e("BackendHelper", "$tag: HTTP ${response.code()}\n${errorBody?.string()}")
					onResult?.invoke(result)
					return
				}

				val body = response.body()
				if (body == null) {
					Log.e("BackendHelper", "$tag: HTTP ${response.code()}\n${errorBody?.string()}")
					onResult?.invoke(result)
					return
				}

				// The token is persisted before the local profile check, so it is stored even when
				// that check fails.
				KeystoreHelper.put("jwt_app_device", body.token)
				saveAppDeviceToken(body.token)

				val userProfile = userProfileStore.profile
				if (userProfile == null) {
					Log.e("BackendHelper", "no user profile found")
					onResult?.invoke(result)
					return
				}

				// The server profile is merged into the existing local profile.
				userProfileStore.profile = body.profile.toUserProfile(userProfile)
				// Resetting the timestamp and revision to 0 discards earlier sync progress for the
				// newly connected profile.
				AppUtils.preferences.edit().putLong("lastFavSyncTimestamp", 0).apply()
				AppGlobals.cache.syncSettings.setSyncRevision(0)
				trackLoginState(true)

				Log.d("BackendHelper", "match profile connected")
				// Set before the coroutine starts, so a failing settings fetch still reports OK.
				result = ProfileConnectionData(LoginResult.OK)

				TicketParser().update {
					val timestamp = System.currentTimeMillis()
					AppUtils.preferences.edit().putLong("lastTicketUpdate", timestamp).apply()
				}

				// The caller is notified only after the settings fetch ends, whether it succeeds
				// or throws.
				launch {
					try {
						getSettings.invoke()
					} catch (e: Exception) {
						Log.e("BackendHelper", "AppSync sign in failed", e)
					} finally {
						onResult?.invoke(result)
					}
				}
			} catch (e: Exception) {
				// Reports the result held when the exception was thrown, which is OK if it came
				// after the profile was stored.
				Log.e("BackendHelper", tag, e)
				onResult?.invoke(result)
			}
		}

		override fun onFailure(call: Call<MatchConnectProfileResponse>, t: Throwable) {
			Log.e("BackendHelper", tag, t)
			onResult?.invoke(ProfileConnectionData(LoginResult.INTERNAL_ERROR))
		}
	}

	class ProfileLogoCallback(
		private val onForbidden: (() -> Unit)?,
		private val tag: String,
		private val onResult: ((Boolean) -> Unit)?
	) : Callback<MatchProfileLogoResponse> {
		override fun onResponse(call: Call<MatchProfileLogoResponse>, response: Response<MatchProfileLogoResponse>) {
			// 403 goes to onForbidden only when one is given; otherwise it is handled as an
			// ordinary failure.
			if (response.code() == 403 && onForbidden != null) {
				onForbidden.invoke()
				return
			} else if (!response.isSuccessful) {
				Log.e("BackendHelper", "$tag: HTTP ${response.code()}\n${response.errorBody()?.string()}")
				onResult?.invoke(false)
				return
			}

			var success = false
			try {
				val body = response.body()
				if (body == null) {
					Log.e("BackendHelper", "$tag: HTTP ${response.code()}\n${response.errorBody()?.string()}")
					return
				}

				// Only logoUrl changes; all other profile fields are kept.
				val userProfile: UserProfile? = userProfileStore.profile?.copy(logoUrl = body.logoUrl)
				if (userProfile == null) {
					Log.e("BackendHelper", "no user profile found")
				}

				if (userProfile == null) {
					return
				}

				userProfileStore.profile = userProfile
				Log.d("BackendHelper", "profile logo uploaded: ${body.logoUrl}")
				success = true
			} catch (e: Exception) {
				Log.e("BackendHelper", tag, e)
			} finally {
				// reports failure for every path that did not reach the end of the try block
				onResult?.invoke(success)
			}
		}

		override fun onFailure(call: Call<MatchProfileLogoResponse>, t: Throwable) {
			Log.e("BackendHelper", tag, t)
			onResult?.invoke(false)
		}
	}

	/**
	 * Requests the backend to handle the given QR code.
	 * @return Null if the QR code has not been handled. Otherwise, a pair of the action identifier and the action
	 * parameter, to be processed by the client.
	 */
	private suspend fun handleQRCodeAction(qrCode: String): Pair<String, String?>? {
		var result: Pair<String, String?>? = null

		val tag = "handle qr code action failed"

		try {
			val response = backendApi.handleQrCodeAction(qrCode)

			val body = response.body()
			if (body == null) {
				Log.e("BackendHelper", "$tag: HTTP ${response.code()}\n${response.errorBody()?.string()}")
				return null
			}

			Log.d("BackendHelper", "qr code handled")

			val actionType = body.actionType
			// A body without an action type is treated as not handled and yields null.
			if (actionType != null) {
				result = Pair(actionType, body.actionParam)
			}
		} catch (e: Throwable) {
			Log.e("BackendHelper", tag, e)
		}

		return result
	}
}
