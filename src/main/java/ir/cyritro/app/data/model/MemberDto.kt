package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys, so renaming one stops it from being read. Every property has a
 * default, so a response missing any key still decodes: absent lists become empty and Gender
 * becomes true.
 */
@Serializable
data class MemberDto(
    val MemberId: Int = 0,
    @SerialName("FirstName") val firstName: String? = null,
    @SerialName("LastName") val lastName: String? = null,
    val MemberName: String = "",
    val Mobile: String? = null,
    val MemberGroupsStr: String? = null,
    val AvatarImageURL: String? = null,
    val Name: String? = null,
    val AboutMe: String? = null,
    val Email: String? = null,
    val Phone1: String? = null,
    val Phone2: String? = null,
    val WhatsappAccountMobileNumber: String? = null,
    val TelegramAccountId: String? = null,
    val InstagramAccountId: String? = null,
    val WebsiteAddress: String? = null,
    val CityName: String? = null,
    val ProvinceName: String? = null,
    val ShowAboutMeText: Boolean = false,
    val ShowContactInfo: Boolean = false,
    val ShowBlueTick: Boolean = false,
    val Gender: Boolean = true,
    val LikeCount: Int = 0,
    val IsCurrentMemberLikedThisMember: Boolean = false,
    val PortfolioViewModelList: List<PortfolioDto> = emptyList(),
    val ProductViewModelList: List<ProductDto> = emptyList(),
    val CourseViewModelList: List<CourseDto> = emptyList(),
    val ImageGalleryViewModelList: List<ProfileGalleryDto> = emptyList(),
    val BlogPostViewModelList: List<BlogPostDto> = emptyList(),
    @SerialName("FullName") val fullName: String? = null,
    @SerialName("Titles") val titles: String? = null
)
