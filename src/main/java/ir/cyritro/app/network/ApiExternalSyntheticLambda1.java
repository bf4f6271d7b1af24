/*
 * A Function1 that ignores classId and its argument and returns Unit, so a caller handed this
 * callback sees its result dropped.
 */
package ir.cyritro.app.network;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One Function1 type shared by several callbacks; classId decides which one invoke runs.
 */
public final class ApiExternalSyntheticLambda1 implements Function1 {
    public final int classId;

    public ApiExternalSyntheticLambda1(int i) {
        this.classId = i;
    }

    @Override
    public final Object invoke(Object result) {
        switch (this.classId) {
            // 5: the purchases callback of MainActivity's start-up query, which ignores the result.
            default:
                return Unit.INSTANCE;
        }
    }
}
