/*
 * Creates one app-wide coroutine scope when the class loads, and getAppScope returns that same
 * scope on every call.
 */
package ir.cyritro.app.state;

import kotlin.io.CloseableKt;

import kotlinx.coroutines.AwaitKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.internal.MainDispatcherLoader;

/**
 * ═══════════════════════════════════════════════════════════
 *
 *          فایل: AuthState.kt
 *          توضیح: اسکوپ کوروتین سراسری برنامه روی Main dispatcher
 *
 * ═══════════════════════════════════════════════════════════
 */
public final class AuthStateKt {

    /**
     * SupervisorJob(null) has no parent, so a failing child cancels neither its siblings nor the
     * scope; work launched here runs on the main dispatcher unless another is given.
     */
    private static final CoroutineScope AppScope =
            CoroutineScopeKt.CoroutineScope(
                    SupervisorKt.SupervisorJob(null).plus(MainDispatcherLoader.dispatcher)
            );

    /**
     * @return AppScope
     */
    public static final CoroutineScope getAppScope() {
        return AppScope;
    }
}
