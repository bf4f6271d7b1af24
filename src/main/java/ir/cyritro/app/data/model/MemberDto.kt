package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys, so renaming one stops it from being read. Every property has a
 * default, so a response missing any key still decodes: absent lists become empty and Gender
 * becomes true.
 * Properties that the repositories name in camelCase carry their JSON key in @SerialName.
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
) {
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$L0ujs7ibjdyM7dGqxvY9GwvrMq4`(): KSerializer<*> = ListSerializer(PortfolioDto.serializer()) // PortfolioViewModelList
        @JvmStatic
        fun `$r8$lambda$6GtM4clmzFjPLQFG5aAGZfYrO0A`(): KSerializer<*> = ListSerializer(ProductDto.serializer()) // ProductViewModelList
        @JvmStatic
        fun `$r8$lambda$MlpUBI9jlJLU6thxMF3aoE4m0FA`(): KSerializer<*> = ListSerializer(CourseDto.serializer()) // CourseViewModelList
        @JvmStatic
        fun `$r8$lambda$yOgW7crbGHcPgxUWhByv7COusvA`(): KSerializer<*> = ListSerializer(ProfileGalleryDto.serializer()) // ImageGalleryViewModelList
        @JvmStatic
        fun `$r8$lambda$lxXVUzpW9yDnAkW3uWcvMNSHfNg`(): KSerializer<*> = ListSerializer(BlogPostDto.serializer()) // BlogPostViewModelList
    }
}
