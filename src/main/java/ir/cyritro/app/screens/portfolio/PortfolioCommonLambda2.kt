/*
 * Wraps a JsonObject as RowScope row content that Compose can invoke. A classId of 0 selects the
 * primary row content, and any other value selects the secondary one.
 */
package ir.cyritro.app.screens.portfolio

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import kotlinx.serialization.json.JsonObject

class PortfolioCommonLambda2(
    private val classId: Int,
    private val obj: JsonObject,
) : Function3<RowScope, Composer, Int, Any> {
    override operator fun invoke(
        scope: RowScope,
        composer: Composer,
        intValue: Int,
    ): Any =
        when (classId) {
            // Negative ids also fall to the secondary branch.
            0 -> jsonObjectPrimaryRowContent(obj, scope, composer, intValue)
            else -> jsonObjectSecondaryRowContent(obj, scope, composer, intValue)
        }
}
