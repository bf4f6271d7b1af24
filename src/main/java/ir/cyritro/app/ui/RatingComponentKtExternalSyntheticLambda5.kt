package ir.cyritro.app.ui

import androidx.compose.ui.layout.Placeable
import kotlin.jvm.functions.Function1

class RatingComponentKtExternalSyntheticLambda5 : Function1<Any?, Any?> {
    // Selects which lambda body this instance runs.
    val classId: Int
    val placeable: Placeable
    val offset: Int

    /**
     * The parameter order is offset, classId, placeable. Swapping the two Ints still compiles but
     * picks a different body.
     */
    constructor(offset: Int, classId: Int, placeable: Placeable) {
        this.classId = classId
        this.placeable = placeable
        this.offset = offset
    }

    override fun invoke(p1: Any?): Any? {
        // Every body takes placeable, then offset. Ids 4 and above, and negative ids, run
        // myResumePlacementB.
        when (this.classId) {
            0 -> return ratingPlacement(this.placeable, this.offset, p1 as Placeable.PlacementScope)
            1 -> return authScreenChromePlacement(this.placeable, this.offset, p1 as Placeable.PlacementScope)
            2 -> return homeSupportPlacement(this.placeable, this.offset, p1 as Placeable.PlacementScope)
            3 -> return myResumePlacementA(this.placeable, this.offset, p1 as Placeable.PlacementScope)
            else -> return myResumePlacementB(this.placeable, this.offset, p1 as Placeable.PlacementScope)
        }
    }
}

// The placement steps of the screens' layout modifiers, each as its lambda runs it: the child
// measured by authVerticalMargins goes down by the top margin, homeNegativeMarginTop's and
// resumePullUp's go up by the pulled amount, resumeExpandHorizontal's goes left by its widening.
private fun authScreenChromePlacement(placeable: Placeable, topPx: Int, scope: Placeable.PlacementScope) =
    with(scope) { placeable.place(0, topPx) }

private fun homeSupportPlacement(placeable: Placeable, offset: Int, scope: Placeable.PlacementScope) =
    with(scope) { placeable.place(0, -offset) }

private fun myResumePlacementA(placeable: Placeable, pulledUp: Int, scope: Placeable.PlacementScope) =
    with(scope) { placeable.place(0, -pulledUp) }

private fun myResumePlacementB(placeable: Placeable, out: Int, scope: Placeable.PlacementScope) =
    with(scope) { placeable.place(-out, 0) }
