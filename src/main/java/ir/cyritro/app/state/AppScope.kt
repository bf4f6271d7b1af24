package ir.cyritro.app.state

import kotlinx.coroutines.CoroutineScope

/**
 * Kotlin view of the process-wide scope that AuthStateKt holds.
 */
internal val appScope: CoroutineScope
    get() = AuthStateKt.getAppScope()
