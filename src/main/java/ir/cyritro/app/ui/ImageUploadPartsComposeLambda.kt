/*
 * Bundles up to three untyped captured values and an int into one Function2<Composer, Int, Unit>,
 * and when Compose invokes it with a composer and a changed mask it switches on classId to one
 * composable call, casting each stored value to the type that call expects. The secondary
 * constructors put their arguments into value0 to value3 in a set order and fix or forward
 * classId, so the slot order need not match the caller's argument order. A classId that does not
 * match the stored value types fails with ClassCastException only when invoke runs, not at
 * construction.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuUiKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutKt
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import coil3.util.FileSystemsKt
import coil3.util.UtilsKt
import ir.cyritro.app.screens.CourseDetailsScreenKt
import ir.cyritro.app.screens.MyTeachingCoursesScreenKt
import ir.cyritro.app.screens.myresume.MyResumeUiKt
import ir.cyritro.app.screens.subscription.SubPlan
import ir.cyritro.app.screens.subscription.SubscriptionWidgetsKt
import ir.cyritro.app.screens.userprofile.UserProfileCardsKt
import org.jetbrains.compose.resources.DrawableResource

// Composable body with three captured values and an int; classId selects the body.
class ImageUploadPartsComposeLambda(
    val value0: Any?,
    val value1: Any?,
    val value2: Any?,
    val value3: Int,
    val classId: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Stores index in value3 and fixes classId at 4; the changed argument is not kept, so case 4
     * builds its own mask from the constant 1.
     */
    constructor(provider: LazyLayoutItemProvider, value1: Any?, index: Int, value2: Any?, changed: Int) : this(provider, value1, value2, index, 4)
    /**
     * Keeps defaults in value3 and fixes classId at 1; changed is dropped, and case 1 passes
     * value3 as the trailing defaults argument after a fixed mask of 1.
     */
    constructor(modifier: Modifier, colors: ContextMenuColors, builder: Function1<*, *>, changed: Int, defaults: Int) : this(value0 = modifier, value1 = colors, value2 = builder, value3 = defaults, classId = 1)
    /**
     * Moves text into value1 and leaves value0 in value0, with classId passed through; for example
     * ("a", x, y, 0, 16) stores value0 = x and value1 = "a", and case 16 then hands "a" to
     * myResumeLambda before x.
     */
    constructor(text: String, value0: Any?, value2: Any?, value3: Int, classId: Int) : this(value0, text, value2, value3, classId)

    /**
     * p2 is the changed mask from the caller; only case 0, cases 14 to 17 and the else branch
     * forward it, while the rest ignore it and derive a mask from value3.
     */
    override fun invoke(p1: Composer, p2: Int): Unit = when (classId) {
        0 -> applyImageUploadBoxContent(
            value0 as BoxScope, value1 as String, value2 as String, value3, p1, p2
        )
        // The only case where value3 is a defaults mask rather than a changed mask, so it is
        // passed raw in the last position.
        1 -> ContextMenuUiKt.ContextMenuColumnBuilder(
            value0 as Modifier,
            value1 as ContextMenuColors,
            value2 as Function1<Any?, Unit>,
            p1, Updater.updateChangedFlags(1), value3
        )
        // Cases 2, 3, 5 to 9 and 11 to 13 set bit 0 of value3 before calling updateChangedFlags;
        // for value3 = 6 the input becomes 7, and for 7 it stays 7.
        2 -> ContextMenuUiKt.ContextMenuColumn(
            value0 as ContextMenuColors,
            value1 as Modifier,
            value2 as ComposableLambdaImpl,
            p1, Updater.updateChangedFlags(value3 or 1)
        )
        3 -> OffsetKt.BoxWithConstraints(
            value0 as Modifier,
            value1 as Alignment,
            value2 as Function3<Any?, Any?, Any?, Unit>,
            p1, Updater.updateChangedFlags(value3 or 1)
        )
        // value3 is the item index here and sits between value1 and value2, matching the slots
        // filled by the provider constructor.
        4 -> LazyLayoutKt.SkippableItem_JVlU9Rs(
            value0 as LazyLayoutItemProvider,
            value1, value3, value2, p1, Updater.updateChangedFlags(1)
        )
        5 -> (value0 as LazySaveableStateHolder).SaveableStateProvider(
            value1,
            value2 as ComposableLambdaImpl,
            p1, Updater.updateChangedFlags(value3 or 1)
        )
        6 -> (value0 as TextLinkScope).StyleAnnotation(
            value1 as Array<out Any>,
            value2 as Function1<Any?, Unit>,
            p1, Updater.updateChangedFlags(value3 or 1)
        )
        7 -> DefaultTextContextMenuDropdownProvider_androidKt.OpenContextMenu(
            value0 as TextContextMenuSession,
            value1 as TextContextMenuDataProvider,
            value2 as Function0<Unit>,
            p1, Updater.updateChangedFlags(value3 or 1)
        )
        8 -> FileSystemsKt.ProvideBasicTextContextMenu(
            value0 as Modifier,
            value1 as ProvidableCompositionLocal<TextContextMenuDataProvider?>,
            value2 as ComposableLambdaImpl,
            p1, Updater.updateChangedFlags(value3 or 1)
        )
        9 -> SimpleLayoutKt.HandlePopup(
            value0 as OffsetProvider,
            value1 as Alignment,
            value2 as ComposableLambdaImpl,
            p1, Updater.updateChangedFlags(value3 or 1)
        )
        // Unlike its neighbours, this case applies "or 1" after updateChangedFlags, so bit 0 is
        // set on the result rather than on value3.
        10 -> (value0 as ComposableLambdaImpl).invoke(
            value1, value2, p1, Updater.updateChangedFlags(value3) or 1
        )
        11 -> (value0 as SaveableStateHolderImpl).SaveableStateProvider(
            value1,
            value2 as ComposableLambdaImpl,
            p1, Updater.updateChangedFlags(value3 or 1)
        )
        12 -> UtilsKt.LifecycleEventEffect(
            value0 as Lifecycle.Event,
            value1 as LifecycleOwner,
            value2 as Function0<Unit>,
            p1, Updater.updateChangedFlags(value3 or 1)
        )
        13 -> UtilsKt.LifecycleStartEffectImpl(
            value0 as LifecycleOwner,
            value1 as LifecycleStartStopEffectScope,
            value2 as Function1<LifecycleStartStopEffectScope, LifecycleStopOrDisposeEffectResult>,
            p1, Updater.updateChangedFlags(value3 or 1)
        )
        // Cases 14 to 17 and the else branch forward both value3 and p2 unchanged and leave any
        // mask handling to the called function.
        14 -> CourseDetailsScreenKt.courseDetailsLambda(
            value0 as Function0<Unit>,
            value1 as Function0<Unit>,
            value2 as Function0<Unit>,
            value3, p1, p2
        )
        15 -> MyTeachingCoursesScreenKt.myTeachingCoursesLambda(
            value0 as Modifier,
            value1 as Function0<Unit>,
            value2 as Function2<Int, String, Unit>,
            value3, p1, p2
        )
        // Reads value1 before value0 to restore the order the text constructor swapped, so the
        // String always comes from value1.
        16 -> MyResumeUiKt.myResumeLambda(
            value1 as String,
            value0 as Function0<Unit>,
            value2 as Function0<Unit>,
            value3, p1, p2
        )
        // value3 is forwarded untouched along with p2 rather than being merged into a mask.
        17 -> SubscriptionWidgetsKt.subscriptionWidgetLambda(
            value0 as SubPlan,
            value1 as Function1<Int, Unit>,
            value2 as Function2<Int, String, Unit>,
            value3, p1, p2
        )
        else -> UserProfileCardsKt.userProfileCardLambda(
            value1 as String,
            value0 as DrawableResource,
            value2 as Modifier,
            value3, p1, p2
        )
    }
}
