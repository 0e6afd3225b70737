package app.alrirex

/**
 * Supplies the API key and secret that the indoor-location SDK is created with.
 */
fun interface AlriRexKeysProvider {
    operator fun invoke(): Keys

    data class Keys(val apiKey: String, val apiKeySecret: String)
}
