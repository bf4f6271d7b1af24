/*
 * Connects drawable names to DrawableResource objects in two ways. A collector copies all
 * seventeen into a caller's map keyed by bare name, and one accessor per drawable returns the same
 * object for code that asks for it directly. Both paths read from CommonDrawable0.INSTANCE instead
 * of building anything here. The package-private init functions at the end construct new
 * DrawableResource objects, but nothing in this file calls them.
 */
package ir.cyritro.app.resources;

import java.util.Map;

import org.jetbrains.compose.resources.DrawableResource;
import org.slf4j.event.Level$EnumUnboxingLocalUtility;

public final class Drawable0_commonKt {
    /**
     * Calls every CommonDrawable0 getter, so all seventeen drawables are obtained here even if the
     * caller needs only one. Map.put replaces any value already under a key, so calling this
     * twice, or after another collector used the same name, leaves these objects in place. A null
     * map throws NullPointerException at the first put. A map that rejects put, such as one from
     * Map.of, throws UnsupportedOperationException before any entry is added.
     */
    public static final void _collectCommonDrawable0Resources(Map<String, DrawableResource> map) {
        // Keys are the bare names, without the "drawable:" prefix the ids carry. A lookup with
        // "app_icon" finds this entry, while one with "drawable:app_icon" finds nothing.
        map.put("app_icon", CommonDrawable0.INSTANCE.getApp_icon());
        map.put("background_1", CommonDrawable0.INSTANCE.getBackground_1());
        map.put("black_default_avatar", CommonDrawable0.INSTANCE.getBlack_default_avatar());
        map.put("blog_post_icon", CommonDrawable0.INSTANCE.getBlog_post_icon());
        // Both the key and the id use an underscore here, so lookups must use
        // compose_multiplatform, not the hyphenated file name.
        map.put("compose_multiplatform", CommonDrawable0.INSTANCE.getCompose_multiplatform());
        map.put("design_learn", CommonDrawable0.INSTANCE.getDesign_learn());
        map.put("cyritro_logo", CommonDrawable0.INSTANCE.getCyritro_logo());
        map.put("main_icon", CommonDrawable0.INSTANCE.getMain_icon());
        map.put("new_course", CommonDrawable0.INSTANCE.getNew_course());
        map.put("portfolio_icon", CommonDrawable0.INSTANCE.getPortfolio_icon());
        map.put("product_icon", CommonDrawable0.INSTANCE.getProduct_icon());
        map.put("profile_avatar", CommonDrawable0.INSTANCE.getProfile_avatar());
        map.put("resume_banner", CommonDrawable0.INSTANCE.getResume_banner());
        map.put("sample_clothe", CommonDrawable0.INSTANCE.getSample_clothe());
        map.put("sample_clothe2", CommonDrawable0.INSTANCE.getSample_clothe2());
        map.put("splash_icon", CommonDrawable0.INSTANCE.getSplash_icon());
        map.put("web_icon", CommonDrawable0.INSTANCE.getWeb_icon());
    }

    /**
     * The Res.drawable argument is never read, so any value, null included, gives the same result.
     * Each accessor returns exactly what the matching CommonDrawable0 getter returns.
     */
    public static final DrawableResource getApp_icon(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getApp_icon();
    }

    public static final DrawableResource getBackground_1(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getBackground_1();
    }

    public static final DrawableResource getBlack_default_avatar(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getBlack_default_avatar();
    }

    public static final DrawableResource getBlog_post_icon(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getBlog_post_icon();
    }

    public static final DrawableResource getCompose_multiplatform(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getCompose_multiplatform();
    }

    public static final DrawableResource getDesign_learn(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getDesign_learn();
    }

    public static final DrawableResource getCyritro_logo(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getCyritro_logo();
    }

    public static final DrawableResource getMain_icon(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getMain_icon();
    }

    public static final DrawableResource getNew_course(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getNew_course();
    }

    public static final DrawableResource getPortfolio_icon(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getPortfolio_icon();
    }

    public static final DrawableResource getProduct_icon(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getProduct_icon();
    }

    public static final DrawableResource getProfile_avatar(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getProfile_avatar();
    }

    public static final DrawableResource getResume_banner(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getResume_banner();
    }

    public static final DrawableResource getSample_clothe(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getSample_clothe();
    }

    public static final DrawableResource getSample_clothe2(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getSample_clothe2();
    }

    public static final DrawableResource getSplash_icon(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getSplash_icon();
    }

    public static final DrawableResource getWeb_icon(Res.drawable drawable) {
        return CommonDrawable0.INSTANCE.getWeb_icon();
    }

    /**
     * Every init function builds a new object per call, so the result must be cached to keep one
     * instance per drawable. The id is "drawable:" plus the name. The path is
     * composeResources/ir.cyritro.app.resources/drawable/ plus the file name, which keeps its own
     * extension (.png, .jpg or .xml).
     */
    static final DrawableResource init_app_icon() {
        // The path literal is passed through Level$EnumUnboxingLocalUtility.m, and the constructor
        // receives that call's return value rather than the literal itself.
        return new DrawableResource("drawable:app_icon", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/app_icon.png"));
    }

    static final DrawableResource init_background_1() {
        return new DrawableResource("drawable:background_1", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/background_1.jpg"));
    }

    static final DrawableResource init_black_default_avatar() {
        return new DrawableResource("drawable:black_default_avatar", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/black_default_avatar.png"));
    }

    static final DrawableResource init_blog_post_icon() {
        return new DrawableResource("drawable:blog_post_icon", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/blog_post_icon.jpg"));
    }

    static final DrawableResource init_compose_multiplatform() {
        // The id says compose_multiplatform while the file is compose-multiplatform.xml. Renaming
        // the file means editing only this path, but renaming the id also means changing the
        // collector key and the accessor.
        return new DrawableResource("drawable:compose_multiplatform", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/compose-multiplatform.xml"));
    }

    static final DrawableResource init_design_learn() {
        return new DrawableResource("drawable:design_learn", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/design_learn.png"));
    }

    static final DrawableResource init_cyritro_logo() {
        return new DrawableResource("drawable:cyritro_logo", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/cyritro_logo.png"));
    }

    static final DrawableResource init_main_icon() {
        return new DrawableResource("drawable:main_icon", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/main_icon.png"));
    }

    static final DrawableResource init_new_course() {
        return new DrawableResource("drawable:new_course", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/new_course.jpg"));
    }

    static final DrawableResource init_portfolio_icon() {
        return new DrawableResource("drawable:portfolio_icon", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/portfolio_icon.jpg"));
    }

    static final DrawableResource init_product_icon() {
        return new DrawableResource("drawable:product_icon", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/product_icon.jpg"));
    }

    static final DrawableResource init_profile_avatar() {
        return new DrawableResource("drawable:profile_avatar", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/profile_avatar.png"));
    }

    static final DrawableResource init_resume_banner() {
        return new DrawableResource("drawable:resume_banner", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/resume_banner.png"));
    }

    static final DrawableResource init_sample_clothe() {
        return new DrawableResource("drawable:sample_clothe", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/sample_clothe.jpg"));
    }

    static final DrawableResource init_sample_clothe2() {
        // This differs from sample_clothe only by its trailing digit, so the id, map key and path
        // must all keep the 2 to stay distinct.
        return new DrawableResource("drawable:sample_clothe2", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/sample_clothe2.jpg"));
    }

    static final DrawableResource init_splash_icon() {
        return new DrawableResource("drawable:splash_icon", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/splash_icon.png"));
    }

    static final DrawableResource init_web_icon() {
        // Adding a drawable needs an init function here, a getter on CommonDrawable0, an accessor
        // above and a put in the collector. Without the put, the name is missing from the
        // collected map even though its accessor works.
        return new DrawableResource("drawable:web_icon", Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/drawable/web_icon.png"));
    }
}
