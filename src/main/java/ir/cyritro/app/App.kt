/*
 * Declares the composable entry point, whose whole body is one call into
 * ComposableSingletonsAppKt.
 */
package ir.cyritro.app

import androidx.compose.runtime.Composable

/**
 * The root of the UI: restores the session, picks the starting route and hosts the root stack,
 * with the update and alert hosts over every screen. The body is ComposableSingletonsAppKt's.
 */
@Composable
fun App() {
    ComposableSingletonsAppKt.lambda449849254()
}
