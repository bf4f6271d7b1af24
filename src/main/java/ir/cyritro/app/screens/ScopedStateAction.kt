/*
 * Works like the paged action but has no page state, and chooses between two screen load launchers
 * that receive the captured scope and six states unchanged.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ScopedStateAction(
    val `$scope`: CoroutineScope,
    val `$syncTarget`: MutableState<*>,
    val `$selectedKala`: MutableState<*>,
    val `$selectedVahed`: MutableState<*>,
    val `$flowMode`: MutableState<*>,
    val `$kalaMetaMap`: MutableState<*>,
    val `$vahedMetaMap`: MutableState<*>,
    val variant: Int,
) : () -> Any? {
  // The variant selects which screen's action runs.
  override fun invoke(): Any? = when(variant) {
    // Only variant 0 reaches the product screen; every other value runs the member groups
    // launcher.
    0 -> myProductScreenLaunchLoad(`$scope`, `$syncTarget`, `$selectedKala`, `$selectedVahed`,
        `$flowMode`, `$kalaMetaMap`, `$vahedMetaMap`)
    else -> allMemberGroupsScreenLaunchLoad(`$scope`, `$syncTarget`, `$selectedKala`, `$selectedVahed`,
        `$flowMode`, `$kalaMetaMap`, `$vahedMetaMap`)
  }
}
