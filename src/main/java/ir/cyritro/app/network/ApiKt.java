/*
 * Keeps a static reference to the JSON null singleton and has no other logic.
 */
package ir.cyritro.app.network;

import kotlinx.serialization.json.JsonNull;

public final class ApiKt {
    private static final JsonNull keepJsonNull = JsonNull.INSTANCE;

    private static void getKeepJsonNull$annotations() {
    }
}
