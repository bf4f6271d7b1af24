package ir.cyritro.app.screens

import androidx.compose.ui.layout.Placeable

/** Placement callback shared by several screens; [classId] selects which screen's placement runs. */
class AddProductScreenLambda0(
    private val offset: Int,
    private val classId: Int,
    private val placeable: Placeable,
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        // Any classId other than 0 or 1 falls through to the portfolio placement, so a new screen
        // needs its own branch.
        when (classId) {
            0 -> addProductPlace(placeable, offset, scope)
            1 -> addNewPostPlace(placeable, offset, scope)
            else -> addPortfolioPlace(placeable, offset, scope)
        }
    }
}
