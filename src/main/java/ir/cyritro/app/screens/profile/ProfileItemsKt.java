/*
 * Builds, once when the class is loaded, a fixed list of nine profile entries, and the getter
 * hands the same list object to every caller. Each entry is made by profileItemOf from a number, a
 * label, an icon name, a screen key, a color and an optional flag key.
 */
package ir.cyritro.app.screens.profile;

import androidx.compose.ui.graphics.ColorKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ProfileItemsKt {
    /**
     * The list follows the order written here, not the leading number, so 9 comes before 6 and 8
     * before 7. Entries 5 and 7 pass null where the others pass a flag key.
     */
    private static final List<ProfileItem> profileItems = CollectionsKt.listOf(new ProfileItem[]{ProfileItemKt.profileItemOf(1, "ویرایش پروفایل", "info", "AboutMe", ColorKt.Color(4287323382L), "allowAboutMeText", null), ProfileItemKt.profileItemOf(2, " فایل ها و مدارک من", "my-library-books", "MyResume", ColorKt.Color(4279286145L), "allowAddDocument", null), ProfileItemKt.profileItemOf(3, "گالری من", "image", "MyGallery", ColorKt.Color(4294286859L), "allowAddImageGallery", null), ProfileItemKt.profileItemOf(4, "وبلاگ من", "article", "MyPosts", ColorKt.Color(4278630100L), "allowAddBlogPost", null), ProfileItemKt.profileItemOf(5, "دوره های ثبت نام شده", "fact-check", "MyRegistrations", ColorKt.Color(4293870660L), null, null), ProfileItemKt.profileItemOf(9, "محصولات من", "sell", "MyProduct", ColorKt.Color(4286696782L), "allowAddProduct", null), ProfileItemKt.profileItemOf(6, "برگزاری دوره", "laptop-chromebook", "MyTeachingCourses", ColorKt.Color(4292896706L), "allowAddCourse", null), ProfileItemKt.profileItemOf(8, "نمونه کار های من", "collections-bookmark", "PortfolioList", ColorKt.Color(4284847871L), "allowAddPortfolio", null), ProfileItemKt.profileItemOf(7, "اشتراک ها", "star", "Subscription", ColorKt.Color(4294956800L), null, null)});

    public static final List<ProfileItem> getProfileItems() {
        return profileItems;
    }
}
