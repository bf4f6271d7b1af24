/*
 * A single shared function that ignores its argument and returns null for every input.
 */
package ir.cyritro.app.screens;

import kotlin.jvm.functions.Function1;

public final class ProfileScreenDefaultKey implements Function1 {
    public static final ProfileScreenDefaultKey INSTANCE = new ProfileScreenDefaultKey();

    @Override
    public final Void invoke(Object object) {
        return null;
    }
}
