package ir.cyritro.app.screens

import ir.cyritro.app.screens.myresume.ResumeUploadedFile

/** درخواست حذف فایل رزومه که هنوز انجام نشده. */
internal data class ResumePendingDelete(
    val typeId: Int,
    val index: Int,
    val file: ResumeUploadedFile,
    val typeName: String
)
