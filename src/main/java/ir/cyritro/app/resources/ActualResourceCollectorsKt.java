/*
 * Builds and caches one name-keyed map per Compose resource kind. Each getAll... getter reads a
 * static Lazy holder, which builds its map on first access and returns that same map afterward.
 * The font holder gets its map from ActualResourceLazyInitializer(0), which reaches
 * allFontResourcesDelegate through allFontResourcesInitializer. The plural-string holder reaches
 * allPluralStringResourcesDelegate the same way through index 1.
 */
package ir.cyritro.app.resources;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.compose.resources.DrawableResource;
import org.jetbrains.compose.resources.FontResource;

public final class ActualResourceCollectorsKt {
    /**
     * Holders are created at class load but build nothing until a getter asks. Kotlin's default
     * lazy locks that first build, so concurrent first reads still produce a single map.
     */
    private static final Lazy allDrawableResourcesLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(26));
    private static final Lazy allStringResourcesLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(27));
    private static final Lazy allStringArrayResourcesLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(28));
    private static final Lazy allPluralStringResourcesLazy = LazyKt.lazy(new ActualResourceLazyInitializer(1));
    private static final Lazy allFontResourcesLazy = LazyKt.lazy(new ActualResourceLazyInitializer(0));

    /**
     * The public Initializer methods return a fresh map on every call, separate from the cached
     * map that the getters hand out.
     */
    public static Map allDrawableResourcesInitializer() {
        return allDrawableResourcesDelegate();
    }

    public static Map allPluralStringResourcesInitializer() {
        return allPluralStringResourcesDelegate();
    }

    public static Map allStringResourcesInitializer() {
        return allStringResourcesDelegate();
    }

    public static Map allFontResourcesInitializer() {
        return allFontResourcesDelegate();
    }

    public static Map allStringArrayResourcesInitializer() {
        return allStringArrayResourcesDelegate();
    }

    /**
     * LinkedHashMap keeps entries in the order the collector inserts them, so iterating the map
     * follows that order.
     */
    private static final Map allDrawableResourcesDelegate() {
        LinkedHashMap<String, DrawableResource> linkedHashMap = new LinkedHashMap<>();
        Drawable0_commonKt._collectCommonDrawable0Resources(linkedHashMap);
        return linkedHashMap;
    }

    private static final Map allFontResourcesDelegate() {
        LinkedHashMap<String, FontResource> linkedHashMap = new LinkedHashMap<>();
        Font0_commonKt._collectCommonFont0Resources(linkedHashMap);
        return linkedHashMap;
    }

    /**
     * The plural, string-array and string delegates add no entries, so their maps start empty.
     */
    private static final Map allPluralStringResourcesDelegate() {
        return new LinkedHashMap<>();
    }

    private static final Map allStringArrayResourcesDelegate() {
        return new LinkedHashMap<>();
    }

    private static final Map allStringResourcesDelegate() {
        return new LinkedHashMap<>();
    }

    /**
     * Returns the shared cached map itself, so a change made by one caller is seen by every later
     * caller.
     */
    public static final Map<String, DrawableResource> getAllDrawableResources(Res res) {
        return (Map) allDrawableResourcesLazy.getValue();
    }

    public static final Map<String, FontResource> getAllFontResources(Res res) {
        return (Map) allFontResourcesLazy.getValue();
    }

    public static final Map<String, Object> getAllPluralStringResources(Res res) {
        return (Map) allPluralStringResourcesLazy.getValue();
    }

    public static final Map<String, Object> getAllStringArrayResources(Res res) {
        return (Map) allStringArrayResourcesLazy.getValue();
    }

    public static final Map<String, Object> getAllStringResources(Res res) {
        return (Map) allStringResourcesLazy.getValue();
    }
}
