package ir.cyritro.app.ui

// Shared lambda class: classId selects which body runs.
class AppDatePickerKtExternalSyntheticLambda24(
    private val target: List<String>,
    private val classId: Int
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        val i = p as Int
        // Only classId 0 yields the label, and every other value yields the content.
        if (classId == 0) return dateItemLabel(i, target)
        return dateItemContent(i, target)
    }
}
