package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The full detail of one course: texts, teacher, prices, media links, schedule, and its
 * assignments and comments. A response without an id counts as no detail. Each @SerialName is the
 * JSON key; absent keys decode to these defaults.
 */
@Serializable
data class CourseDetailDto(
    @SerialName("Id") val id: Int? = null,
    @SerialName("Title") val title: String? = null,
    @SerialName("ShortTitle") val shortTitle: String? = null,
    @SerialName("Description") val description: String? = null,
    @SerialName("LongDescription") val longDescription: String? = null,
    @SerialName("Teacher") val teacher: String? = null,
    @SerialName("TeacherDescription") val teacherDescription: String? = null,
    @SerialName("Thumbnail") val thumbnail: String? = null,
    @SerialName("Price") val price: Long? = null,
    @SerialName("SalePrice") val salePrice: Long? = null,
    @SerialName("PreviewVideoUrl") val previewVideoUrl: String? = null,
    @SerialName("VideoUrl") val videoUrl: String? = null,
    @SerialName("PdfUrl") val pdfUrl: String? = null,
    @SerialName("ZipbookUrl") val zipbookUrl: String? = null,
    @SerialName("CanDownload") val canDownload: Boolean = false,
    @SerialName("DownloadLink") val downloadLink: String? = null,
    @SerialName("Time") val time: String? = null,
    @SerialName("CategoryId") val categoryId: Int? = null,
    @SerialName("Category") val category: String? = null,
    @SerialName("Duration") val duration: Int? = null,
    @SerialName("Location") val location: String? = null,
    @SerialName("Rate") val rate: String? = null,
    @SerialName("StartDate") val startDate: String? = null,
    @SerialName("TotalReg") val totalReg: Int = 0,
    @SerialName("DiscountDurationMinutes") val discountDurationMinutes: Int = 0,
    @SerialName("Assignments") val assignments: List<AssignmentDto> = emptyList(),
    @SerialName("Comments") val comments: List<CourseCommentDto> = emptyList()
)
