package ir.cyritro.app.screens

// Index callbacks on a list, picked by classId
class IndexedListLambda(val items: List<*>, val classId: Int) : Function1<Any?, Any?> {
    /**
     * p1 must be a non-null Int index. Any classId of 4 or more uses myTeachingCoursesItemAt.
     */
    override fun invoke(p1: Any?): Any? {
        val index = p1 as Int
        return when (classId) {
            0 -> allCoursesItemAt(index, items)
            1 -> allMembersItemAt(index, items)
            2 -> courseStudentsItemAt(index, items)
            3 -> myRegistrationsItemAt(index, items)
            else -> myTeachingCoursesItemAt(index, items)
        }
    }
}
