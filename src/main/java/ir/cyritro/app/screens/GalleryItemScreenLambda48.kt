package ir.cyritro.app.screens

// Callback taking a value and a map; classId selects the target that runs.
class GalleryItemScreenLambda48(
    val function: Function1<*, *>,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 is cast to Double before dispatch, so a wrong type throws before either target runs.
        // p2 must be a Map.
        val d = p1 as Double
        return when (classId) {
            0 -> GalleryItemScreenKt.`$r8$lambda$6co0hmoblcAlcQjZk3IKCbX20kk`(function, d, p2 as Map<*, *>)
            else -> CourseDetailsScreenKt.`$r8$lambda$oFFzHUJknGoSfoOykjCdP_tpNbI`(function, d, p2 as Map<*, *>)
        }
    }
}
