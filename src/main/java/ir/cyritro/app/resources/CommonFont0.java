/*
 * Holds one lazily built FontResource per bundled font and returns the same instance on every
 * read. The static block wraps each font in a synchronized Kotlin lazy delegate whose initializer
 * is a CommonFont0$$ExternalSyntheticLambda0 with a fixed id. On first getValue, that lambda's
 * switch calls one of the public $r8$lambda$ methods here, which forwards to a private helper that
 * calls the matching Font0_commonKt init function. An init runs only once, on first read, even
 * when several threads read together. If it throws, the delegate stays unset and the next read
 * tries again.
 */
package ir.cyritro.app.resources;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

import org.jetbrains.compose.resources.FontResource;

/**
 * Package-private, so code outside this package reaches the fonts through Font0_commonKt's
 * accessors, which all go through INSTANCE.
 */
final class CommonFont0 {
    /**
     * The private constructor leaves this as the only instance, and the getters are instance
     * methods, so every read goes through it.
     */
    public static final CommonFont0 INSTANCE = new CommonFont0();
    /**
     * Each delegate field pairs with one getter and one init function, and the static block
     * assigns every field before any getter can run.
     */
    private static final Lazy ionicons$delegate;
    private static final Lazy iransans_black$delegate;
    private static final Lazy iransans_bold$delegate;
    private static final Lazy iransans_medium$delegate;
    private static final Lazy material_community_icons$delegate;
    private static final Lazy material_icons$delegate;
    private static final Lazy yekan_bakh_bold$delegate;
    private static final Lazy yekan_bakh_extrabold$delegate;
    private static final Lazy yekan_bakh_regular$delegate;

    private CommonFont0() {
    }

    static {
        // With SYNCHRONIZED, concurrent first reads wait on a lock, so only one FontResource is
        // created and published per delegate.
        LazyThreadSafetyMode lazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED;
        // Id 0 is ionicons, and the other eight fonts use 18 to 25 in declaration order, matching
        // the lambda's switch. If an id here points at a factory that returns something other than
        // a FontResource, the getter's cast throws ClassCastException on first read.
        ionicons$delegate = LazyKt.lazy(lazyThreadSafetyMode, (Function0<? extends Object>) new CommonFont0$$ExternalSyntheticLambda0(0));
        iransans_black$delegate = LazyKt.lazy(lazyThreadSafetyMode, (Function0<? extends Object>) new CommonFont0$$ExternalSyntheticLambda0(18));
        iransans_bold$delegate = LazyKt.lazy(lazyThreadSafetyMode, (Function0<? extends Object>) new CommonFont0$$ExternalSyntheticLambda0(19));
        iransans_medium$delegate = LazyKt.lazy(lazyThreadSafetyMode, (Function0<? extends Object>) new CommonFont0$$ExternalSyntheticLambda0(20));
        material_community_icons$delegate = LazyKt.lazy(lazyThreadSafetyMode, (Function0<? extends Object>) new CommonFont0$$ExternalSyntheticLambda0(21));
        material_icons$delegate = LazyKt.lazy(lazyThreadSafetyMode, (Function0<? extends Object>) new CommonFont0$$ExternalSyntheticLambda0(22));
        yekan_bakh_bold$delegate = LazyKt.lazy(lazyThreadSafetyMode, (Function0<? extends Object>) new CommonFont0$$ExternalSyntheticLambda0(23));
        yekan_bakh_extrabold$delegate = LazyKt.lazy(lazyThreadSafetyMode, (Function0<? extends Object>) new CommonFont0$$ExternalSyntheticLambda0(24));
        yekan_bakh_regular$delegate = LazyKt.lazy(lazyThreadSafetyMode, (Function0<? extends Object>) new CommonFont0$$ExternalSyntheticLambda0(25));
    }

    /**
     * These nine entry points are reached only from the lambda's switch (id 25 leads here). Each
     * one just forwards to its private helper, so no FontResource is built at class load.
     */
    public static FontResource $r8$lambda$FgAXjE1j8uD6J_t2kKzVk5KJLkM() {
        return yekan_bakh_regular_delegate$lambda$0();
    }

    public static FontResource $r8$lambda$JSQz_7mf3G4QZUBUbyeA3z_jBXY() {
        return material_community_icons_delegate$lambda$0();
    }

    public static FontResource $r8$lambda$MaZcu2NXUx1XkqS__lI_CJG6XBo() {
        return iransans_bold_delegate$lambda$0();
    }

    public static FontResource $r8$lambda$PN2aQgJVikyl0kf0hAOZs8Fd5NQ() {
        return yekan_bakh_bold_delegate$lambda$0();
    }

    public static FontResource $r8$lambda$T_Jxe_ak_eFtjDE6boIHhPdn59U() {
        return iransans_medium_delegate$lambda$0();
    }

    public static FontResource $r8$lambda$cfmcbP3DGzDgfYxQL_j9FuhWcL8() {
        return yekan_bakh_extrabold_delegate$lambda$0();
    }

    public static FontResource $r8$lambda$lel_fG2B0aZJOLNmvLiHgzfRC2Y() {
        return material_icons_delegate$lambda$0();
    }

    public static FontResource $r8$lambda$td4OpnZsuXau2T91IFOYG9Zs4A4() {
        return iransans_black_delegate$lambda$0();
    }

    public static FontResource $r8$lambda$yUzTMWOwOaa_QosfO_Ztk_ll1TY() {
        return ionicons_delegate$lambda$0();
    }

    /**
     * Each helper calls one init function, which makes a new FontResource per call. Caching
     * therefore depends on the helpers being called only through the lazy delegates.
     */
    private static final FontResource ionicons_delegate$lambda$0() {
        return Font0_commonKt.init_ionicons();
    }

    private static final FontResource iransans_black_delegate$lambda$0() {
        return Font0_commonKt.init_iransans_black();
    }

    private static final FontResource iransans_bold_delegate$lambda$0() {
        return Font0_commonKt.init_iransans_bold();
    }

    private static final FontResource iransans_medium_delegate$lambda$0() {
        return Font0_commonKt.init_iransans_medium();
    }

    private static final FontResource material_community_icons_delegate$lambda$0() {
        return Font0_commonKt.init_material_community_icons();
    }

    private static final FontResource material_icons_delegate$lambda$0() {
        return Font0_commonKt.init_material_icons();
    }

    private static final FontResource yekan_bakh_bold_delegate$lambda$0() {
        return Font0_commonKt.init_yekan_bakh_bold();
    }

    private static final FontResource yekan_bakh_extrabold_delegate$lambda$0() {
        return Font0_commonKt.init_yekan_bakh_extrabold();
    }

    private static final FontResource yekan_bakh_regular_delegate$lambda$0() {
        return Font0_commonKt.init_yekan_bakh_regular();
    }

    /**
     * The first call triggers init_ionicons through the lambda with id 0, and later calls return
     * that same object, so reference comparisons between reads hold.
     */
    public final FontResource getIonicons() {
        return (FontResource) ionicons$delegate.getValue();
    }

    public final FontResource getIransans_black() {
        return (FontResource) iransans_black$delegate.getValue();
    }

    public final FontResource getIransans_bold() {
        return (FontResource) iransans_bold$delegate.getValue();
    }

    public final FontResource getIransans_medium() {
        return (FontResource) iransans_medium$delegate.getValue();
    }

    public final FontResource getMaterial_community_icons() {
        return (FontResource) material_community_icons$delegate.getValue();
    }

    public final FontResource getMaterial_icons() {
        return (FontResource) material_icons$delegate.getValue();
    }

    public final FontResource getYekan_bakh_bold() {
        return (FontResource) yekan_bakh_bold$delegate.getValue();
    }

    public final FontResource getYekan_bakh_extrabold() {
        return (FontResource) yekan_bakh_extrabold$delegate.getValue();
    }

    public final FontResource getYekan_bakh_regular() {
        return (FontResource) yekan_bakh_regular$delegate.getValue();
    }
}
