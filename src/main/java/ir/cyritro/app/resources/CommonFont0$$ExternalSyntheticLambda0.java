/*
 * Packs many no-argument initializers into one Function0 type: each instance keeps the integer it
 * was built with, and invoke routes to the matching static factory on CommonFont0, CommonDrawable0
 * or ActualResourceCollectorsKt. CommonFont0 builds nine instances, with ids 0 and 18 through 25,
 * and hands them to Kotlin lazy delegates, so a factory runs only when its delegate is first read.
 */
package ir.cyritro.app.resources;

import kotlin.jvm.functions.Function0;

/**
 * Implements the raw Function0 type, so invoke returns Object and CommonFont0's getters must cast
 * the delegate value back to FontResource on each read.
 */
public final class CommonFont0$$ExternalSyntheticLambda0 implements Function0 {
    /**
     * Final and set only by the constructor, so one instance always routes to the same factory
     * however many times invoke runs.
     */
    public final int classId;

    public CommonFont0$$ExternalSyntheticLambda0(int i) {
        this.classId = i;
    }

    // Dispatches to the lazy initializer selected by classId.
    @Override
    public final Object invoke() {
        // There is no range check: any value outside 0 to 27, such as 28, 99 or -1, falls to the
        // default branch and calls allStringArrayResourcesInitializer. For example, CommonFont0
        // passes 22, which lands on the material_icons factory.
        switch (this.classId) {
            case 0:
                // Case 0 and cases 18 to 25 are the font factories, and CommonFont0's static block
                // uses these numbers. Renumbering one side without the other gives a delegate the
                // wrong factory, and nothing reports it until the result is used.
                return CommonFont0.$r8$lambda$yUzTMWOwOaa_QosfO_Ztk_ll1TY();
            case 1:
                return CommonDrawable0.appIconInitializer();
            case 2:
                return CommonDrawable0.blogPostIconInitializer();
            case 3:
                return CommonDrawable0.composeMultiplatformInitializer();
            case 4:
                return CommonDrawable0.designLearnInitializer();
            case 5:
                return CommonDrawable0.cyritroLogoInitializer();
            case 6:
                return CommonDrawable0.mainIconInitializer();
            case 7:
                return CommonDrawable0.newCourseInitializer();
            case 8:
                return CommonDrawable0.portfolioIconInitializer();
            case 9:
                return CommonDrawable0.productIconInitializer();
            case 10:
                return CommonDrawable0.profileAvatarInitializer();
            case 11:
                return CommonDrawable0.resumeBannerInitializer();
            case 12:
                return CommonDrawable0.sampleClotheInitializer();
            case 13:
                return CommonDrawable0.sampleClothe2Initializer();
            case 14:
                return CommonDrawable0.splashIconInitializer();
            case 15:
                return CommonDrawable0.webIconInitializer();
            case 16:
                return CommonDrawable0.background1Initializer();
            case 17:
                return CommonDrawable0.blackDefaultAvatarInitializer();
            case 18:
                return CommonFont0.$r8$lambda$td4OpnZsuXau2T91IFOYG9Zs4A4();
            case 19:
                return CommonFont0.$r8$lambda$MaZcu2NXUx1XkqS__lI_CJG6XBo();
            case 20:
                return CommonFont0.$r8$lambda$T_Jxe_ak_eFtjDE6boIHhPdn59U();
            case 21:
                return CommonFont0.$r8$lambda$JSQz_7mf3G4QZUBUbyeA3z_jBXY();
            case 22:
                return CommonFont0.$r8$lambda$lel_fG2B0aZJOLNmvLiHgzfRC2Y();
            case 23:
                return CommonFont0.$r8$lambda$PN2aQgJVikyl0kf0hAOZs8Fd5NQ();
            case 24:
                return CommonFont0.$r8$lambda$cfmcbP3DGzDgfYxQL_j9FuhWcL8();
            case 25:
                return CommonFont0.$r8$lambda$FgAXjE1j8uD6J_t2kKzVk5KJLkM();
            case 26:
                return ActualResourceCollectorsKt.allDrawableResourcesInitializer();
            case 27:
                return ActualResourceCollectorsKt.allStringResourcesInitializer();
            default:
                return ActualResourceCollectorsKt.allStringArrayResourcesInitializer();
        }
    }
}
