/*
 * Defines the course record that the app decodes from JSON with kotlinx.serialization, with
 * defaults that let a partly filled object still decode. Keys are matched by the property name, or
 * by the SerialName value where one is given. The companion supplies the list serializer for the
 * review items so that generated serializer code can call it by name.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the input decodes to that default rather
 * than failing. For example, an absent CourseType becomes "1" and an absent Active becomes true.
 * Properties without SerialName, such as MemberName or Saturday_StartTime, use their exact
 * declared spelling as the JSON key, so renaming one changes the wire format. Prices are Long, so
 * amounts beyond the Int range still decode. Each weekday has a Has flag plus start and finish
 * strings, and the class does nothing to tie the flag to the times.
 */
@Serializable
data class CourseDto(
    @SerialName("CourseId") val id: Int = 0,
    @SerialName("MemberId") val memberId: Int = 0,
    val MemberName: String? = null,
    val CourseName: String = "",
    val CourseType: String? = "1",
    val CourseTypeStr: String? = null,
    @SerialName("Description") val description: String? = null,
    @SerialName("Price") val price: Long = 0,
    val RegisterAmount: Long = 0,
    val SpecialSalePrice: Long? = null,
    @SerialName("Location") val location: String? = null,
    val CityId: Int? = null,
    val CityName: String? = null,
    val ProvinceId: Int? = null,
    val ProvinceName: String? = null,
    val CourseAddress: String? = null,
    val Duration: Int? = null,
    val Active: Boolean = true,
    val RegisterActive: Boolean? = true,
    val AllowDiscountCode: Boolean? = false,
    val ShamsiInsertDate: String? = null,
    val ShamsiStartDate: String? = null,
    val ShamsiFinishDate: String? = null,
    val ShamsiRegisterStartDate: String? = null,
    val ShamsiRegisterFinishDate: String? = null,
    @SerialName("StartDate") val startDate: String? = null,
    val FinishDate: String? = null,
    val RegisterStartDate: String? = null,
    val RegisterFinishDate: String? = null,
    val Rating: Double? = null,
    val StudentsCount: Int = 0,
    val FeaturedImageURL: String? = null,
    val FeaturedImageFileName: String? = null,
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
    @SerialName("IsMemberLiked") val isMemberLiked: Boolean = false,
    val LikeCount: Int = 0,
    @SerialName("ContentReviewItemList") val contentReviewItemList: List<ContentReviewItemDto> = emptyList(),
    @SerialName("Teacher") val teacher: String? = null,
    @SerialName("Title") val title: String? = null,
    @SerialName("Thumbnail") val thumbnail: String? = null,
    @SerialName("SalePrice") val salePrice: Long? = null,
    @SerialName("Time") val time: Int? = null,
    @SerialName("UserFullName") val userFullName: String? = null,
    @SerialName("TitleAndDescription") val titleAndDescription: String? = null,
    @SerialName("Level") val level: String? = null,
    @SerialName("Type") val type: String? = null,
    @SerialName("Descriptions") val descriptions: String? = null,
    @SerialName("DesirePrice") val desirePrice: Long? = null,
    @SerialName("SalesPrice") val salesPrice: Long? = null,
    @SerialName("Image") val image: String? = null,
    @SerialName("Address") val address: String? = null,
    @SerialName("City") val city: String? = null,
    @SerialName("Province") val province: String? = null,
    @SerialName("PersianInsertDate") val persianInsertDate: String? = null,
    @SerialName("PersianStartDate") val persianStartDate: String? = null,
    @SerialName("NumberOfSessions") val numberOfSessions: Int? = null,
    @SerialName("CategoryId") val categoryId: Int? = null,
    @SerialName("Category") val category: String? = null
) {
    // The static function builds a ListSerializer around ContentReviewItemDto's serializer, which
    // decodes the contentReviewItemList array element by element. The generated code calls this
    // function by its exact name, so the name must stay unchanged for that lookup to keep working.
    // If the element type of that list changes, this function must change with it.
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$eZ0O1M0juFaogU5s3yU4PJpJuRk`(): KSerializer<*> = ListSerializer(ContentReviewItemDto.serializer()) // contentReviewItemList
    }
}
