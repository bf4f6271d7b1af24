/*
 * Adapts an (index, composer, changed) call into one of five home-screen functions chosen by
 * classId. Each function also receives the stored items, content and navigation.
 */
package ir.cyritro.app.screens.home

import androidx.compose.runtime.Composer
import ir.cyritro.app.navigation.Navigation

// Shared page-content lambda; classId selects which body runs.
class HomeSectionsKtExternalSyntheticLambda7(@JvmField val items: List<String>, @JvmField val content: Function2<Any?, Any?, Any?>, @JvmField val navigation: Navigation, @JvmField val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        // All three arguments are cast before dispatch, so a wrong type throws whatever classId is
        // set. The changed flags reach the chosen function as they are.
        val index = p0 as Int
        val composer = p1 as Composer
        val changed = p2 as Int
        when (classId) {
            0 -> {
                return homeLambda20(items, content, navigation, index, composer, changed)
            }
            1 -> {
                return homeLambda21(items, content, navigation, index, composer, changed)
            }
            2 -> {
                return homeLambda22(items, content, navigation, index, composer, changed)
            }
            3 -> {
                return homeLambda23(items, content, navigation, index, composer, changed)
            }
            else -> {
                return homeLambda24(items, content, navigation, index, composer, changed)
            }
        }
    }
}
