/*
 * Wraps five graphics-layer functions as GraphicsLayerScope lambdas. Each factory captures two
 * animatables and a float. When the layer runs, it forwards them with its receiver scope to its
 * target function, with the float placed between the two animatables. The lambdas keep no state of
 * their own, and each factory call builds a new one.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope
import ir.cyritro.app.screens.myresume.myResumeGraphicsLayer
import ir.cyritro.app.screens.subscription.subscriptionGraphicsLayerA
import ir.cyritro.app.screens.subscription.subscriptionGraphicsLayerB
import ir.cyritro.app.screens.subscription.subscriptionGraphicsLayerC

/** Graphics layer block for the edit profile screen. */
fun editProfileGraphicsLayerBlock(
    firstAnimatable: Animatable<Float, AnimationVector1D>,
    value: Float,
    secondAnimatable: Animatable<Float, AnimationVector1D>,
): GraphicsLayerScope.() -> Unit = {
    editProfileGraphicsLayer(firstAnimatable, value, secondAnimatable, this)
}

/** Graphics layer block for the resume screen. */
fun myResumeGraphicsLayerBlock(
    firstAnimatable: Animatable<Float, AnimationVector1D>,
    value: Float,
    secondAnimatable: Animatable<Float, AnimationVector1D>,
): GraphicsLayerScope.() -> Unit = {
    myResumeGraphicsLayer(firstAnimatable, value, secondAnimatable, this)
}

/** Graphics layer blocks for the subscription widgets. */
fun subscriptionGraphicsLayerBlockA(
    firstAnimatable: Animatable<Float, AnimationVector1D>,
    value: Float,
    secondAnimatable: Animatable<Float, AnimationVector1D>,
): GraphicsLayerScope.() -> Unit = {
    subscriptionGraphicsLayerA(firstAnimatable, value, secondAnimatable, this)
}

/**
 * Same wrapping as variant A, passing the identical argument order with the receiver to
 * subscriptionGraphicsLayerB.
 */
fun subscriptionGraphicsLayerBlockB(
    firstAnimatable: Animatable<Float, AnimationVector1D>,
    value: Float,
    secondAnimatable: Animatable<Float, AnimationVector1D>,
): GraphicsLayerScope.() -> Unit = {
    subscriptionGraphicsLayerB(firstAnimatable, value, secondAnimatable, this)
}

/**
 * Same wrapping as variant A, passing the identical argument order with the receiver to
 * subscriptionGraphicsLayerC.
 */
fun subscriptionGraphicsLayerBlockC(
    firstAnimatable: Animatable<Float, AnimationVector1D>,
    value: Float,
    secondAnimatable: Animatable<Float, AnimationVector1D>,
): GraphicsLayerScope.() -> Unit = {
    subscriptionGraphicsLayerC(firstAnimatable, value, secondAnimatable, this)
}
