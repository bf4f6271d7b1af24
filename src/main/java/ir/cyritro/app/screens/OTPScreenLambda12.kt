/*
 * Acts as a one-argument callback that carries two mutable states and an id. Each call casts its
 * untyped argument to the type the chosen handler expects, then passes it along with both states.
 * The handlers cover text input, image changes, JSON elements, lists, integers and Coil image-load
 * results.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import coil3.compose.AsyncImagePainter
import ir.cyritro.app.screens.member.memberPartsLambda1
import ir.cyritro.app.screens.member.memberPartsLambda2
import ir.cyritro.app.screens.portfoliodetail.portfolioDetailPartsLambda1
import ir.cyritro.app.screens.productdetail.productDetailsPartsLambda1
import ir.cyritro.app.screens.productdetail.productDetailsPartsLambda2
import ir.cyritro.app.screens.userprofile.userProfileCardsLambda1
import ir.cyritro.app.screens.userprofile.userProfileCardsLambda2
import ir.cyritro.app.ui.ImageChange
import kotlinx.serialization.json.JsonElement

class OTPScreenLambda12(
    val state: MutableState<Any?>,
    val state1: MutableState<Any?>,
    val id: Int
) : Function1<Any, Unit> {
    /**
     * The cast happens only after the id has matched, so a value of the wrong type throws
     * ClassCastException at call time; for example, id 12 given a String fails at value as Int.
     */
    override fun invoke(value: Any): Unit = when (id) {
        0 -> otpScreenLambda6(state, state1, value as String)
        1 -> addNewPostScreenLambda1(state, state1, value as ImageChange)
        2 -> courseStudentsScreenLambda1(state, state1, value as JsonElement)
        3 -> editContactInfoScreenLambda1(state, state1, value as String)
        4 -> editContactInfoScreenLambda2(state, state1, value as String)
        5 -> editContactInfoScreenLambda3(state, state1, value as String)
        6 -> editContactInfoScreenLambda4(state, state1, value as String)
        7 -> editContactInfoScreenLambda5(state, state1, value as String)
        // A cast to List<*> checks only that the value is a List, not the types of its elements.
        8 -> galleryItemScreenLambda1(state, state1, value as List<*>)
        9 -> galleryItemScreenLambda2(state, state1, value as List<*>)
        10 -> loginScreenLambda3(state, state1, value as String)
        11 -> myResumeScreenLambda6(state, state1, value as String)
        12 -> portfolioDetailScreenLambda2(state, state1, value as Int)
        // Ids 13 to 18 and the else branch take AsyncImagePainter states, some expecting Success
        // and some Error. Any id outside 0 to 18 reaches userProfileCardsLambda2 and therefore
        // needs an Error state.
        13 -> memberPartsLambda1(state, state1, value as AsyncImagePainter.State.Success)
        14 -> memberPartsLambda2(state, state1, value as AsyncImagePainter.State.Error)
        15 -> portfolioDetailPartsLambda1(state, state1, value as AsyncImagePainter.State.Error)
        16 -> productDetailsPartsLambda1(state, state1, value as AsyncImagePainter.State.Success)
        17 -> productDetailsPartsLambda2(state, state1, value as AsyncImagePainter.State.Error)
        18 -> userProfileCardsLambda1(state, state1, value as AsyncImagePainter.State.Success)
        else -> userProfileCardsLambda2(state, state1, value as AsyncImagePainter.State.Error)
    }
}
