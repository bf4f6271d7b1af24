/*
 * Holds the app's common drawable resources behind one shared object and builds each
 * DrawableResource only when it is first read. Each getter reads its own static Lazy holder, which
 * runs its function object once and then keeps returning the stored DrawableResource. Separately,
 * each public ...Initializer method forwards to a private ...DelegateInit method. That method
 * calls the Drawable0_commonKt.init_ function whose snake_case name matches. No call order is
 * required among the getters.
 */
package ir.cyritro.app.resources;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.compose.resources.DrawableResource;

/**
 * The class is package-private and its constructor is private, so no instance other than INSTANCE
 * can be made outside this class.
 */
final class CommonDrawable0 {
    /**
     * The getters are instance methods but read only static fields, so they return the same values
     * through any reference; INSTANCE gives callers an object to call them on.
     */
    public static final CommonDrawable0 INSTANCE = new CommonDrawable0();
    /**
     * All seventeen holders are created when the class is first loaded, yet none builds its
     * DrawableResource until its getValue call. Kotlin's default lazy locks that first build, so
     * two threads reading at once still get one shared value.
     */
    private static final Lazy appIconLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(1));
    private static final Lazy background1Lazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(16));
    private static final Lazy blackDefaultAvatarLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(17));
    private static final Lazy blogPostIconLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(2));
    private static final Lazy composeMultiplatformLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(3));
    private static final Lazy designLearnLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(4));
    private static final Lazy cyritroLogoLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(5));
    private static final Lazy mainIconLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(6));
    private static final Lazy newCourseLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(7));
    private static final Lazy portfolioIconLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(8));
    private static final Lazy productIconLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(9));
    private static final Lazy profileAvatarLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(10));
    private static final Lazy resumeBannerLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(11));
    private static final Lazy sampleClotheLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(12));
    private static final Lazy sampleClothe2Lazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(13));
    private static final Lazy splashIconLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(14));
    private static final Lazy webIconLazy = LazyKt.lazy(new CommonFont0$$ExternalSyntheticLambda0(15));

    /**
     * The Initializer methods add no caching: each call runs the init_ function again, unlike the
     * getters, whose holders run their function once.
     */
    public static DrawableResource background1Initializer() {
        return background1DelegateInit();
    }

    public static DrawableResource blackDefaultAvatarInitializer() {
        return blackDefaultAvatarDelegateInit();
    }

    public static DrawableResource composeMultiplatformInitializer() {
        return composeMultiplatformDelegateInit();
    }

    public static DrawableResource sampleClotheInitializer() {
        return sampleClotheDelegateInit();
    }

    public static DrawableResource sampleClothe2Initializer() {
        return sampleClothe2DelegateInit();
    }

    public static DrawableResource splashIconInitializer() {
        return splashIconDelegateInit();
    }

    public static DrawableResource resumeBannerInitializer() {
        return resumeBannerDelegateInit();
    }

    public static DrawableResource portfolioIconInitializer() {
        return portfolioIconDelegateInit();
    }

    public static DrawableResource webIconInitializer() {
        return webIconDelegateInit();
    }

    public static DrawableResource newCourseInitializer() {
        return newCourseDelegateInit();
    }

    public static DrawableResource blogPostIconInitializer() {
        return blogPostIconDelegateInit();
    }

    public static DrawableResource cyritroLogoInitializer() {
        return cyritroLogoDelegateInit();
    }

    public static DrawableResource productIconInitializer() {
        return productIconDelegateInit();
    }

    public static DrawableResource appIconInitializer() {
        return appIconDelegateInit();
    }

    public static DrawableResource profileAvatarInitializer() {
        return profileAvatarDelegateInit();
    }

    public static DrawableResource designLearnInitializer() {
        return designLearnDelegateInit();
    }

    public static DrawableResource mainIconInitializer() {
        return mainIconDelegateInit();
    }

    private CommonDrawable0() {
    }

    /**
     * Each DelegateInit pairs one camelCase property with the init_ function of the same name in
     * snake_case. A new drawable follows the same pattern: a holder, an Initializer, a
     * DelegateInit and a getter.
     */
    private static final DrawableResource appIconDelegateInit() {
        return Drawable0_commonKt.init_app_icon();
    }

    private static final DrawableResource background1DelegateInit() {
        return Drawable0_commonKt.init_background_1();
    }

    private static final DrawableResource blackDefaultAvatarDelegateInit() {
        return Drawable0_commonKt.init_black_default_avatar();
    }

    private static final DrawableResource blogPostIconDelegateInit() {
        return Drawable0_commonKt.init_blog_post_icon();
    }

    private static final DrawableResource composeMultiplatformDelegateInit() {
        return Drawable0_commonKt.init_compose_multiplatform();
    }

    private static final DrawableResource designLearnDelegateInit() {
        return Drawable0_commonKt.init_design_learn();
    }

    private static final DrawableResource cyritroLogoDelegateInit() {
        return Drawable0_commonKt.init_cyritro_logo();
    }

    private static final DrawableResource mainIconDelegateInit() {
        return Drawable0_commonKt.init_main_icon();
    }

    private static final DrawableResource newCourseDelegateInit() {
        return Drawable0_commonKt.init_new_course();
    }

    private static final DrawableResource portfolioIconDelegateInit() {
        return Drawable0_commonKt.init_portfolio_icon();
    }

    private static final DrawableResource productIconDelegateInit() {
        return Drawable0_commonKt.init_product_icon();
    }

    private static final DrawableResource profileAvatarDelegateInit() {
        return Drawable0_commonKt.init_profile_avatar();
    }

    private static final DrawableResource resumeBannerDelegateInit() {
        return Drawable0_commonKt.init_resume_banner();
    }

    /**
     * sample_clothe2 and sample_clothe are two separate init_ functions, so these two delegates
     * must not be swapped when editing.
     */
    private static final DrawableResource sampleClothe2DelegateInit() {
        return Drawable0_commonKt.init_sample_clothe2();
    }

    private static final DrawableResource sampleClotheDelegateInit() {
        return Drawable0_commonKt.init_sample_clothe();
    }

    private static final DrawableResource splashIconDelegateInit() {
        return Drawable0_commonKt.init_splash_icon();
    }

    private static final DrawableResource webIconDelegateInit() {
        return Drawable0_commonKt.init_web_icon();
    }

    /**
     * The cast from Object is needed because the Lazy field has no type argument. It holds only if
     * the holder's function object produces a DrawableResource; otherwise the getter throws
     * ClassCastException.
     */
    public final DrawableResource getApp_icon() {
        return (DrawableResource) appIconLazy.getValue();
    }

    /**
     * Each getter name puts the snake_case resource name after get, for example getBackground_1
     * for background_1, the same name the init_ function carries after init_.
     */
    public final DrawableResource getBackground_1() {
        return (DrawableResource) background1Lazy.getValue();
    }

    public final DrawableResource getBlack_default_avatar() {
        return (DrawableResource) blackDefaultAvatarLazy.getValue();
    }

    public final DrawableResource getBlog_post_icon() {
        return (DrawableResource) blogPostIconLazy.getValue();
    }

    public final DrawableResource getCompose_multiplatform() {
        return (DrawableResource) composeMultiplatformLazy.getValue();
    }

    public final DrawableResource getDesign_learn() {
        return (DrawableResource) designLearnLazy.getValue();
    }

    public final DrawableResource getCyritro_logo() {
        return (DrawableResource) cyritroLogoLazy.getValue();
    }

    public final DrawableResource getMain_icon() {
        return (DrawableResource) mainIconLazy.getValue();
    }

    public final DrawableResource getNew_course() {
        return (DrawableResource) newCourseLazy.getValue();
    }

    public final DrawableResource getPortfolio_icon() {
        return (DrawableResource) portfolioIconLazy.getValue();
    }

    public final DrawableResource getProduct_icon() {
        return (DrawableResource) productIconLazy.getValue();
    }

    public final DrawableResource getProfile_avatar() {
        return (DrawableResource) profileAvatarLazy.getValue();
    }

    public final DrawableResource getResume_banner() {
        return (DrawableResource) resumeBannerLazy.getValue();
    }

    /**
     * getSample_clothe and getSample_clothe2 read different holders, sampleClotheLazy and
     * sampleClothe2Lazy, so each returns its own cached resource.
     */
    public final DrawableResource getSample_clothe() {
        return (DrawableResource) sampleClotheLazy.getValue();
    }

    public final DrawableResource getSample_clothe2() {
        return (DrawableResource) sampleClothe2Lazy.getValue();
    }

    public final DrawableResource getSplash_icon() {
        return (DrawableResource) splashIconLazy.getValue();
    }

    /**
     * As with every getter, the first call bears the cost of building the resource, and later
     * calls only read the stored value.
     */
    public final DrawableResource getWeb_icon() {
        return (DrawableResource) webIconLazy.getValue();
    }
}
