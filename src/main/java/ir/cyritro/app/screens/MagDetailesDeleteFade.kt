/*
 * Suspends the caller until the delete fade animates to 1 with rnTiming(300), then returns.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnTiming

internal suspend fun magDetailesDeleteFade(deleteFade: Animatable<Float, AnimationVector1D>) { deleteFade.animateTo(1f, rnTiming(300)) }
