/*
 * A Function0 that returns a default value chosen by classId. Id 9 calls NavigationKt's first
 * function, and every other id, not only 10, falls to the second.
 */
package ir.cyritro.app.network;

import ir.cyritro.app.navigation.NavigationKt;

import kotlin.jvm.functions.Function0;

/**
 * One Function0 type shared by several default-value lambdas; classId decides which one invoke
 * runs.
 */
public final class Api$$ExternalSyntheticLambda0 implements Function0 {
    /**
     * Fixed at construction; invoke reads nothing else.
     */
    public final int classId;

    public Api$$ExternalSyntheticLambda0(int i) {
        this.classId = i;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            // 9: the default of LocalNavigation, which throws when no Navigation is provided.
            case 9:
                return NavigationKt.$r8$lambda$JzImeEZ1sCRjpWE_R2MyOc91HTs();
            // 10: the default of LocalRoute.
            default:
                return NavigationKt.$r8$lambda$qFhcOJJl6l9Rh80KaPUJAhnmhxI();
        }
    }
}
