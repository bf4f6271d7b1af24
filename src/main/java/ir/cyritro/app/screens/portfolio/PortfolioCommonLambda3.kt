/*
 * Packs three composable two-argument callbacks into one Function2. Each secondary constructor
 * fixes a classId and stores its arguments in the shared first and second slots, and invoke casts
 * them back according to that id. Id 0 forwards to jsonObjectActionRestart, id 1 to
 * TextFieldSelectionHandle and id 2 to flagTwoActionsRestart. Each cast assumes the slot types set
 * by the matching constructor, and assumes that p1 is the Composer.
 */
package ir.cyritro.app.screens.portfolio

import androidx.compose.foundation.text.selection.TextFieldSelectionHandle
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.style.ResolvedTextDirection
import ir.cyritro.app.screens.productdetail.flagTwoActionsRestart
import kotlinx.serialization.json.JsonObject

// One class shared by three lambdas; classId selects which body runs.
class PortfolioCommonLambda3 private constructor(
    private val classId: Int,
    private val first: Any?,
    private val flag: Boolean,
    private val second: Any?,
    private val index: Int,
) : Function2<Any?, Any?, Any?> {
    constructor(
        obj: JsonObject,
        flag: Boolean,
        function: () -> Unit,
        index: Int,
    ) : this(0, obj, flag, function, index)

    constructor(
        flag: Boolean,
        direction: ResolvedTextDirection,
        manager: TextFieldSelectionManager,
        index: Int,
    ) : this(1, direction, flag, manager, index)

    /**
     * The second lambda is stored in first and the first lambda in second. Invoke swaps them back,
     * so flagTwoActionsRestart receives them in constructor order.
     */
    constructor(
        flag: Boolean,
        function: () -> Unit,
        function1: () -> Unit,
        index: Int,
    ) : this(2, function1, flag, function, index)

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any =
        when (classId) {
            // p2 is passed on unchanged as the changed flags.
            0 -> {
                jsonObjectActionRestart(
                    first as JsonObject,
                    flag,
                    second as () -> Unit,
                    index,
                    p1 as Composer,
                    p2 as Int,
                )
            }

            // This branch ignores p2. It derives the changed flags from index with bit 0 set, so
            // an index of 6 becomes 7 before updateChangedFlags.
            1 -> {
                TextFieldSelectionHandle(
                    flag,
                    first as ResolvedTextDirection,
                    second as TextFieldSelectionManager,
                    p1 as Composer,
                    updateChangedFlags(index or 1),
                )
            }

            else -> {
                flagTwoActionsRestart(
                    flag,
                    second as () -> Unit,
                    first as () -> Unit,
                    index,
                    p1 as Composer,
                    p2 as Int,
                )
            }
        }
}
