/*
 * Function0 that lets one class feed two lazy holders: invoke builds the font map when index is 0,
 * and the plural-string map for any other index.
 */
package ir.cyritro.app.resources;

import kotlin.jvm.functions.Function0;

public final class ActualResourceLazyInitializer implements Function0 {
    public final int index;

    public ActualResourceLazyInitializer(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return ActualResourceCollectorsKt.allFontResourcesInitializer();
            default:
                return ActualResourceCollectorsKt.allPluralStringResourcesInitializer();
        }
    }
}
