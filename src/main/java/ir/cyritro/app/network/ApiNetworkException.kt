package ir.cyritro.app.network

/**
 * Network exception wrapper
 */
class ApiNetworkException(message: String, cause: Throwable? = null) : Exception(message, cause)
