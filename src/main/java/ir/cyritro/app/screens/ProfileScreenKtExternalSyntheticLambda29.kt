/*
 * Captures four values and applies one more value given at call time, dispatching on classId to
 * one of six static functions. The four fields are untyped slots whose types depend on the id.
 * They can hold states, strings, callbacks, a model, a JsonObject, a ScrollState or a reference
 * cell. The call argument also changes type per id, such as UserData, Int, Map, RatingSubmitResult
 * or LayoutCoordinates. The creator of an instance must pair the field contents with the right id.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.screens.portfoliodetail.PortfolioDetailModel
import ir.cyritro.app.ui.RatingSubmitResult
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.serialization.json.JsonObject

// classId picks which of the merged lambda bodies runs
public class ProfileScreenKtExternalSyntheticLambda29 public constructor(
    @JvmField public val first: Any?,
    @JvmField public val second: Any?,
    @JvmField public val third: Any?,
    @JvmField public val fourth: Any?,
    @JvmField public val classId: Int
) : (Object?) -> Any? {
    /**
     * Ids 0 through 4 are explicit and every other id reaches the UserProfileScreen branch. Each
     * cast throws on a mismatch, so a UserData passed to id 2 fails, because id 2 expects a Map.
     */
    public override operator fun invoke(value: Object?): Any? = when (classId) {
        0 -> {
            // The ObjectRef is a mutable holder, so the target can replace its element and the
            // capturing code sees the new value afterwards.
            ProfileScreenKt.`ProfileScreen$lambda$970$lambda$54$lambda$48$lambda$45$lambda$43$lambda$40$lambda$39`(
                first as ObjectRef<*>,
                second as String,
                third as String,
                fourth as String,
                value as UserData
            )
        }

        1 -> {
            // Here the argument is an Int, passed together with a ResumeDocType and three
            // MutableState holders.
            MyResumeScreenKt.`MyResumeScreen$lambda$42$lambda$41`(
                first as ResumeDocType,
                second as MutableState<*>,
                third as MutableState<*>,
                fourth as MutableState<*>,
                value as Int
            )
        }

        2 -> {
            // With id 2, all four fields must be MutableState holders and the argument a Map.
            AllProductsScreenKt.`AllProductsScreen$lambda$58$lambda$42`(
                first as MutableState<*>,
                second as MutableState<*>,
                third as MutableState<*>,
                fourth as MutableState<*>,
                value as Map<*, *>
            )
        }

        3 -> {
            // Ids 3 and 4 both take a RatingSubmitResult, but id 3 pairs it with a
            // PortfolioDetailModel and three states.
            PortfolioDetailScreenKt.`RatingSection$lambda$24$lambda$23`(
                first as PortfolioDetailModel,
                second as MutableState<*>,
                third as MutableState<*>,
                fourth as MutableState<*>,
                value as RatingSubmitResult
            )
        }

        4 -> {
            // Id 4 hands over three callbacks and a JsonObject, in field order, to a
            // ProductDetailsScreen handler.
            ProductDetailsScreenKt.`ProductDetailsScreen$lambda$71$lambda$44$lambda$42$lambda$41`(
                first as Function1<*, *>,
                second as Function1<*, *>,
                third as JsonObject,
                fourth as Function1<*, *>,
                value as RatingSubmitResult
            )
        }

        else -> {
            // This default branch expects a Map, a String, a ScrollState and a MutableFloatState,
            // and it receives LayoutCoordinates at call time.
            UserProfileScreenKt.`UserProfileScreen$lambda$544$lambda$387$lambda$386`(
                first as Map<*, *>,
                second as String,
                third as ScrollState,
                fourth as MutableFloatState,
                value as LayoutCoordinates
            )
        }
    }
}
