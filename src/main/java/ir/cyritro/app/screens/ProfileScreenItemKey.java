/*
 * Adapts a per-item key function into an index-based one: the boxed index is unboxed, that element
 * of the captured list is fetched, and the key function's result is returned.
 */
package ir.cyritro.app.screens;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ProfileScreenItemKey implements Function1 {
    final Function1 $key;
    final List $items;

    public ProfileScreenItemKey(Function1 function1, List list) {
        this.$key = function1;
        this.$items = list;
    }

    public final Object invoke(int n) {
        return this.$key.invoke(this.$items.get(n));
    }

    @Override
    public Object invoke(Object object) {
        return this.invoke(((Number) object).intValue());
    }
}
