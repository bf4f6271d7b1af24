/*
 * Packs the arguments of five different composable calls into one Function2 that Compose calls
 * with a Composer and an Int. Each constructor fixes classId and stores its arguments in the
 * untyped slots. invoke casts them back, so a constructor and its branch must agree on the slot
 * layout, or the call fails with a ClassCastException.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import ir.cyritro.app.screens.productdetail.ProductDetailsPartsKt
import ir.cyritro.app.screens.products.ProductsUiKt
import kotlin.jvm.internal.Ref

// Composable content lambda shared by several screens; classId selects the target that runs.
class GalleryItemScreenLambda10 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val intArg: Int
    val impl2: Any?
    val impl: Any?
    val impl3: Any?
    val flags: Int

    /**
     * Sets classId 2. impl and impl3 hold the two IntRef values and impl2 holds the callback,
     * which is the order the branch for 2 reads them in.
     */
    constructor(
        i: Int,
        onChanged: Function1<*, *>,
        ref: Ref.IntRef,
        ref2: Ref.IntRef,
        i2: Int,
    ) {
        classId = 2
        intArg = i
        impl2 = onChanged
        impl = ref
        impl3 = ref2
        flags = i2
    }

    constructor(
        modifier: Modifier,
        onBack: () -> Unit,
        value: (Any?, Any?) -> Any?,
        i: Int,
        i2: Int,
    ) {
        classId = 4
        impl = modifier
        impl3 = onBack
        impl2 = value
        intArg = i
        flags = i2
    }

    /**
     * Takes classId from the caller and is the only way to build ids 0 and 1. For id 1, impl is
     * forwarded untyped and impl2 must be a LazyLayoutPinnedItemList.
     */
    constructor(
        impl: Any?,
        i: Int,
        impl2: Any?,
        function: Function<*>,
        i2: Int,
        classId: Int,
    ) {
        this.classId = classId
        this.impl = impl
        intArg = i
        this.impl2 = impl2
        impl3 = function
        flags = i2
    }

    /**
     * Sets classId 3. The string, modifier and ContentScale go to impl, impl2 and impl3 in that
     * order, which is the order the ProductDetailsPartsKt branch reads them in.
     */
    constructor(
        assetKey: String,
        modifier: Modifier,
        contentScale: ContentScale,
        i: Int,
        i2: Int,
    ) {
        classId = 3
        impl = assetKey
        impl2 = modifier
        impl3 = contentScale
        intArg = i
        flags = i2
    }

    /**
     * Any classId outside 0 to 3 falls to the else branch, which expects a Modifier in impl. The
     * general constructor therefore needs matching slot types for any other id.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (classId) {
            0 -> GalleryItemScreenKt.`$r8$lambda$qIs62cJwsoRmOFDS8bhAS_IB1rQ`(
                impl as List<*>,
                intArg,
                impl2 as Function1<*, *>,
                impl3 as Function0<*>,
                flags,
                p1 as Composer,
                p2 as Int,
            )
            1 -> {
                // Calls the composable directly, ignores p2 and ORs 1 into flags before
                // Updater.updateChangedFlags. The Unit that follows gives the branch its result.
                LazyLayoutPinnableItem(
                    impl,
                    intArg,
                    impl2 as LazyLayoutPinnedItemList,
                    impl3 as ComposableLambdaImpl,
                    p1 as Composer,
                    Updater.updateChangedFlags(flags or 1),
                )
                Unit
            }
            2 -> AllGalleriesScreenKt.`$r8$lambda$WNfkDOT9d5eY8Xo_AQvelvWcyLk`(
                intArg,
                impl2 as Function1<*, *>,
                impl as Ref.IntRef,
                impl3 as Ref.IntRef,
                flags,
                p1 as Composer,
                p2 as Int,
            )
            3 -> ProductDetailsPartsKt.`$r8$lambda$VeshxeNTVEumQRX5mAq7C7EoPPU`(
                impl as String,
                impl2 as Modifier,
                impl3 as ContentScale,
                intArg,
                flags,
                p1 as Composer,
                p2 as Int,
            )
            else -> ProductsUiKt.`$r8$lambda$iuO8SjKTNIR4oE68iIuc7wMTU7Q`(
                impl as Modifier,
                impl3 as Function0<*>,
                impl2 as Function2<*, *, *>,
                intArg,
                flags,
                p1 as Composer,
                p2 as Int,
            )
        }
}
