/*
 * Builds and validates the course create/edit form and talks to the server for it. Catalog fetches
 * fill the province, city and instructor pickers, and fetchCourseForEdit turns a stored course
 * into a CourseDraft, an image and an instructor list through the courseDraftFrom, courseImageFrom
 * and courseInstructorsFrom parsers. submitCourseForm flattens a draft into ordered multipart
 * fields and sends them through courseUpload, which retries around courseUploadOnce. Date strings
 * are read into epoch millis on load and written back as Jalaali yyyy-MM-dd strings on submit.
 * Failures come back as a fixed Farsi message or the server's own text.
 */
package ir.cyritro.app.screens.addnewcourse

import io.ktor.client.plugins.timeout
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiFilePart
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.ApiResponse
import ir.cyritro.app.network.CyritroHttpClient
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getBool
import ir.cyritro.app.network.getDouble
import ir.cyritro.app.network.getInt
import ir.cyritro.app.network.getList
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.ImageItem
import ir.cyritro.app.ui.PickerOption
import ir.cyritro.app.utils.PersianNumberUtils
import ir.cyritro.app.utils.civilFromDays
import ir.cyritro.app.utils.jsNow
import ir.cyritro.app.utils.localDateTimeToEpoch
import ir.cyritro.app.utils.toJalaali
import ir.cyritro.app.utils.utcDateTimeToEpoch
import ir.cyritro.app.utils.utcYmdOf
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Helpers for the create/edit Course (دوره) screen. Catalog fetches cover the
 * province / city / member pickers, [fetchCourseForEdit] hydrates the edit form, the
 * parsers translate a server `Course` into a [CourseDraft], and server failures
 * map to fixed Farsi strings.
 */

private fun courseHttpError(res: ApiResponse): String {
    // Keys are tried in a fixed order: message, Message, error, Error; the first string found
    // wins.
    val body = res.json
    if (body is JsonObject) {
        body.str("message")?.let { return it }
        body.str("Message")?.let { return it }
        body.str("error")?.let { return it }
        body.str("Error")?.let { return it }
    }
    // A body that parsed as a bare non-empty JSON string is shown as is.
    if (body is JsonPrimitive && body.isString && body.content.isNotEmpty()) return body.content
    // A null json with non-blank text means the body was not JSON, so the raw text is shown;
    // otherwise the result is "خطا " followed by the status code, such as "خطا 404".
    if (body == null && res.text.isNotBlank()) return res.text
    return "خطا " + res.status
}

/** Retries up to twice on 5xx responses or network failures, waiting 2s and then 4s. */
private suspend fun courseUpload(
    path: String,
    method: String,
    fields: List<Pair<String, String>>,
    file: ApiFilePart?,
): ApiResponse {
    // Counts retries, not calls, so at most three calls happen: the first one plus two retries.
    var attempt = 0
    while (true) {
        try {
            val res = courseUploadOnce(path, method, fields, file)
            // Responses below 500, including 4xx, return at once, and so does a third 5xx.
            // Example: 503, wait 2000 ms, 503, wait 4000 ms, 503, and that last response is
            // returned.
            if (res.status >= 500 && attempt < 2) {
                attempt++
                delay(2000L * attempt)
                continue
            }
            return res
        } catch (e: CancellationException) {
            // Cancellation must pass through untouched so that an abandoned screen stops the retry
            // loop.
            throw e
        } catch (e: ApiNetworkException) {
            // After two retries the network error reaches the caller, which is submitCourseForm's
            // ApiNetworkException branch.
            if (attempt >= 2) throw e
            attempt++
            delay(2000L * attempt)
        }
    }
}

private suspend fun courseUploadOnce(
    path: String,
    method: String,
    fields: List<Pair<String, String>>,
    file: ApiFilePart?,
): ApiResponse {
    try {
        // The form is rebuilt on each call, so every retry sends a fresh body.
        val form = MultiPartFormDataContent(formData { addUploadFields(fields, file, this) })
        // Any method other than a case-insensitive "PUT" is sent as POST.
        val response = if (method.equals("PUT", ignoreCase = true)) {
            CyritroHttpClient.client.put(path) {
                header(HttpHeaders.Accept, "application/json")
                timeout {
                    // Both timeouts are raised to two minutes to leave room for the image bytes.
                    requestTimeoutMillis = 120_000L
                    socketTimeoutMillis = 120_000L
                }
                setBody(form)
            }
        } else {
            CyritroHttpClient.client.post(path) {
                header(HttpHeaders.Accept, "application/json")
                timeout {
                    requestTimeoutMillis = 120_000L
                    socketTimeoutMillis = 120_000L
                }
                setBody(form)
            }
        }
        // If the body can't be read, the status still decides success and the text is left empty.
        val text = try { response.bodyAsText() } catch (_: Exception) { "" }
        return ApiResponse(response.status.value, text)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Errors are sorted only by their message text: anything containing "timeout" or "timed
        // out" becomes "Request timeout", and everything else becomes "Network request failed".
        // Both are ApiNetworkException, which is what courseUpload retries on.
        val raw = e.message.orEmpty().lowercase()
        val isTimeout = "timeout" in raw || "timed out" in raw
        throw ApiNetworkException(if (isTimeout) "Request timeout" else "Network request failed", e)
    }
}

private fun addUploadFields(fields: List<Pair<String, String>>, file: ApiFilePart?, b: FormBuilder) {
    // Fields go in list order, so a name added several times, such as Course_MemberId_List,
    // becomes several parts with the same name.
    for ((name, value) in fields) b.append(name, value)
    if (file != null) {
        val hdrs = HeadersBuilder().apply {
            append(HttpHeaders.ContentType, file.mimeType)
            // The file part goes after every text field and carries its own Content-Type and a
            // filename disposition.
            append(HttpHeaders.ContentDisposition, "filename=\"${file.fileName}\"")
        }.build()
        b.append(file.fieldName, file.bytes, hdrs)
    }
}

/**
 * The order here sets the order of the loops in courseDraftFrom, submitCourseForm and
 * validateCourseDraft, and with it which day's error validateCourseDraft reports first.
 */
val courseWeekDays: List<CourseWeekDay> = listOf(
    CourseWeekDay("saturday", "شنبه", "today"),
    CourseWeekDay("sunday", "یکشنبه", "today"),
    CourseWeekDay("monday", "دوشنبه", "today"),
    CourseWeekDay("tuesday", "سه\u200cشنبه", "today"),
    CourseWeekDay("wednesday", "چهارشنبه", "today"),
    CourseWeekDay("thursday", "پنج\u200cشنبه", "today"),
    CourseWeekDay("friday", "جمعه", "today"),
)

/**
 * One default session per week-day key, so the map has exactly seven entries.
 */
fun defaultCourseSessions(): Map<String, CourseDaySession> =
    courseWeekDays.associate { it.key to CourseDaySession() }

/** Formats the digits of [value] with a comma every three digits. */
fun courseAmountDisplay(value: String?): String {
    if (value.isNullOrEmpty()) return ""
    // Every non-digit character is dropped first, so "12a34" is formatted as "1,234".
    val digits = value.filter { it.isDigit() }
    if (digits.isEmpty()) return ""
    // Reversing lets the grouping start from the right: "1234567" reversed is "7654321", which
    // chunks into 765,432,1; joined and reversed again it gives "1,234,567".
    return digits.reversed().chunked(3).joinToString(",").reversed()
}

/**
 * Reads only dash-separated yyyy-MM-dd strings with an optional time part; a slash-separated
 * string, fewer than ten characters or a non-numeric year, month or day gives null.
 */
fun parseJsDateMillis(s: String?): Long? {
    if (s.isNullOrBlank()) return null
    val t = s.trim()
    if (t.contains('/')) return null
    if (t.length < 10) return null
    val y = t.substring(0, 4).toIntOrNull() ?: return null
    if (t[4] != '-') return null
    val mo = t.substring(5, 7).toIntOrNull() ?: return null
    if (t[7] != '-') return null
    val d = t.substring(8, 10).toIntOrNull() ?: return null
    // A bare date is read as UTC midnight.
    if (t.length == 10) return utcDateTimeToEpoch(y, mo, d, 0, 0, 0, 0)
    if (t.length > 10 && (t[10] == 'T' || t[10] == ' ')) {
        // A 'T' or space with no full HH:mm after it also falls back to UTC midnight.
        if (t.length < 16) return utcDateTimeToEpoch(y, mo, d, 0, 0, 0, 0)
        val h = t.substring(11, 13).toIntOrNull() ?: 0
        val mi = t.substring(14, 16).toIntOrNull() ?: 0
        var pos = 16
        var sec = 0
        if (pos < t.length && t[pos] == ':') {
            // Seconds are read from characters 17..18, and the position then moves to 19 even if
            // the string ends earlier.
            sec = t.substring(17, minOf(19, t.length)).toIntOrNull() ?: 0
            pos = 19
        }
        var ms = 0
        if (pos < t.length && t[pos] == '.') {
            val frac = t.substring(pos + 1)
            val digits = frac.takeWhile { it.isDigit() }
            // Fractions are cut or padded to three digits: ".5" becomes 500 ms and ".123456"
            // becomes 123 ms.
            ms = digits.padEnd(3, '0').take(3).toIntOrNull() ?: 0
            pos += digits.length + 1
        }
        when {
            // A trailing Z or z means the time is already UTC.
            pos < t.length && (t[pos] == 'Z' || t[pos] == 'z') ->
                return utcDateTimeToEpoch(y, mo, d, h, mi, sec, ms)
            pos < t.length && (t[pos] == '+' || t[pos] == '-') -> {
                val sign = if (t[pos] == '+') 1 else -1
                val rest = t.substring(pos + 1)
                val oh = rest.take(2).toIntOrNull() ?: 0
                val om = when {
                    // Offsets can be +HH:MM, +HHMM or +HH. For "T10:20:30.5+03:30", oh=3 and
                    // om=30, so 3h30m is subtracted from the UTC reading of 10:20:30.500.
                    rest.length >= 5 && rest[2] == ':' -> rest.substring(3, 5).toIntOrNull() ?: 0
                    rest.length >= 4 -> rest.substring(2, 4).toIntOrNull() ?: 0
                    else -> 0
                }
                val instantMs = utcDateTimeToEpoch(y, mo, d, h, mi, sec, ms)
                return instantMs - sign * (oh * 3_600_000L + om * 60_000L)
            }
            else -> return localDateTimeToEpoch(y, mo, d, h, mi, sec, ms)
        }
    }
    // Any other character after the date is ignored, and UTC midnight of that date is used.
    return utcDateTimeToEpoch(y, mo, d, 0, 0, 0, 0)
}

/**
 * The UTC calendar day of the millis is converted to Jalaali and zero-padded as jy-MM-dd; a null
 * date becomes "".
 */
fun formatCourseSubmitDate(epochMillis: Long?): String {
    if (epochMillis == null) return ""
    val (yy, mm, dd) = utcYmdOf(epochMillis)
    val j = toJalaali(yy, mm, dd)
    return "${j.jy}-${(j.jm).toString().padStart(2, '0')}-${(j.jd).toString().padStart(2, '0')}"
}

private fun pad2(n: Int): String = n.toString().padStart(2, '0')

private fun pad3(n: Int): String = n.toString().padStart(3, '0')

/** ISO-8601 UTC timestamp `yyyy-MM-ddTHH:mm:ss.SSSZ`. */
fun courseIsoNow(epochMillis: Long = jsNow()): String {
    val dayMs = 86_400_000L
    // floorDiv keeps the remainder in 0 until one day even for negative epochs, so the hour is
    // never negative.
    val days = epochMillis.floorDiv(dayMs)
    var rem = epochMillis - days * dayMs
    val (y, m, d) = civilFromDays(days)
    // Example: 90_061_001 ms is day 1 with a remainder of 3_661_001, which gives 01:01:01.001 in
    // the time part.
    val h = (rem / 3_600_000L).toInt(); rem %= 3_600_000L
    val mi = (rem / 60_000L).toInt(); rem %= 60_000L
    val s = (rem / 1_000L).toInt()
    val ms = (rem % 1_000L).toInt()
    return "$y-${pad2(m)}-${pad2(d)}T${pad2(h)}:${pad2(mi)}:${pad2(s)}.${pad3(ms)}Z"
}

/**
 * Picks the first non-empty source in order: fullName, name, memberName, title, then first and
 * last name together, then englishName. After that it falls back to the coach label plus id or
 * memberId.
 */
fun coursePersonName(
    fullName: String? = null, name: String? = null, memberName: String? = null, title: String? = null,
    firstName: String? = null, lastName: String? = null, englishName: String? = null,
    id: Any? = null, memberId: Any? = null,
): String {
    if (!fullName.isNullOrEmpty()) return fullName
    if (!name.isNullOrEmpty()) return name
    if (!memberName.isNullOrEmpty()) return memberName
    if (!title.isNullOrEmpty()) return title
    val combined = "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()
    if (combined.isNotEmpty()) return combined
    if (!englishName.isNullOrEmpty()) return englishName
    val fallbackId = when {
        id != null && id.toString().isNotEmpty() -> id.toString()
        memberId != null && memberId.toString().isNotEmpty() -> memberId.toString()
        else -> ""
    }
    // trim() removes the trailing space when there is no id, so calling this with no arguments
    // gives just "مربی".
    return "مربی $fallbackId".trim()
}

/**
 * A zero id is treated the same as a missing one.
 */
private fun idOrNull(el: JsonElement?): Int? = el.getInt()?.takeIf { it != 0 }

/** Missing key gives null, otherwise the element read as a boolean. */
private fun optionalBool(el: JsonElement, key: String): Boolean? {
    // Only a missing key gives null; a key that is present gives whatever getBool returns.
    val value = el[key] ?: return null
    return value.getBool()
}

/** Builds a [CourseDraft] from a server `Course` object (missing strings become ""). */
fun courseDraftFrom(course: JsonElement): CourseDraft {
    val sessions = LinkedHashMap<String, CourseDaySession>()
    for (d in courseWeekDays) {
        // Each day's three server keys are built from that day's capital field, and the start and
        // finish strings default to "".
        sessions[d.key] = CourseDaySession(
            enabled = course["Has" + d.capital + "Session"].getBool(),
            start = course.str(d.capital + "_StartTime") ?: "",
            finish = course.str(d.capital + "_FinishTime") ?: "",
        )
    }
    return CourseDraft(
        courseName = course.str("CourseName") ?: "",
        description = course.str("Description")?.takeIf { it.isNotEmpty() },
        courseType = idOrNull(course["CourseType"]),
        cityId = idOrNull(course["CityId"]),
        cityName = course.str("CityName") ?: "",
        provinceId = idOrNull(course["ProvinceId"]),
        provinceName = course.str("ProvinceName") ?: "",
        courseAddress = course.str("CourseAddress") ?: "",
        startDate = parseJsDateMillis(course.str("StartDate")),
        finishDate = parseJsDateMillis(course.str("FinishDate")),
        registerStartDate = parseJsDateMillis(course.str("RegisterStartDate")),
        registerFinishDate = parseJsDateMillis(course.str("RegisterFinishDate")),
        registerAmount = amountOrNull(course["RegisterAmount"]),
        allowDiscountCode = optionalBool(course, "AllowDiscountCode"),
        registerActive = optionalBool(course, "RegisterActive"),
        active = optionalBool(course, "Active") ?: true,
        sessions = sessions,
    )
}

/** Missing or zero amounts give null; whole numbers lose the ".0". */
private fun amountOrNull(el: JsonElement?): String? {
    val d = el.getDouble() ?: return null
    // A zero amount loads as null, so validateCourseDraft then reports the amount as required.
    if (d == 0.0) return null
    val l = d.toLong()
    // 1500.0 becomes "1500", and 12.5 stays "12.5".
    return if (d == l.toDouble()) l.toString() else d.toString()
}

/**
 * Returns null when there is no URL. The id depends only on courseId, and the file name and type
 * fall back to course_image.jpg and image/jpeg.
 */
fun courseImageFrom(course: JsonElement, courseId: Int): ImageItem? {
    val url = course.str("FeaturedImageURL")
    if (url.isNullOrEmpty()) return null
    return ImageItem(
        id = "course-image-$courseId",
        uri = url,
        name = course.str("FeaturedImageFileName")?.takeIf { it.isNotEmpty() } ?: "course_image.jpg",
        type = course.str("FeaturedImageType")?.takeIf { it.isNotEmpty() } ?: "image/jpeg",
    )
}

/** The course's instructors, without zero ids and without [mainInstructorId]. */
fun courseInstructorsFrom(course: JsonElement, mainInstructorId: Int?): List<PickerOption> {
    val memberList = course["Course_Member_List"]
    val viewList = course["Course_Member_ViewModel_List"]
    // Course_Member_List is used first when it is an array, and the view-model list only when it
    // is not; if neither is an array the result is empty.
    val source: Iterable<JsonElement> = when {
        memberList is JsonArray -> memberList
        viewList is JsonArray -> viewList
        else -> return emptyList()
    }
    return source.mapNotNull { m ->
        val memberId = m["MemberId"].getInt() ?: return@mapNotNull null
        if (memberId == 0 || (mainInstructorId != null && memberId == mainInstructorId)) return@mapNotNull null
        // The name falls back through MemberName, Name and FullName to "مربی <id>".
        val name = m.str("MemberName") ?: m.str("Name") ?: m.str("FullName") ?: "مربی $memberId"
        PickerOption(name, memberId)
    }
}

/** GET the course record the edit screen hydrates from. */
suspend fun fetchCourseForEdit(
    courseId: Int,
    mainInstructorId: Int?,
): LoadedCourse {
    // Every failure, whether a bad status, a missing Course object or a network error, collapses
    // into the same load-error message.
    return try {
        val res = Api.get("Course/Get", query = mapOf("courseId" to courseId))
        if (!res.ok) {
            LoadedCourse(error = "خطا در بارگذاری اطلاعات دوره")
        } else {
            // The raw Course element is kept so that submitCourseForm can resend its existing
            // image fields when editing.
            val course = res.json["Course"]
            if (course != null) {
                LoadedCourse(
                    draft = courseDraftFrom(course),
                    image = courseImageFrom(course, courseId),
                    instructors = courseInstructorsFrom(course, mainInstructorId),
                    raw = course,
                )
            } else {
                LoadedCourse(error = "خطا در بارگذاری اطلاعات دوره")
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: ApiNetworkException) {
        LoadedCourse(error = "خطا در بارگذاری اطلاعات دوره")
    }
}

// ─────────────────────────────────────────────────────────────────────────────
//  Catalog fetches
// ─────────────────────────────────────────────────────────────────────────────

/** GET the province picker options, walking every active page. */
suspend fun fetchCourseProvinces(): Pair<List<PickerOption>, String?> {
    val pageSize = 20
    var page = 1
    val items = mutableListOf<JsonElement>()
    return try {
        // Each request sends the page number as both currentPage and page.
        while (true) {
            val res = Api.get("Province/GetAllActive", query = mapOf("currentPage" to page, "page" to page, "pageSize" to pageSize))
            if (!res.ok) {
                // A failed first page gives an error; a failed later page keeps the pages already
                // collected and reports no error.
                if (items.isEmpty()) return emptyList<PickerOption>() to "خطا در دریافت لیست استان\u200cها"
                break
            }
            val body = res.json
            val page2 = when {
                body is JsonArray -> body
                // The list can come as a bare array or under Items or Data; any other shape ends
                // the loop with what has been gathered so far.
                body["Items"] is JsonArray -> body["Items"] as JsonArray
                body["Data"] is JsonArray -> body["Data"] as JsonArray
                else -> break
            }
            val pageItems = page2.getList()
            items.addAll(pageItems)
            // When none of the total keys is present, total falls back to the collected count, so
            // the loop stops after this page.
            val total = body["Total"].getInt() ?: body["TotalCount"].getInt() ?: body["TotalItems"].getInt() ?: items.size
            // The loop also stops on a short page. Example: with 20 per page and a total of 31,
            // page 1 gives 20 and page 2 gives 11, which ends it.
            if (pageItems.size < pageSize || items.size >= total) break
            page++
        }
        // A missing name becomes "" and a missing id becomes 0.
        items.map { PickerOption(it.str("ProvinceName") ?: "", it["ProvinceId"].getInt() ?: 0) } to null
    } catch (e: CancellationException) {
        throw e
    } catch (e: ApiNetworkException) {
        emptyList<PickerOption>() to "خطا در دریافت لیست استان\u200cها"
    }
}

/** GET the cities for a chosen province. */
suspend fun fetchCourseCities(provinceId: Int): Pair<List<PickerOption>, String?> {
    val pageSize = 20
    var page = 1
    val items = mutableListOf<JsonElement>()
    return try {
        while (true) {
            // Same paging rules as the province fetch, with provinceId added to each request.
            val res = Api.get("City/GetAllActiveByProvinceId", query = mapOf(
                "provinceId" to provinceId, "currentPage" to page, "page" to page, "pageSize" to pageSize,
            ))
            if (!res.ok) {
                if (items.isEmpty()) return emptyList<PickerOption>() to "خطا در دریافت لیست شهرها"
                break
            }
            val body = res.json
            val page2 = when {
                body is JsonArray -> body
                body["Items"] is JsonArray -> body["Items"] as JsonArray
                body["Data"] is JsonArray -> body["Data"] as JsonArray
                else -> break
            }
            val pageItems = page2.getList()
            items.addAll(pageItems)
            val total = body["Total"].getInt() ?: body["TotalCount"].getInt() ?: body["TotalItems"].getInt() ?: items.size
            if (pageItems.size < pageSize || items.size >= total) break
            page++
        }
        // As with provinces, a missing name becomes "" and a missing id becomes 0.
        items.map { PickerOption(it.str("CityName") ?: "", it["CityId"].getInt() ?: 0) } to null
    } catch (e: CancellationException) {
        throw e
    } catch (e: ApiNetworkException) {
        emptyList<PickerOption>() to "خطا در دریافت لیست شهرها"
    }
}

/** GET the instructor pool: `{Data:[...]}` | `{Items}` | a list, mapped to picker options
 *  without null/zero ids and without the pinned `mainInstructorId`. */
suspend fun fetchCourseMembers(query: String?, mainInstructorId: Int?): Pair<List<PickerOption>, String?> {
    return try {
        // Only one page of up to 200 members is requested, filtered by the search text.
        val res = Api.get("Member/GetAll", query = mapOf("currentPage" to 1, "pageSize" to 200, "filterName" to query))
        if (!res.ok) {
            emptyList<PickerOption>() to "خطا در دریافت لیست مربیان"
        } else {
            val body = res.json
            val rows: Iterable<JsonElement> = when {
                // Data is checked before Items, and Items before a bare array; any other shape is
                // reported as an error.
                body["Data"] is JsonArray -> body["Data"].getList()
                body["Items"] is JsonArray -> body["Items"].getList()
                body is JsonArray -> body.getList()
                else -> null
            } ?: return emptyList<PickerOption>() to "خطا در دریافت لیست مربیان"
            rows.mapNotNull { m ->
                val memberId = m["MemberId"].getInt() ?: return@mapNotNull null
                if (memberId == 0 || (mainInstructorId != null && memberId == mainInstructorId)) return@mapNotNull null
                // First and last name are joined only as a fallback, used after MemberName and
                // Name.
                val fullName = "${m.str("FirstName") ?: ""} ${m.str("LastName") ?: ""}".trim()
                val name = m.str("MemberName") ?: m.str("Name")
                    ?: fullName.ifEmpty { null } ?: ("مربی $memberId")
                PickerOption(name, memberId)
            } to null
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: ApiNetworkException) {
        emptyList<PickerOption>() to "خطا در دریافت لیست مربیان"
    }
}

// ─────────────────────────────────────────────────────────────────────────────
//  Submit
// ─────────────────────────────────────────────────────────────────────────────

/**
 * POST `Course/Add` (new course) or PUT `Course/Edit` (editing). The body is a multipart
 * form with the course fields, the day sessions, the dates, the featured image fields,
 * `Course_MemberId_List` and `Course_Member_List` (JSON strings), and finally either the
 * image file part or `DeleteFeaturedImage`.
 */
suspend fun submitCourseForm(
    draft: CourseDraft,
    editingCourseId: Int?,
    rawCourse: JsonElement?,
    user: UserData?,
    newImage: ImageItem?,
    instructors: List<PickerOption>,
): CourseSubmitOutcome {
    // A non-null editingCourseId switches the field values, the endpoint and the HTTP method.
    val isEdit = editingCourseId != null
    return try {
        val fields = mutableListOf<Pair<String, String>>()
        // f appends to an ordered list; that order is the order of the multipart parts.
        fun f(name: String, value: String) = fields.add(name to value)
        val courseType = draft.courseType
        val isVirtual = courseType == 2
        val mainInstructorId = user?.memberId

        f("CourseId", editingCourseId?.toString() ?: "0")
        f("CourseName", draft.courseName)
        f("MemberId", mainInstructorId?.toString() ?: "0")
        f("MemberName", "")
        f("CourseType", courseType?.toString() ?: "1")
        // Type 1 and type 2 get their own labels, and any other value, including null, gets the
        // combined label.
        f("CourseTypeStr", when (courseType) { 1 -> "حضوری"; 2 -> "مجازی"; else -> "حضوری و مجازی" })
        if (isVirtual) {
            // Type 2 sends empty location fields, whatever the draft still holds.
            f("CityId", ""); f("CityName", ""); f("ProvinceId", ""); f("ProvinceName", "")
        } else {
            f("CityId", draft.cityId?.toString() ?: "0")
            f("CityName", draft.cityName)
            f("ProvinceId", draft.provinceId?.toString() ?: "0")
            f("ProvinceName", draft.provinceName)
        }
        f("CourseAddress", draft.courseAddress)
        // A null description is sent as the literal text "null".
        f("Description", draft.description ?: "null")
        f("Rating", "0")
        // Only an explicit true sends "true"; null sends "false".
        f("Active", if (draft.active == true) "true" else "false")
        for (d in courseWeekDays) {
            // A day missing from the map is sent as the default CourseDaySession.
            val s = draft.sessions[d.key] ?: CourseDaySession()
            f("Has" + d.capital + "Session", if (s.enabled) "true" else "false")
            // Times and amounts are passed through toEnglishDigits before being sent.
            f(d.capital + "_StartTime", PersianNumberUtils.toEnglishDigits(s.start))
            f(d.capital + "_FinishTime", PersianNumberUtils.toEnglishDigits(s.finish))
        }
        val startDateSql = formatCourseSubmitDate(draft.startDate)
        val finishDateSql = formatCourseSubmitDate(draft.finishDate)
        val regStartSql = formatCourseSubmitDate(draft.registerStartDate)
        val regFinishSql = formatCourseSubmitDate(draft.registerFinishDate)
        // Each Gregorian-named field and its Shamsi twin get the same Jalaali string from
        // formatCourseSubmitDate.
        f("StartDate", startDateSql); f("ShamsiStartDate", startDateSql)
        f("FinishDate", finishDateSql); f("ShamsiFinishDate", finishDateSql)
        f("RegisterStartDate", regStartSql); f("ShamsiRegisterStartDate", regStartSql)
        f("RegisterFinishDate", regFinishSql); f("ShamsiRegisterFinishDate", regFinishSql)
        // An empty amount is sent as "0".
        val regAmount = PersianNumberUtils.toEnglishDigits(draft.registerAmount).ifEmpty { "0" }
        f("RegisterAmount", regAmount)
        f("AllowDiscountCode", if (draft.allowDiscountCode == true) "true" else "false")
        // Registration counts as active unless it is explicitly false, so null sends "true" and
        // "فعال".
        val registerActiveBool = draft.registerActive == false
        f("RegisterActive", if (registerActiveBool) "false" else "true")
        f("RegisterActiveStr", if (registerActiveBool) "غیرفعال" else "فعال")
        val now = courseIsoNow()
        f("InsertDate", now)
        f("LikeCount", "0")

        // Only a non-empty URI that doesn't start with "http" counts as a new upload; an image
        // already on the server is not sent again.
        val pickedImage = newImage?.takeIf { it.uri.isNotEmpty() && !it.uri.startsWith("http") }
        if (pickedImage != null) {
            f("FeaturedImageFileName",
                pickedImage.name?.takeIf { it.isNotEmpty() } ?: "course_poster_${jsNow()}.jpg")
            f("FeaturedImageURL", "")
        } else if (isEdit && rawCourse != null) {
            // When editing without a new pick, the stored URL and file name are echoed back from
            // the raw course.
            f("FeaturedImageURL", rawCourse.str("FeaturedImageURL") ?: "")
            f("FeaturedImageFileName", rawCourse.str("FeaturedImageFileName") ?: "")
        } else {
            f("FeaturedImageURL", "")
            f("FeaturedImageFileName", "")
        }

        // Course_MemberId_List: main first, then each instructor (not deduplicated); "0" when there are none.
        val courseMemberIdList = buildList {
            // The main instructor is listed only when the user has a non-zero memberId.
            if (mainInstructorId != null && mainInstructorId != 0) add(mainInstructorId)
            instructors.forEach { optionId(it.value)?.let(::add) }
        }
        for (id in courseMemberIdList) f("Course_MemberId_List", id.toString())
        if (courseMemberIdList.isEmpty()) f("Course_MemberId_List", "0")

        val courseMemberVmJsons = buildList {
            // The main-instructor entry is always added, with 0 standing in for a missing course
            // or member id.
            add(jsonOf(
                "CourseId" to (editingCourseId ?: 0),
                "MemberId" to (mainInstructorId ?: 0),
                "CourseName" to draft.courseName,
                "MemberName" to coursePersonName(
                    firstName = user?.firstName, lastName = user?.lastName, id = mainInstructorId,
                ),
                "Title" to "مربی اصلی",
                "InsertDate" to courseIsoNow(),
            ).toString())
            for (instructor in instructors) {
                val id = optionId(instructor.value) ?: continue
                add(jsonOf(
                    "CourseId" to (editingCourseId ?: 0),
                    "MemberId" to id,
                    "CourseName" to draft.courseName,
                    "MemberName" to coursePersonName(),
                    "Title" to "مربی فرعی",
                    "InsertDate" to courseIsoNow(),
                ).toString())
            }
        }
        for (json in courseMemberVmJsons) f("Course_Member_List", json)
        if (courseMemberVmJsons.isEmpty()) f("Course_Member_List", "[]")

        val filePart: ApiFilePart? = if (pickedImage != null) {
            // If the picked image's bytes can't be read, a failure is returned before any request
            // is made.
            val bytes = pickedImage.bytesOrNull()
                ?: return CourseSubmitOutcome(false, if (isEdit) "خطا در ویرایش دوره" else "خطا در ثبت دوره")
            ApiFilePart(
                "featuredImageFile",
                pickedImage.name?.takeIf { it.isNotEmpty() } ?: "course_poster_${jsNow()}.jpg",
                pickedImage.type?.takeIf { it != "image" } ?: "image/jpeg",
                bytes,
            )
        } else {
            // "true" only when no image is passed at all. A remote image that was kept sends
            // "false", which leaves it in place.
            f("DeleteFeaturedImage", if (newImage == null) "true" else "false")
            null
        }

        val path = if (isEdit) "Course/Edit" else "Course/Add"
        val method = if (isEdit) "PUT" else "POST"
        // Every field is in place before this point; courseUpload may send the same list up to
        // three times.
        val res = courseUpload(path, method, fields, filePart)
        if (res.ok) {
            CourseSubmitOutcome(true, "دوره با موفقیت " + (if (isEdit) "ویرایش" else "ثبت") + " شد")
        } else {
            CourseSubmitOutcome(false, courseHttpError(res))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: ApiNetworkException) {
        // This branch is reached after courseUpload has run out of retries.
        CourseSubmitOutcome(false, "خطا در اتصال به سرور,اتصال خود را به اینترنت بررسی کنید")
    } catch (e: Exception) {
        // Any other exception shows its own message, or the add or edit error when the message is
        // empty.
        CourseSubmitOutcome(false, e.message?.takeIf { it.isNotEmpty() } ?: (if (isEdit) "خطا در ویرایش دوره" else "خطا در ثبت دوره"))
    }
}

/**
 * Picker values that are not a Number, or that are zero, are dropped.
 */
private fun optionId(value: Any?): Int? = (value as? Number)?.toInt()?.takeIf { it != 0 }

/**
 * Returns the first validation error, or null when the draft is valid. The day-time
 * checks run in saturday..friday order.
 */
fun validateCourseDraft(draft: CourseDraft): String? {
    // A LinkedHashMap keeps insertion order, so the first error is the first check that failed in
    // the order below.
    val errors = LinkedHashMap<String, String>()
    if (draft.courseName.trim().isEmpty()) errors["courseName"] = "نام دوره الزامی است"
    if (draft.courseType == null) errors["courseType"] = "نوع دوره الزامی است"
    // A null type is also not 2, so city and province are required for it too; the address is
    // required for every type.
    if (draft.courseType != 2) {
        if (draft.cityId == null) errors["cityId"] = "شهر الزامی است"
        if (draft.provinceId == null) errors["provinceId"] = "استان الزامی است"
    }
    if (draft.courseAddress.trim().isEmpty()) errors["courseAddress"] = "آدرس دوره الزامی است"
    if (draft.startDate == null) errors["startDate"] = "تاریخ شروع الزامی است"
    if (draft.finishDate == null) errors["finishDate"] = "تاریخ پایان الزامی است"
    if (draft.registerStartDate == null) errors["registerStartDate"] = "تاریخ شروع ثبت نام الزامی است"
    if (draft.registerFinishDate == null) errors["registerFinishDate"] = "تاریخ پایان ثبت نام الزامی است"
    val amount = draft.registerAmount
    if (amount == null) {
        errors["registerAmount"] = "مبلغ ثبت نام الزامی است"
    } else {
        // Only a numeric negative amount is rejected; text that isn't a number passes this check.
        val n = amount.toDoubleOrNull()
        if (n != null && n < 0) errors["registerAmount"] = "مبلغ نمی تواند منفی باشد"
    }
    if (draft.active == null) errors["active"] = "وضعیت دوره الزامی است"
    for (d in courseWeekDays) {
        // Days with no entry in the map, or with the session turned off, are not checked.
        val s = draft.sessions[d.key] ?: continue
        if (!s.enabled) continue
        if (s.start.isEmpty()) errors["${d.key}StartTime"] = "ساعت شروع ${d.label} الزامی است"
        if (s.finish.isEmpty()) errors["${d.key}FinishTime"] = "ساعت پایان ${d.label} الزامی است"
    }
    return errors.values.firstOrNull()
}
