/*
 * Packs many no-argument callbacks into one Function0 class. Each instance stores an integer id
 * when it is built, and invoke() switches on that id to call one static method on CourseDto,
 * VectorIconsKt or another model class, then returns that method's result. The id is final, so one
 * instance always runs the same target.
 */
package ir.cyritro.app.data.model;

import ir.cyritro.app.components.icons.VectorIconsKt;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class CourseDto$$ExternalSyntheticLambda0 implements Function0 {
    /**
     * Selects which static method invoke() calls. It is set once in the constructor and cannot
     * change afterwards.
     */
    public final /* synthetic */ int $r8$classId;

    /**
     * Ids 0 through 28 pick a named case. Any other value, including 29 or a negative number,
     * reaches the default branch.
     */
    public /* synthetic */ CourseDto$$ExternalSyntheticLambda0(int classId) {
        this.$r8$classId = classId;
    }

    /**
     * Takes no arguments and returns the selected method's result typed only as Object, so callers
     * must cast it to the type they expect.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // For example, an instance built with 7 returns the CityResponseDto method's result, while
        // 28 calls SaveCourseRequest.
        switch (this.$r8$classId) {
            case 0:
                return CourseDto.$r8$lambda$eZ0O1M0juFaogU5s3yU4PJpJuRk();
            // Cases 1 to 3 are the only ones that call into VectorIconsKt in the icons package
            // rather than a class in this package.
            case 1:
                return VectorIconsKt.$r8$lambda$_9xluy0qCB4XKc7u_q8YExKZeRg();
            case 2:
                return VectorIconsKt.$r8$lambda$kdZPYEvMlJB7CfClfyqU4Oku6f4();
            case 3:
                return VectorIconsKt.$r8$lambda$txWpntcExaOlvR3MQ_Fvuqna8Ao();
            case 4:
                return BlogPostCategoryResponseDto.$r8$lambda$Jyg3W7hSY1eLCddGge3S2UN45iU();
            case 5:
                return BlogPostDetailResponseDto.$r8$lambda$cxSmz3D2R43zqDwLJxiQui9vObs();
            case 6:
                return BlogPostDto.$r8$lambda$EAGPi_Dap_qdz0r8RDJYzKA85aA();
            case 7:
                return CityResponseDto.$r8$lambda$gbh63PNAf3O00SLUevdBN_GpKsU();
            case 8:
                return ContentReviewRequest.$r8$lambda$UrtUwoBiYBlVIzBtSnYT__vomcM();
            case 9:
                return CourseDetailResponseDto.$r8$lambda$fzgLowUwsfn_PO05aZDkHKjVduA();
            case 10:
                return GalleryItemDto.$r8$lambda$qmzCk0gcT7wc6HbuE5JaawTxaDw();
            case 11:
                return GalleryItemDto.$r8$lambda$20kFlPk045KFJ2UxHbsas7C5z20();
            case 12:
                return GalleryResponseDto.$r8$lambda$hRzJ0L6RQp7rhjC4K5ckslC4kZE();
            case 13:
                return MemberDto.$r8$lambda$L0ujs7ibjdyM7dGqxvY9GwvrMq4();
            case 14:
                return MemberDto.$r8$lambda$6GtM4clmzFjPLQFG5aAGZfYrO0A();
            case 15:
                return MemberDto.$r8$lambda$MlpUBI9jlJLU6thxMF3aoE4m0FA();
            case 16:
                return MemberDto.$r8$lambda$yOgW7crbGHcPgxUWhByv7COusvA();
            case 17:
                return MemberDto.$r8$lambda$lxXVUzpW9yDnAkW3uWcvMNSHfNg();
            case 18:
                return PortfolioDetailResponseDto.$r8$lambda$FOXiNPy9ApgOl2LhMyehfET9dxM();
            case 19:
                return PortfolioDto.$r8$lambda$biYA2iHmdvCkAHvvzxg6_2InhZk();
            case 20:
                return PortfolioDto.$r8$lambda$RoKT3iqVdVBoUM5PiJp9b3rPKHM();
            case 21:
                return ProductCategoryResponseDto.$r8$lambda$WZPYMxl7pga7EGeZj2tMNqffr6s();
            case 22:
                return ProductDetailResponseDto.$r8$lambda$W6fdayI_mop1AGLnwI3gCbxcw1M();
            case 23:
                return ProductDto.$r8$lambda$hA1OCTZoSa8vmnK2TaGwwm_tdEI();
            case 24:
                return ProductDto.$r8$lambda$QTfkQzWHlil7Mdbx79S9hql4k_s();
            case 25:
                return ProfileInfoToEditDto.$r8$lambda$GaRL8Cb685jcxGp_IcpxRaW1H24();
            case 26:
                return ProvinceResponseDto.$r8$lambda$1bqeaiVdgWmA43dXxti7dPNesbw();
            case 27:
                return SaveBlogPostRequest.$r8$lambda$aek8obq6_c8v1UYZXDX5Z_ZlsYU();
            case 28:
                return SaveCourseRequest.$r8$lambda$XMbMYJK0xeZF2OxHhoKtr439JTw();
            // The default branch checks no id, so any id outside 0 to 28 also returns the
            // SaveGalleryRequest result instead of throwing.
            default:
                return SaveGalleryRequest.$r8$lambda$g7kaR6Cb3AyBB8kxZhBlQTSUChI();
        }
    }
}
