/*
 * Adapts a per-item content-type function into an index-based one: the boxed index is unboxed,
 * used to fetch that element of the captured list, and the element is passed to the captured
 * function.
 */
package ir.cyritro.app.screens;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ProfileScreenContentType implements Function1 {
    final Function1 $contentType;
    final List $items;

    public ProfileScreenContentType(Function1 function1, List list) {
        this.$contentType = function1;
        this.$items = list;
    }

    public final Object invoke(int n) {
        return this.$contentType.invoke(this.$items.get(n));
    }

    @Override
    public Object invoke(Object object) {
        return this.invoke(((Number) object).intValue());
    }
}
