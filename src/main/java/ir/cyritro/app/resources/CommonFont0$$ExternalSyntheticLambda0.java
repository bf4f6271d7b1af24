package ir.cyritro.app.resources;

import kotlin.jvm.functions.Function0;

/**
 * One Function0 type backs the lazy initializers of CommonFont0, CommonDrawable0 and
 * ActualResourceCollectorsKt. classId alone decides which one invoke runs.
 */
public final class CommonFont0$$ExternalSyntheticLambda0 implements Function0 {
    public final int classId;

    public CommonFont0$$ExternalSyntheticLambda0(int i) {
        this.classId = i;
    }

    // Dispatches to the lazy initializer selected by classId.
    @Override
    public final Object invoke() {
        // Ranges: 0 and 18 to 25 are CommonFont0, 1 to 17 are CommonDrawable0, and 26 and 27 are
        // ActualResourceCollectorsKt. A new resource needs a new case here plus the matching
        // number where its delegate is built.
        switch (this.classId) {
            case 0:
                return CommonFont0.$r8$lambda$yUzTMWOwOaa_QosfO_Ztk_ll1TY();
            case 1:
                return CommonDrawable0.$r8$lambda$ltz6ti7xknEYbGygcu1bWoBVltk();
            case 2:
                return CommonDrawable0.$r8$lambda$ddU95hJueOygYMA2ny_r06zvKpg();
            case 3:
                return CommonDrawable0.$r8$lambda$31CbBBsS69BEEZZbbn4ogvmrRqQ();
            case 4:
                return CommonDrawable0.$r8$lambda$ofAOq_DxoU0ixV_7PUuXPLMigiw();
            case 5:
                return CommonDrawable0.$r8$lambda$eQUQoECXjbjViSTpEQCQ2X7pscM();
            case 6:
                return CommonDrawable0.$r8$lambda$tXVFSzOj_DCo_K8B7ForhgzNdZ0();
            case 7:
                return CommonDrawable0.$r8$lambda$cNRZ3tgkCEHNgIfNzjPCgzwaDIE();
            case 8:
                return CommonDrawable0.$r8$lambda$_esN2DrjcK54bCyx_RuGCvsDm3Y();
            case 9:
                return CommonDrawable0.$r8$lambda$j1GkYa457aUEbwGrukOVqdyBqx0();
            case 10:
                return CommonDrawable0.$r8$lambda$nRgjOXTrqzxXINdnUTZ03sMFzO4();
            case 11:
                return CommonDrawable0.$r8$lambda$Yuvb79G8m5f9rp1IeYxyfLBjbsA();
            case 12:
                return CommonDrawable0.$r8$lambda$9ZTNeSxeMKvYiYiVOQAcNQa0Y8M();
            case 13:
                return CommonDrawable0.$r8$lambda$BJvkggY0sE9ZpqF1fEs6iTLgz9w();
            case 14:
                return CommonDrawable0.$r8$lambda$XCFeetVQgUbCxticvKn_hKSAjTs();
            case 15:
                return CommonDrawable0.$r8$lambda$_yoTsJ8VILjV4X_kEF4b_zn6GpI();
            case 16:
                return CommonDrawable0.$r8$lambda$_fx82rEysMyHlCrB_pyW5x4okeI();
            case 17:
                return CommonDrawable0.$r8$lambda$1mWnnEULvTq2NGzDc_MAsUTkApw();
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
                return ActualResourceCollectorsKt.$r8$lambda$AdDFxLyLakSvYz4UjOh2tYISL_4();
            case 27:
                return ActualResourceCollectorsKt.$r8$lambda$ZYVn3_hraGvuR60p_XBbMcDdPwk();
            // Any value without a case lands here instead of failing, including negatives and
            // anything above 27. A mistyped number therefore runs this branch without any error.
            default:
                return ActualResourceCollectorsKt.$r8$lambda$gOORN3hdt_9m80Gn7dNKdtH46wo();
        }
    }
}
