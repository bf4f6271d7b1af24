package ir.cyritro.app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

// Kotlin form of RegistryKt.RenderRoute: shows the screen registered for the route's name.

@Composable
fun RenderRoute(route: Route) = RegistryKt.RenderRoute(route, currentComposer, 0)
