/*
 * Returns one ToastState per call site in the composition: the first composition creates it and
 * stores it in the composer, and later recompositions read back that same instance.
 */
package ir.cyritro.app.hooks;

import androidx.compose.runtime.Composer;

public final class UseToastKt {
    public static final ToastState useToast(Composer composer, int i) {
        Object rememberedValue = composer.rememberedValue();
        if (rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new ToastState();
            composer.updateRememberedValue(rememberedValue);
        }

        ToastState toastState = (ToastState) rememberedValue;
        return toastState;
    }
}
