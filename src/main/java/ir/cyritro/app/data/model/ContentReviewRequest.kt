package ir.cyritro.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.Serializable

/**
 * Keys ContnetId and reviewItemRatings serialize exactly as spelled; missing ratings decode empty.
 */
@Serializable
data class ContentReviewRequest(
    val ContnetId: Int = 0,
    val reviewItemRatings: List<ContentReviewItemRating> = emptyList()
) {
    companion object {
        // The list properties' serializers, under R8's names for the serialization plugin's lazy
        // initialisers that build them; CourseDto$$ExternalSyntheticLambda0 calls them by these
        // names. The names do not tell which list is which: they follow declaration order.
        @JvmStatic
        fun `$r8$lambda$UrtUwoBiYBlVIzBtSnYT__vomcM`(): KSerializer<*> = ListSerializer(ContentReviewItemRating.serializer()) // reviewItemRatings
    }
}
