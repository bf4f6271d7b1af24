/*
 * Holds one snapshot of a data fetch: a list of JSON elements, a loading flag, an error message
 * and a callback that runs the fetch again. Every field is final and set once in the constructor,
 * and each getter returns the stored reference as is.
 */
package ir.cyritro.app.hooks;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.json.JsonElement;

public final class FetchDataState {
    public static final int $stable = 8;
    private final String error;
    private final List<JsonElement> data;
    private final boolean loading;
    private final Function0<Unit> refetch;

    public FetchDataState(List<? extends JsonElement> data, boolean loading, String error, Function0<Unit> refetch) {
        // The cast only narrows the static type from List<? extends JsonElement>; no copy is made,
        // so getData returns the caller's own list object.
        this.data = (List<JsonElement>) data;
        this.loading = loading;
        this.error = error;
        this.refetch = refetch;
    }

    public final List<JsonElement> getData() {
        return this.data;
    }

    public final String getError() {
        return this.error;
    }

    public final boolean getLoading() {
        return this.loading;
    }

    public final Function0<Unit> getRefetch() {
        return this.refetch;
    }
}
