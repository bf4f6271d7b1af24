/*
 * Routes calls from the picker's merged lambda classes to bodies declared in other files of the
 * package. Each object method takes its arguments in the order and the loose types the calling
 * lambda class passes them, nullable and star-projected, and hands them unchanged to one top-level
 * function, returning what that function returns. The objects hold no state, and no call depends
 * on another, so they may run in any order. The rating sheet's backdrop is the one body written
 * out here rather than forwarded.
 */
@file:Suppress("FunctionName")

package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

// The picker's merged lambda classes also run lambda bodies of other files, which they call by
// R8's synthetic names on those files' JVM facades. Kotlin cannot name a file facade, so each
// object below stands for one facade and maps the synthetic names to the bodies those files
// declare; the lambda classes import it under the facade's name.

/** AppDatePicker.kt's facade. */
internal object PickerR8AppDatePicker {
    // The month column's tap.
    fun `$r8$lambda$DxfXB9sRSTF6lwsl_pfn5FKCT1U`(onMonthSelected: Function1<*, *>?, i: Int) =
        datePickerMonthSelected(onMonthSelected, i)
}

/** FilterModal.kt's facade. */
internal object PickerR8FilterModal {
    // A section header's icon and title row.
    fun `$r8$lambda$vXKdzJ1R9AUuUZ_hIXjMt80uqlc`(iconName: String?, title: String?, scope: RowScope?, composer: Composer?, changed: Int) =
        filterModalSectionHeaderRow(iconName, title, scope, composer, changed)

    // The sheet's icon and title row.
    fun `$r8$lambda$9gPl2xBRaISj1g95wzvmtpaEY1w`(iconName: String?, title: String?, scope: RowScope?, composer: Composer?, changed: Int) =
        filterModalTitleRow(iconName, title, scope, composer, changed)

    // The reset button.
    fun `$r8$lambda$L6wAJF8Zsc6PlENIayJ8XNh1ol0`(
        filterType: String?,
        searchText: MutableState<*>?,
        selectedCategory: MutableState<*>?,
        filters: MutableState<*>?,
        selectedMemberGroup: MutableState<*>?,
    ) = filterModalReset(filterType, searchText, selectedCategory, filters, selectedMemberGroup)
}

/** ChipsUI.kt's facade. */
internal object PickerR8ChipsUI {
    // The chips' BoxWithConstraints content.
    fun `$r8$lambda$OvLJYJ4QMoYja2zn8oXNMF2iDno`(
        vertical: Boolean,
        items: List<*>?,
        selected: List<*>?,
        limited: Boolean,
        maxSelection: Int?,
        onSelectCallback: Function1<*, *>?,
        scope: BoxWithConstraintsScope?,
        composer: Composer?,
        changed: Int,
    ) = chipsUIContent(vertical, items, selected, limited, maxSelection, onSelectCallback, scope, composer, changed)
}

/** MenuModal.kt's facade. */
internal object PickerR8MenuModal {
    // The backdrop's fade.
    fun `$r8$lambda$ZKFsK3p6dyU3AbphJJ7ZhS1cbDE`(opacity: Animatable<*, *>?, scope: GraphicsLayerScope?) =
        menuModalBackdropLayer(opacity, scope)

    // The logout dialog's fade.
    fun `$r8$lambda$bGujQnDtmLIOWrKSpzFOGWvksMA`(opacity: Animatable<*, *>?, scope: GraphicsLayerScope?) =
        menuModalLogoutFadeLayer(opacity, scope)
}

/** PermissionToast.kt's facade. */
internal object PickerR8PermissionToast {
    // The toast's fade.
    fun `$r8$lambda$_uP7YCvf4rwQlawIXhAjmMnhVlM`(fade: Animatable<*, *>?, scope: GraphicsLayerScope?) =
        permissionToastFadeLayer(fade, scope)

    // The card's scale.
    fun `$r8$lambda$8WIs7Y30DcGAWgmyJ5bFCoWEr_0`(scale: Animatable<*, *>?, scope: GraphicsLayerScope?) =
        permissionToastScaleLayer(scale, scope)
}

/** Tooltip.kt's facade. */
internal object PickerR8Tooltip {
    // The backdrop's fade.
    fun `$r8$lambda$wHUlJYHAel6WymP3TyC59FYpriU`(backdrop: Animatable<*, *>?, scope: GraphicsLayerScope?) =
        tooltipBackdropLayer(backdrop, scope)
}

/** ImageInput.kt's facade. */
internal object PickerR8ImageInput {
    // The image picker's result.
    fun `$r8$lambda$Kbt3bjkQibBgY8re9_D6MbBonKc`(onImageSelect: Function1<*, *>?, list: List<*>?) =
        imageInputImagesPicked(onImageSelect, list)
}

/**
 * RatingComponent.kt's facade. Its one single-animatable layer is the rating sheet's backdrop
 * fade (`graphicsLayer { alpha = modalBackdropAnim.value }`), written out here.
 */
internal object PickerR8RatingComponent {
    /**
     * Runs as the body of a graphicsLayer block, so reading the animatable's value here is what
     * makes each animation frame update the layer's alpha. Both arguments are unwrapped with !!,
     * so a null from the caller throws NullPointerException instead of skipping the layer.
     */
    fun `$r8$lambda$IYMZ9bAH4C_AZgKj4W8lA7JWJvc`(modalBackdropAnim: Animatable<*, *>?, scope: GraphicsLayerScope?) {
        // The animatable is star-projected, so its value arrives untyped and is cast to Float. An
        // animatable of any other value type throws ClassCastException here. For example, a value
        // of 0.4f leaves the backdrop at 40 percent opacity.
        scope!!.alpha = modalBackdropAnim!!.value as Float
    }
}
