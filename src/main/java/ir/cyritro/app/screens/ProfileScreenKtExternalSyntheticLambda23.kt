/*
 * Wraps a stored no-argument function and forwards it to one of fifteen static functions chosen by
 * classId. The instance takes no call arguments and casts nothing, so no branch can fail on
 * argument types inside invoke. Whatever the selected target returns becomes the result.
 */
package ir.cyritro.app.screens

// classId picks which of the merged lambda bodies runs
public class ProfileScreenKtExternalSyntheticLambda23(
    @JvmField public val classId: Int,
    @JvmField public val function: () -> Unit
) : () -> Any? {
    /**
     * Ids 0 through 13 each name one target, and any other value, including negatives, runs the
     * last branch. The same function field is handed to every target, so the id alone decides
     * which screen's handler receives it.
     */
    public override operator fun invoke(): Any? = when (classId) {
        0 -> {
            // With id 0, the function goes to a handler nested inside ProfileScreen.
            ProfileScreenKt.`ProfileScreen$lambda$970$lambda$54$lambda$48$lambda$45$lambda$43$lambda$40$lambda$41`(function)
        }

        1 -> {
            // Ids 1 through 13 reach handlers in the gallery, course, profile-editing, magazine
            // and product screens.
            AllGalleriesScreenKt.`AllGalleriesScreen$lambda$21$lambda$19$lambda$10$lambda$3$lambda$2`(function)
        }

        2 -> {
            CourseDetailsScreenKt.`ArchiveCtaButton$lambda$24$lambda$23`(function)
        }

        3 -> {
            CourseDetailsScreenKt.`D1Color$lambda$8$lambda$4$lambda$3`(function)
        }

        4 -> {
            CourseDetailsScreenKt.`D1Color$lambda$8$lambda$7$lambda$6`(function)
        }

        5 -> {
            CourseDetailsScreenKt.`FinalReviewedDesignPreview$lambda$39$lambda$30$lambda$29$lambda$25$lambda$24`(function)
        }

        6 -> {
            CourseDetailsScreenKt.`FinalReviewedDesignPreview$lambda$39$lambda$30$lambda$29$lambda$25$lambda$26`(function)
        }

        7 -> {
            CourseDetailsScreenKt.`FinalReviewedDesignPreview$lambda$39$lambda$31$lambda$30`(function)
        }

        8 -> {
            EditProfileScreenKt.`EditProfileScreen$lambda$151$lambda$68$lambda$42$lambda$40$lambda$38`(function)
        }

        9 -> {
            MagDetailesScreenKt.`MagDetailesScreen$lambda$37$lambda$15$lambda$10$lambda$3$lambda$2`(function)
        }

        10 -> {
            MagDetailesScreenKt.`MagDetailesScreen$lambda$37$lambda$15$lambda$14$lambda$12$lambda$11`(function)
        }

        11 -> {
            MagDetailesScreenKt.`MagDetailesScreen$lambda$37$lambda$19$lambda$18`(function)
        }

        12 -> {
            MyGalleryScreenKt.`MyGalleryScreen$lambda$85$lambda$84$lambda$82$lambda$75$lambda$74`(function)
        }

        13 -> {
            ProductDetailsScreenKt.`ProductDetailsScreen$lambda$71$lambda$44$lambda$39$lambda$36`(function)
        }

        else -> {
            // This branch is the default, so an unexpected id quietly calls this product-details
            // handler instead of failing.
            ProductDetailsScreenKt.`ProductDetailsScreen$lambda$71$lambda$44$lambda$42$lambda$41`(function)
        }
    }
}
