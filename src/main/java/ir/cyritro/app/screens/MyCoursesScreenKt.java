/*
 * Composable screen that shows only the label "MyCoursesScreen" through CoreKt.AppText_WQWaV6U.
 */
package ir.cyritro.app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import ir.cyritro.app.ui.CoreKt;

import kotlin.Unit;

public final class MyCoursesScreenKt {
    private static final Unit recomposeMyCoursesScreen(int i, Composer composer, int changed) {
        // i | 1 sets the lowest bit, so the i & 1 test in MyCoursesScreen sees it set when the
        // function is restarted.
        MyCoursesScreen(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Runs inside a restart group. When shouldExecute reports nothing changed, the body is
     * skipped, and the lambda registered at the end lets the runtime re-run this function on its
     * own with the same flags.
     */
    public static final void MyCoursesScreen(Composer composer, final int i) {
        GapComposer gapComposer = (GapComposer) composer;
        gapComposer.startRestartGroup(621252153);
        if (gapComposer.shouldExecute(i != 0, i & 1)) {
            CoreKt.AppText_WQWaV6U("MyCoursesScreen", null, 0L, 0L, null, null, null, 0, 0L, 0L, null, 0, 0, false, null, gapComposer, 6, 0, 32766);
        } else {
            gapComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = gapComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((restartComposer, changed) -> recomposeMyCoursesScreen(i, restartComposer, changed));
        }
    }
}
