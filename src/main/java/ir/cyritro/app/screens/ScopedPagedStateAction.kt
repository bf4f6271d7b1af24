/*
 * Wraps a no-argument action that hands its captured coroutine scope, six states and the page
 * state, in the same order, to one of three screen paged-load launchers.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ScopedPagedStateAction(
    val `$scope`: CoroutineScope,
    val `$syncTarget`: MutableState<*>,
    val `$selectedKala`: MutableState<*>,
    val `$selectedVahed`: MutableState<*>,
    val `$flowMode`: MutableState<*>,
    val `$kalaMetaMap`: MutableState<*>,
    val `$vahedMetaMap`: MutableState<*>,
    val `$page`: MutableState<*>,
    val variant: Int,
) : () -> Any? {
  // The variant selects which screen's action runs.
  override fun invoke(): Any? = when(variant) {
    // Variant 0 goes to the product screen and 1 to member groups; any other value runs the
    // all-products launcher.
    0 -> myProductScreenLaunchPagedLoad(`$scope`, `$syncTarget`, `$selectedKala`, `$selectedVahed`,
        `$flowMode`, `$kalaMetaMap`, `$vahedMetaMap`, `$page`)
    1 -> allMemberGroupsScreenLaunchPagedLoad(`$scope`, `$syncTarget`, `$selectedKala`, `$selectedVahed`,
        `$flowMode`, `$kalaMetaMap`, `$vahedMetaMap`, `$page`)
    else -> allProductsScreenLaunchPagedLoad(`$scope`, `$syncTarget`, `$selectedKala`, `$selectedVahed`,
        `$flowMode`, `$kalaMetaMap`, `$vahedMetaMap`, `$page`)
  }
}
