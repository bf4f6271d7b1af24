/*
 * Holds the three tab labels as string constants, plus the list all with the same three strings in
 * the order Profile, Home, Mag. all does not read the constants, so changing a label means
 * changing it in both places.
 */
package ir.cyritro.app.navigation;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Tabs {
    public static final int $stable = 0;
    public static final Tabs INSTANCE = new Tabs();

    public static final List<String> all = CollectionsKt.listOf(new String[]{"پروفایل", "خانه", "وبلاگ"});

    public static final String Mag = "وبلاگ";

    public static final String Profile = "پروفایل";

    public static final String Home = "خانه";

    private Tabs() {
    }

    public final List<String> getAll() {
        return all;
    }
}
