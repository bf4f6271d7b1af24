/*
 * Defines the payload for saving a course as a kotlinx-serialization data class whose property
 * names are used as the serialized keys exactly as written. Every property has a default, so a
 * caller can build a request by naming only the fields it sets. Each date comes as a plain string
 * and a Shamsi string, and each weekday has a session flag with nullable start and finish times.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.Serializable

@Serializable
data class SaveCourseRequest(
    val CourseId: Int = 0,
    val CourseName: String = "",
    val MemberId: Int = 0,
    val MemberName: String? = null,
    val CourseType: String = "1",
    val CourseTypeStr: String = "حضوری",
    val CityId: Int? = null,
    val CityName: String? = null,
    val ProvinceId: Int? = null,
    val ProvinceName: String? = null,
    val CourseAddress: String? = null,
    val Description: String? = null,
    val RegisterAmount: Long = 0,
    val AllowDiscountCode: Boolean = false,
    val RegisterActive: Boolean = true,
    val Active: Boolean = true,

    val StartDate: String? = null,
    val ShamsiStartDate: String? = null,
    val FinishDate: String? = null,
    val ShamsiFinishDate: String? = null,
    val RegisterStartDate: String? = null,
    val ShamsiRegisterStartDate: String? = null,
    val RegisterFinishDate: String? = null,
    val ShamsiRegisterFinishDate: String? = null,

    val FeaturedImageFileName: String? = null,
    val FeaturedImageURL: String? = null,

    val HasSaturdaySession: Boolean = false,
    val Saturday_StartTime: String? = null,
    val Saturday_FinishTime: String? = null,
    val HasSundaySession: Boolean = false,
    val Sunday_StartTime: String? = null,
    val Sunday_FinishTime: String? = null,
    val HasMondaySession: Boolean = false,
    val Monday_StartTime: String? = null,
    val Monday_FinishTime: String? = null,
    val HasTuesdaySession: Boolean = false,
    val Tuesday_StartTime: String? = null,
    val Tuesday_FinishTime: String? = null,
    val HasWednesdaySession: Boolean = false,
    val Wednesday_StartTime: String? = null,
    val Wednesday_FinishTime: String? = null,
    val HasThursdaySession: Boolean = false,
    val Thursday_StartTime: String? = null,
    val Thursday_FinishTime: String? = null,
    val HasFridaySession: Boolean = false,
    val Friday_StartTime: String? = null,
    val Friday_FinishTime: String? = null,

    val IsMemberLiked: Boolean = false,
    val LikeCount: Int = 0,

    val ContentReviewItemList: List<ContentReviewItemDto> = emptyList(),
) {
    // The class has one list property, so this single accessor serves only ContentReviewItemList.
    // Its return type is star-projected, so callers get no element type from its signature.
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$XMbMYJK0xeZF2OxHhoKtr439JTw`(): KSerializer<*> = ListSerializer(ContentReviewItemDto.serializer()) // ContentReviewItemList
    }
}
