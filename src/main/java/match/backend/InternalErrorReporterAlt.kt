package match.backend

/** Reports an internal error via the callback. */
internal class InternalErrorReporterAlt(
    private val onResult: ConnectToMatchBackendListener?
) : () -> Unit {
    override fun invoke() {
        // With a null listener nothing is reported; only INTERNAL_ERROR is sent.
        BackendHelper.ensureAppDeviceOnMain { onResult?.invoke(ProfileConnectionData(LoginResult.INTERNAL_ERROR)) }
    }
}
