/*
 * Exposes the nine bundled fonts by name and defines how each FontResource is built. The collector
 * and the per-font accessors all read CommonFont0.INSTANCE, whose lazy delegates call the init
 * functions at the bottom of this file once each. The init functions themselves make a new
 * FontResource on every call, so reading through CommonFont0 is what keeps one instance per font.
 */
package ir.cyritro.app.resources;

import java.util.Map;

import org.jetbrains.compose.resources.FontResource;
import org.slf4j.event.Level$EnumUnboxingLocalUtility;

public final class Font0_commonKt {
    /**
     * Reading all nine getters initializes any font delegate that has not yet run, even for fonts
     * the caller never uses. Keys are bare names without the "font:" prefix, and put overwrites
     * earlier values under the same key. A null map throws NullPointerException before any entry
     * is added.
     */
    public static final void _collectCommonFont0Resources(Map<String, FontResource> map) {
        map.put("ionicons", CommonFont0.INSTANCE.getIonicons());
        map.put("iransans_black", CommonFont0.INSTANCE.getIransans_black());
        map.put("iransans_bold", CommonFont0.INSTANCE.getIransans_bold());
        map.put("iransans_medium", CommonFont0.INSTANCE.getIransans_medium());
        map.put("material_community_icons", CommonFont0.INSTANCE.getMaterial_community_icons());
        map.put("material_icons", CommonFont0.INSTANCE.getMaterial_icons());
        map.put("yekan_bakh_bold", CommonFont0.INSTANCE.getYekan_bakh_bold());
        map.put("yekan_bakh_extrabold", CommonFont0.INSTANCE.getYekan_bakh_extrabold());
        map.put("yekan_bakh_regular", CommonFont0.INSTANCE.getYekan_bakh_regular());
    }

    /**
     * The Res.font argument is never read, so null works. These accessors return the cached
     * instance, so two calls of getIonicons give the same object.
     */
    public static final FontResource getIonicons(Res.font font) {
        return CommonFont0.INSTANCE.getIonicons();
    }

    public static final FontResource getIransans_black(Res.font font) {
        return CommonFont0.INSTANCE.getIransans_black();
    }

    public static final FontResource getIransans_bold(Res.font font) {
        return CommonFont0.INSTANCE.getIransans_bold();
    }

    public static final FontResource getIransans_medium(Res.font font) {
        return CommonFont0.INSTANCE.getIransans_medium();
    }

    public static final FontResource getMaterial_community_icons(Res.font font) {
        return CommonFont0.INSTANCE.getMaterial_community_icons();
    }

    public static final FontResource getMaterial_icons(Res.font font) {
        return CommonFont0.INSTANCE.getMaterial_icons();
    }

    public static final FontResource getYekan_bakh_bold(Res.font font) {
        return CommonFont0.INSTANCE.getYekan_bakh_bold();
    }

    public static final FontResource getYekan_bakh_extrabold(Res.font font) {
        return CommonFont0.INSTANCE.getYekan_bakh_extrabold();
    }

    public static final FontResource getYekan_bakh_regular(Res.font font) {
        return CommonFont0.INSTANCE.getYekan_bakh_regular();
    }

    /**
     * The id is "font:" plus the name. The path is composeResources/ir.cyritro.app.resources/font/
     * plus the name and .ttf, passed through Level$EnumUnboxingLocalUtility.m first. Calling an
     * init directly yields a separate object with the same id and path, not the one CommonFont0
     * caches.
     */
    static final FontResource init_ionicons() {
        return new FontResource("font:ionicons", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/font/ionicons.ttf"));
    }

    static final FontResource init_iransans_black() {
        return new FontResource("font:iransans_black", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/font/iransans_black.ttf"));
    }

    static final FontResource init_iransans_bold() {
        return new FontResource("font:iransans_bold", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/font/iransans_bold.ttf"));
    }

    static final FontResource init_iransans_medium() {
        return new FontResource("font:iransans_medium", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/font/iransans_medium.ttf"));
    }

    static final FontResource init_material_community_icons() {
        return new FontResource("font:material_community_icons", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/font/material_community_icons.ttf"));
    }

    static final FontResource init_material_icons() {
        return new FontResource("font:material_icons", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/font/material_icons.ttf"));
    }

    static final FontResource init_yekan_bakh_bold() {
        return new FontResource("font:yekan_bakh_bold", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/font/yekan_bakh_bold.ttf"));
    }

    static final FontResource init_yekan_bakh_extrabold() {
        return new FontResource("font:yekan_bakh_extrabold", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/font/yekan_bakh_extrabold.ttf"));
    }

    static final FontResource init_yekan_bakh_regular() {
        // Adding a font means a new init here, then in CommonFont0 a delegate, a helper and an
        // entry method, then a new id in the lambda's switch, plus an accessor and a put above.
        return new FontResource("font:yekan_bakh_regular", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/font/yekan_bakh_regular.ttf"));
    }
}
