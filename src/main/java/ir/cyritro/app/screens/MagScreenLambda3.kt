/*
 * Holds a navigation object and an id, and when called with no arguments forwards the navigation
 * to one of thirty screen handlers chosen by classId. The handler's return value is passed back
 * unchanged.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.navigation.Navigation

/** Navigation callback shared by several screens; [classId] selects the screen handler to run. */
class MagScreenLambda3(
    @JvmField val navigation: Navigation?,
    @JvmField val classId: Int
) : Function0<Any?> {

    /**
     * Ids 0 to 28 are matched exactly. Every other value, including negative ones, reaches the
     * final branch.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> MagScreenKt.`$r8$lambda$UGdYdyRqmiqdh6bwYiUc7X2_2tg`(navigation)
            // Branches 1 to 3 call handlers declared in classes nested inside the contact-info and
            // profile-edit screens, not in those screens' top-level files.
            1 -> `EditContactInfoScreenKt$EditContactInfoScreen$2$1`.`$r8$lambda$zgdzc_QJQDxXPndXlaA1D1pR7vw`(navigation)
            2 -> `EditContactInfoScreenKt$EditContactInfoScreen$submit$1`.`$r8$lambda$kgbk7HjCd_daYwpmZ53W_ZNxGeQ`(navigation)
            3 -> `EditProfileScreenKt$EditProfileScreen$handleSave$1$1$1$2$1`.`$r8$lambda$fk6YkL1cSxvq5nX6Q8W3IdrfOzM`(navigation)
            4 -> AboutMeScreenKt.`$r8$lambda$Ee5OZZd9Vg8NuO_V302DRl_0nnk`(navigation)
            5 -> AddGalleryScreenKt.`$r8$lambda$c_7yPyAR2vZg5zx3lZv8S3DLunc`(navigation)
            6 -> AddNewCourseScreenKt.`$r8$lambda$j2FlGdHjHcq4_3D4riZsvl_USmQ`(navigation)
            7 -> AddNewPostScreenKt.`$r8$lambda$FLDalxDbWwg9cfU2Ia8ASfXH76M`(navigation)
            8 -> AddPortfolioScreenKt.`$r8$lambda$MLG_eZeLpnbGnUWSfDP7_YhbGRM`(navigation)
            9 -> AddProductScreenKt.`$r8$lambda$rYUuNGVLJiwwhXPInzgkLv1eB0A`(navigation)
            10 -> AllCoursesScreenKt.`$r8$lambda$MjmCyCHop2Oqe29ZKNnKsMIP5iY`(navigation)
            11 -> AllGalleriesScreenKt.`$r8$lambda$3YCO9S_QgaJUjh_csgo_VEk0V5c`(navigation)
            12 -> AllMemberGroupsScreenKt.`$r8$lambda$VqxpvxEcONPCjOUS_rUde5HUQtY`(navigation)
            13 -> AllMembersScreenKt.`$r8$lambda$WpgqDU5CjrH6MfHQ5QwaWTUrNB0`(navigation)
            14 -> AllPortfolioScreenKt.`$r8$lambda$hz7dRLpdPZPh3FDsxKPcWdIr_Ms`(navigation)
            15 -> AllProductsScreenKt.`$r8$lambda$vtTHquCa05WYGKuhlhEUN3uyCw8`(navigation)
            16 -> CareerScreenKt.`$r8$lambda$yHRFLc7OPj0QpV7xAzEdKt2JbQs`(navigation)
            // CourseDetailsScreenKt supplies three separate handlers at ids 17, 18 and 19, so the
            // id, not the screen, decides which action runs.
            17 -> CourseDetailsScreenKt.`$r8$lambda$dfBj_jwrrcfzy_F1buhU3a1EGoc`(navigation)
            18 -> CourseDetailsScreenKt.`$r8$lambda$fNT86G_Dkl0_zpmXI6YNyUXNutg`(navigation)
            19 -> CourseDetailsScreenKt.`$r8$lambda$VWADGLaZ4wrpwRfMKMEwj66rU5w`(navigation)
            20 -> CourseRegistrationScreenKt.`$r8$lambda$Y_nl5J_eYyxcRK__F1Fkx_5rmBA`(navigation)
            21 -> CourseStudentsScreenKt.`$r8$lambda$18TjMql_xhWZ1Geoi8aFzkXYBu8`(navigation)
            22 -> EditContactInfoScreenKt.`$r8$lambda$yCbnYWg2q7TjKlmtBqRgfIeVXfk`(navigation)
            23 -> EditProfileScreenKt.`$r8$lambda$TdAvXGjljkfXx9i7i11_xA_CfDs`(navigation)
            // EventsScreenKt likewise has two distinct handlers, at ids 24 and 25.
            24 -> EventsScreenKt.`$r8$lambda$xZsKjYrqPOhOlzfBP5Fxixarg58`(navigation)
            25 -> EventsScreenKt.`$r8$lambda$Z79qoWE2xCrdCvPbDyXNHMIQkNU`(navigation)
            26 -> GalleryItemScreenKt.`$r8$lambda$5yenIuoCr_4dczIumTwaMC3yIyo`(navigation)
            27 -> LoginScreenKt.`$r8$lambda$49F2i2bQ_X9JcwvI7OtExF0aqs8`(navigation)
            // Any id above 28 lands on the gallery-items handler, so a new handler needs its own
            // numbered branch before else to avoid being routed there.
            28 -> MagDetailesScreenKt.`$r8$lambda$V_FOZbel7QUIEF2P_FTloCZVwEA`(navigation)
            else -> ManageGalleryItemsScreenKt.`$r8$lambda$CeoprnU0Y1BMAQi_ZVyWza2M14E`(navigation)
        }
    }
}
