/*
 * Pairs a callback with a list and routes one argument to onDateSelected, formImagePickerSelect or
 * formImagePickerRemove.
 */
package ir.cyritro.app.ui

// Shared lambda class: classId selects which body runs.
class AppDatePickerKtExternalSyntheticLambda22(
    private val callback: (Any?) -> Any?,
    private val selectedDates: List<Any>,
    private val classId: Int
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        // The argument's cast depends on the branch. classId 0 expects an Int index, while classId
        // 1 (select) and every other id (remove) expect a String.
        when(classId) {
            0 -> return onDateSelected(
            callback, 
            selectedDates, 
            p as Int
        )
            1 -> return formImagePickerSelect(
            callback, 
            selectedDates, 
            p as String
        )
        }
        return formImagePickerRemove(
            callback, 
            selectedDates, 
            p as String
        )
    }
}
