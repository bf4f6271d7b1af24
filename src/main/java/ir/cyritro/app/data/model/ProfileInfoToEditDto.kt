package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys as written, so renaming one breaks decoding. Every field has a
 * default, so missing keys still decode, giving MemberId 0 and an empty MemberGroupIdList.
 */
@Serializable
data class ProfileInfoToEditDto(
    val MemberId: Int = 0,
    val Name: String? = null,
    val FirstName: String? = null,
    val LastName: String? = null,
    val Title: String? = null,
    val AboutMe: String? = null,
    val AvatarUrl: String? = null,
    val AvatarImageURL: String? = null,
    val IntroVideoUrl: String? = null,
    val IntroVideo: String? = null,
    val CityId: Int? = null,
    val CityName: String? = null,
    val ProvinceId: Int? = null,
    val ProvinceName: String? = null,
    val Mobile: String? = null,
    val Phone1: String? = null,
    val Phone2: String? = null,
    val Email: String? = null,
    val WebsiteAddress: String? = null,
    val TelegramAccountId: String? = null,
    val InstagramAccountId: String? = null,
    val WhatsappAccountMobileNumber: String? = null,
    val Address: String? = null,
    val PostalCode: String? = null,
    val MemberGroupIdList: List<Int> = emptyList()
) {
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$GaRL8Cb685jcxGp_IcpxRaW1H24`(): KSerializer<*> = ListSerializer(Int.serializer()) // MemberGroupIdList
    }
}
