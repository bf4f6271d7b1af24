/*
 * Builds composable content lambdas of type (Composer, Int) -> Unit that bind flags, state holders
 * and callbacks up front. Compose can later invoke them with only its composer and an Int, which
 * are forwarded along with the captured values.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.productdetail.productDetailsPartsLambda
import kotlinx.coroutines.CoroutineScope

internal fun addNewCourseRenderLambda(navController: Boolean, onSuccess: MutableState<Any?>, title: MutableState<Any?>, input: MutableState<Any?>, productDetails: MutableState<Any?>): (Composer, Int) -> Unit {
    return { composer, changedInstanceId -> onAddNewCourseRender(navController, onSuccess, title, input, productDetails, composer, changedInstanceId) };
}

/**
 * The scope, Animatable and both callbacks are passed through untouched, so the detail parts
 * decide how to use them.
 */
internal fun addNewCourseDetailsLambda(dir: Boolean, detailsBackgroundTransition: CoroutineScope, message: Animatable<Float, AnimationVector1D>, function: Function0<Unit>, route: Function0<Unit>): (Composer, Int) -> Unit {
    return { composer, changedInstanceId -> productDetailsPartsLambda(dir, detailsBackgroundTransition, message, function, route, composer, changedInstanceId) };
}
