/*
 * Turns a click callback and a JsonElement into a no-argument action: invoking it passes both
 * unchanged to one of sixteen open functions spread over the home, course students, member, member
 * group, products and user profile screens. Only the variant decides the target; nothing here
 * inspects the element or calls onClick itself.
 */
package ir.cyritro.app.screens.home

import ir.cyritro.app.screens.coursestudents.openCourseStudent
import ir.cyritro.app.screens.coursestudents.openCourseStudentProfile
import ir.cyritro.app.screens.member.openMember
import ir.cyritro.app.screens.member.openMemberDetails
import ir.cyritro.app.screens.membergroup.openMemberGroup
import ir.cyritro.app.screens.products.openProduct
import ir.cyritro.app.screens.userprofile.openProfileCourse
import ir.cyritro.app.screens.userprofile.openProfileGroup
import ir.cyritro.app.screens.userprofile.openProfileMember
import ir.cyritro.app.screens.userprofile.openProfileOrder
import ir.cyritro.app.screens.userprofile.openProfileProduct
import kotlinx.serialization.json.JsonElement

public final class HomeCardsKtExternalSyntheticLambda4(val onClick: (JsonElement) -> Unit, val element: JsonElement, val variant: Int) : () -> Any? {
    override fun invoke(): Any? = when (variant) {
        // Variants 0 and 3 to 6 go to home cards; the other variants go to open functions of other
        // screens.
        0 -> openCourseCard(onClick, element)
        1 -> openCourseStudent(onClick, element)
        2 -> openCourseStudentProfile(onClick, element)
        3 -> openProductCard(onClick, element)
        4 -> openMemberCard(onClick, element)
        5 -> openOrderCard(onClick, element)
        6 -> openBannerCard(onClick, element)
        7 -> openMember(onClick, element)
        8 -> openMemberDetails(onClick, element)
        9 -> openMemberGroup(onClick, element)
        10 -> openProduct(onClick, element)
        11 -> openProfileCourse(onClick, element)
        12 -> openProfileOrder(onClick, element)
        13 -> openProfileProduct(onClick, element)
        // Variant 14 opens the profile member; variant 15 and any value outside 0 to 14 open the
        // profile group.
        14 -> openProfileMember(onClick, element)
        else -> openProfileGroup(onClick, element)
    }
}
