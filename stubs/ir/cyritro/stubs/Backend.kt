// Stand-in for the app's backend (see StandInServer.kt): the endpoints and what they hold, in memory.
// Starting data (provinces, cities, groups, categories, plans, document types, a home slide, discount codes,
// review items, the current app version) comes from seed.json beside this file; nothing else is seeded.
package ir.cyritro.stubs

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.ceil
import kotlin.math.max

typealias Row = LinkedHashMap<String, JsonElement>

fun text(e: JsonElement?): String? = when (e) {
    null, JsonNull -> null
    is JsonPrimitive -> e.content
    else -> e.toString()
}

fun jv(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to jv(it.value) })
    is Iterable<*> -> JsonArray(v.map { jv(it) })
    else -> JsonPrimitive(v.toString())
}

fun row(vararg pairs: Pair<String, Any?>): Row = Row().apply { pairs.forEach { put(it.first, jv(it.second)) } }

fun Row.s(key: String): String? = text(this[key])
fun Row.i(key: String): Int? = s(key)?.toDoubleOrNull()?.toInt()
fun Row.d(key: String): Double = s(key)?.toDoubleOrNull() ?: 0.0
fun Row.b(key: String): Boolean = s(key).let { it == "true" || it == "1" }
fun Row.ints(key: String): List<Int> = (this[key] as? JsonArray)?.mapNotNull { text(it)?.toDoubleOrNull()?.toInt() } ?: emptyList()

/** The kinds of content that share likes, reviews and one id sequence (a review names only its content's id). */
enum class Kind(val entity: String, val idKey: String) {
    Course("Course", "CourseId"),
    Product("Product", "ProductId"),
    Portfolio("Portfolio", "PortfolioId"),
    BlogPost("BlogPost", "BlogPostId"),
    Gallery("ImageGallery", "ImageGalleryId"),
}

class Backend {
    /** The server's own host root (set when it starts); gateway links point at it. */
    var publicUrl = "http://127.0.0.1/"

    private var nextId = 1
    private val members = LinkedHashMap<Int, Row>()
    private val content = Kind.values().associateWith { LinkedHashMap<Int, Row>() }
    private val registrations = LinkedHashMap<Int, Row>()
    private val subscriptions = LinkedHashMap<Int, Row>()
    private val documents = LinkedHashMap<Int, Row>()
    private val galleryItems = LinkedHashMap<Int, Row>()
    private val likes = HashSet<String>()
    private val sentCodes = HashMap<String, Pair<String, Long>>()
    private val tokens = HashMap<String, Int>()
    private val signups = HashMap<String, Row>()
    private val usedPurchaseTokens = HashSet<String>()
    private val files = HashMap<String, Upload>()
    private val ratings = HashMap<Int, MutableList<Pair<Int, Double>>>()
    private val reviewCounts = HashMap<Int, Int>()

    private val seed: JsonObject = Json.parseToJsonElement(
        Backend::class.java.getResourceAsStream("seed.json")!!.readBytes().toString(Charsets.UTF_8)
    ).jsonObject

    private fun seeded(key: String): LinkedHashMap<Int, Row> {
        val idKey = seed["IdKeys"]!!.jsonObject[key]!!.let { text(it)!! }
        return LinkedHashMap<Int, Row>().apply {
            seed[key]!!.jsonArray.forEach { val r = Row(it.jsonObject); put(r.i(idKey)!!, r) }
        }
    }

    private val provinces = seeded("Provinces")
    private val cities = seeded("Cities")
    private val groups = seeded("MemberGroups")
    private val productCategories = seeded("ProductCategories")
    private val blogCategories = seeded("BlogPostCategories")
    private val plans = seeded("SubscriptionPlans")
    private val documentTypes = seeded("MemberDocumentTypes")
    private val slides = seeded("HomePageSlides")
    private val banners = seeded("Banners")
    private val discountCodes = seed["DiscountCodes"]!!.jsonArray.map { Row(it.jsonObject) }
    private val reviewItems = seed["ContentReviewItems"]!!.jsonObject
    private val appVersion = Row(seed["AppVersion"]!!.jsonObject)

    /** The one-time code last printed for [mobile], as an SMS would have carried it. */
    @Synchronized
    fun codeSentTo(mobile: String): String? = sentCodes[mobile]?.first

    @Synchronized
    fun route(r: Req): Reply {
        val p = r.path.lowercase().trimEnd('/')
        for (prefix in listOf("uploads/", "course/getcourseimage/", "imagegallery/getimage/", "portfolio/getimage/", "product/getproductimage/")) {
            if (p.startsWith(prefix)) return file(r.path.substring(prefix.length))
        }
        return when (p) {
            "mobileaccount/sendotpsms" -> sendOtp(r)
            "mobileaccount/login" -> login(r)
            "mobileaccount/signupfirststep" -> signupFirstStep(r)
            "mobileaccount/sendsignupotpsms" -> sendSignupOtp(r)
            "mobileaccount/validatesignupotp" -> validateSignupOtp(r)
            "membergroup/getall" -> page(r, groups.values.filter { g -> r.str("filterGroupName").isNullOrBlank() || g.s("GroupName")!!.contains(r.str("filterGroupName")!!) }.map(::groupView))
            "membergroup/getmembergroups" -> ok(groups.values.map(::groupView))
            "member/getall" -> page(r, members.values.filter { m ->
                val name = r.str("filterName", "search")
                val group = r.int("filterMemberGroupId", "categoryId")
                (name.isNullOrBlank() || fullName(m).contains(name)) && (group == null || group == 0 || group in m.ints("MemberGroupIdList"))
            }.map { memberView(it, r.int("currentMemberId")) })
            "member/getalllast" -> page(r, members.values.reversed().take(10).map { memberView(it, null) })
            "member/get" -> memberProfile(r)
            "member/like" -> like(r, "Member", need(r.int("likedMemberId", "id"), "likedMemberId"), members)
            "memberinfo/getprofileinfotoedit" -> ok(profileInfo(member(r.int("memberId"))))
            "memberinfo/updateprofile" -> updateProfile(r)
            "memberinfo/uploadavatarimage" -> uploadAvatar(r)
            "memberinfo/uploadintroductionvideo" -> uploadVideo(r)
            "memberinfo/deleteavatarimage" -> member(r.int("memberId")).let { it["AvatarImageURL"] = jv(""); done("تصویر پروفایل حذف شد") }
            "memberinfo/deleteintroductionvideo" -> member(r.int("memberId", "adId")).let { it["IntroductionVideoURL"] = jv(""); it["IntroductionVideoFileName"] = jv(""); done("ویدئوی معرفی حذف شد") }
            "memberdocument/add" -> addDocument(r)
            "memberdocument/getallbymemberid" -> page(r, documents.values.filter { it.i("MemberId") == r.int("memberId") }.map { JsonObject(it) })
            "memberdocument/delete" -> remove(documents, r.int("id", "memberDocumentId"))
            "memberdocumenttype/getall" -> page(r, documentTypes.values.filter { r.bool("filterActive") != true || it.b("Active") }.map { JsonObject(it) })
            "course/getall" -> listContent(r, Kind.Course, "filterCourseName", "filterName", "Search")
            "course/getalllast" -> last(Kind.Course)
            "course/get" -> detail(r, Kind.Course, "courseId")
            "course/add", "course/edit" -> saveCourse(r)
            "course/delete" -> remove(content[Kind.Course]!!, r.int("courseId", "id"))
            "course/like" -> like(r, Kind.Course.entity, need(r.int("id", "courseId"), "id"), content[Kind.Course]!!)
            "courseregistration/register" -> register(r)
            "courseregistration/applydiscountcode" -> applyCourseDiscount(r)
            "courseregistration/getregisterstate" -> ok(registrations.values.lastOrNull { it.i("CourseId") == r.int("courseId") && it.i("MemberId") == r.int("memberId", "userId") }?.get("State") ?: JsonNull)
            "courseregistration/getregisteredcoursesofmember" -> page(r, registrations.values.filter { it.i("MemberId") == r.int("memberId") }.map(::registrationView))
            "courseregistration/getregistrationsofcoursesofmember" -> page(r, registrations.values.filter { reg ->
                val course = content[Kind.Course]!![reg.i("CourseId")]
                course?.i("MemberId") == r.int("memberId") && (r.int("courseId").let { it == null || it == 0 || it == reg.i("CourseId") })
            }.map(::registrationView))
            "courseregistration/deletecourseregistration" -> deleteRegistration(r)
            "courseregistration/appmarketcheckcoursepayment" -> checkCoursePayment(r)
            "product/getall" -> listContent(r, Kind.Product, "filterProductName", "filterName", "query")
            "product/getalllast" -> last(Kind.Product)
            "product/get" -> detail(r, Kind.Product, "productId")
            "product/add", "product/edit" -> saveJson(r, Kind.Product)
            "product/delete" -> remove(content[Kind.Product]!!, r.int("productId", "ProductID", "id"))
            "product/like" -> like(r, Kind.Product.entity, need(r.int("id", "productId"), "id"), content[Kind.Product]!!)
            "product/addproductimage" -> setImage(r, Kind.Product, r.int("productId"), r.files["ProductImageFile"] ?: r.files.values.firstOrNull())
            "product/deleteproductimage" -> setImage(r, Kind.Product, r.int("productId"), null)
            "productcategory/getall" -> page(r, productCategories.values.filter { r.bool("filterActive") != true || it.b("Active") }.map { JsonObject(it) })
            "portfolio/getall" -> listContent(r, Kind.Portfolio, "filterTitle", "filterName", "Search")
            "portfolio/getalllast" -> last(Kind.Portfolio)
            "portfolio/get" -> detail(r, Kind.Portfolio, "portfolioId")
            "portfolio/add", "portfolio/edit" -> saveJson(r, Kind.Portfolio)
            "portfolio/delete" -> remove(content[Kind.Portfolio]!!, r.int("portfolioId", "id"))
            "portfolio/like" -> like(r, Kind.Portfolio.entity, need(r.int("id", "portfolioId"), "id"), content[Kind.Portfolio]!!)
            "portfolio/uploadimage" -> setImage(r, Kind.Portfolio, r.int("portfolioId"), r.files["ImageFile"] ?: r.files.values.firstOrNull())
            "blogpost/getall" -> listContent(r, Kind.BlogPost, "filterTitle", "filterName", "query")
            "blogpost/getalllast" -> last(Kind.BlogPost)
            "blogpost/get" -> detail(r, Kind.BlogPost, "blogPostId", "Id")
            "blogpost/add", "blogpost/edit" -> saveBlogPost(r)
            "blogpost/delete" -> remove(content[Kind.BlogPost]!!, r.int("blogPostId", "id"))
            "blogpost/like" -> like(r, Kind.BlogPost.entity, need(r.int("id", "blogPostId"), "id"), content[Kind.BlogPost]!!)
            "blogpostcategory" -> page(r, blogCategories.values.filter { r.bool("filterActive") != true || it.b("Active") }.map { JsonObject(it) })
            "imagegallery/getall" -> listContent(r, Kind.Gallery, "filterTitle", "filterName")
            "imagegallery/getalllast" -> last(Kind.Gallery)
            "imagegallery/get" -> detail(r, Kind.Gallery, "id", "imageGalleryId")
            "imagegallery/getbymemberid" -> ok(content[Kind.Gallery]!!.values.filter { it.i("MemberId") == r.int("memberId") }.map { contentView(Kind.Gallery, it, null) })
            "imagegallery/add" -> saveJson(r, Kind.Gallery)
            "imagegallery/delete" -> need(r.int("id", "imageGalleryId"), "id").let { id ->
                galleryItems.values.removeIf { it.i("ImageGalleryId") == id }
                remove(content[Kind.Gallery]!!, id)
            }
            "imagegallery/like" -> like(r, Kind.Gallery.entity, need(r.int("id", "imageGalleryId", "resourceId"), "id"), content[Kind.Gallery]!!)
            "imagegalleryitem/add" -> addGalleryItem(r)
            "imagegalleryitem/delete" -> remove(galleryItems, r.int("imageGalleryItemId", "id")).also { refreshGallery(r.int("imageGalleryId")) }
            "subscriptionplan/getallactive" -> page(r, plans.values.filter { it.b("Active") }.map { JsonObject(it) })
            "subscriptionplan/getactivesubscriptionplanofmember" -> authorized(r).let { activeSubscription(r.int("memberId") ?: it)?.let(::ok) ?: Reply(200, ByteArray(0), "application/json") }
            "subscriptionplan/applydiscountcode" -> applyPlanDiscount(r)
            "subscriptionplan/buysubscriptionplan" -> buySubscription(r)
            "subscriptionplan/appmarketchecksubscriptionplanpayment" -> checkSubscriptionPayment(r)
            "homepageslide/getall" -> page(r, slides.values.map { JsonObject(it) })
            "banner/getall" -> page(r, banners.values.map { JsonObject(it) })
            "course/search" -> listContent(r, Kind.Course, "search", "filterCourseName")
            "province/getallactive" -> page(r, provinces.values.filter { it.b("Active") }.map { JsonObject(it) })
            "city/getallactivebyprovinceid" -> page(r, cities.values.filter { it.b("Active") && it.i("ProvinceId") == r.int("provinceId") }.map { JsonObject(it) })
            "memberreview/sendreview" -> sendReview(r)
            "apprun/notifyapprun" -> notifyAppRun(r)
            "payment/gateway" -> error(402, "درگاه پرداخت در این محیط در دسترس نیست؛ پرداختی انجام نشد")
            else -> error(404, "مسیر ${r.path} یافت نشد")
        }
    }

    // ---- answers ----

    private fun ok(body: Any?) = Reply(200, jv(body).toString().toByteArray(), "application/json; charset=utf-8")

    private fun done(message: String, vararg extra: Pair<String, Any?>) =
        ok(row("Success" to true, "Message" to message, "message" to message, *extra))

    private fun <T> need(value: T?, name: String): T = value ?: throw Fail(400, "مقدار $name ارسال نشده است", name)

    /** Lists in every envelope the app reads: Data/Total, Items/TotalCount, and the gallery page fields. */
    private fun page(r: Req, all: List<JsonElement>): Reply {
        val size = r.int("pageSize", "PageSize") ?: all.size.coerceAtLeast(1)
        val number = (r.int("currentPage", "page", "PageNumber", "Page") ?: 1).coerceAtLeast(1)
        val items = all.drop((number - 1) * size).take(size)
        val pages = if (size <= 0) 1 else ceil(all.size / size.toDouble()).toInt()
        return ok(row(
            "Data" to items, "Items" to items, "Total" to all.size, "TotalCount" to all.size, "TotalItems" to all.size,
            "CurrentPage" to number, "TotalPages" to pages, "PageSize" to size,
            "HasPrevious" to (number > 1), "HasNext" to (number < pages), "Success" to true, "Message" to null,
        ))
    }

    private fun file(name: String): Reply {
        val upload = files[name] ?: return error(404, "فایل یافت نشد")
        return Reply(200, upload.bytes, upload.contentType)
    }

    private fun store(upload: Upload): String {
        val clean = upload.fileName.substringAfterLast('/').replace(Regex("[^A-Za-z0-9._-]"), "_").ifEmpty { "file" }
        val name = "${files.size + 1}_$clean"
        files[name] = upload
        return name
    }

    /** A stored file's full URL on this server, as the app takes a stored image (one starting with "http"). */
    private fun storedUrl(name: String) = "${publicUrl}uploads/$name"

    private fun remove(table: MutableMap<Int, Row>, id: Int?): Reply {
        table.remove(need(id, "id")) ?: throw Fail(404, "مورد یافت نشد")
        return done("با موفقیت حذف شد")
    }

    private fun now() = LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)

    private fun stamp(target: Row) {
        if (target.s("InsertDate").isNullOrBlank()) target["InsertDate"] = jv(now())
        target["ShamsiInsertDate"] = jv(Jalali.format(LocalDateTime.parse(target.s("InsertDate")!!.take(19)).toLocalDate()))
    }

    // ---- accounts ----

    private fun authorized(r: Req): Int = tokens[r.bearer ?: ""] ?: throw Fail(401, "ابتدا وارد حساب کاربری شوید")

    private fun printCode(mobile: String): String {
        val code = (10000..99999).random().toString()
        sentCodes[mobile] = code to System.currentTimeMillis()
        // No text message leaves this stub, although the endpoint is named for sending the code by
        // SMS and replies that it was sent. The code only goes to standard output and into
        // sentCodes. There, codeMatches accepts it for five minutes and codeSentTo hands it back.
        println("[stand-in SMS] one-time code for $mobile: $code")
        return code
    }

    private fun codeMatches(mobile: String, code: String?): Boolean {
        val (sent, at) = sentCodes[mobile] ?: return false
        val fresh = System.currentTimeMillis() - at < 5 * 60_000
        return fresh && sent == code?.trim()?.map { c -> if (c in '۰'..'۹') '0' + (c - '۰') else c }?.joinToString("")
    }

    private fun validMobile(mobile: String?): String {
        if (mobile == null || !Regex("^09\\d{9}$").matches(mobile)) throw Fail(400, "شماره موبایل معتبر نیست")
        return mobile
    }

    private fun sendOtp(r: Req): Reply {
        printCode(validMobile(r.str("mobile")))
        return done("کد تایید ارسال شد")
    }

    private fun login(r: Req): Reply {
        val mobile = validMobile(r.str("Mobile"))
        if (!codeMatches(mobile, r.str("OTP", "code"))) throw Fail(400, "کد تایید نادرست است یا منقضی شده است")
        sentCodes.remove(mobile)
        val m = members.values.firstOrNull { it.s("Mobile") == mobile } ?: newMember(mobile, "", "", emptyList())
        val token = java.util.UUID.randomUUID().toString()
        tokens[token] = m.i("MemberId")!!
        return ok(row(
            "Token" to token, "MemberId" to m.i("MemberId"), "FirstName" to m.s("FirstName"), "LastName" to m.s("LastName"),
            "Mobile" to mobile, "AvatarImageURL" to m.s("AvatarImageURL"), "ActiveSubscriptionPlan" to activeSubscription(m.i("MemberId")!!),
            "Success" to true, "Message" to "با موفقیت وارد شدید",
        ))
    }

    private fun newMember(mobile: String, first: String, last: String, groupIds: List<Int>): Row {
        val id = (members.keys.maxOrNull() ?: 0) + 1
        val m = row(
            "MemberId" to id, "FirstName" to first, "LastName" to last, "Mobile" to mobile, "AvatarImageURL" to "",
            "Gender" to true, "AboutMe" to "", "Email" to "", "Phone1" to "", "Phone2" to "", "Address" to "", "PostalCode" to "",
            "WhatsappAccountMobileNumber" to "", "TelegramAccountId" to "", "InstagramAccountId" to "", "WebsiteAddress" to "",
            "CityId" to null, "ProvinceId" to null, "IntroductionVideoURL" to "", "IntroductionVideoFileName" to "",
            "MemberGroupIdList" to groupIds,
        )
        stamp(m)
        members[id] = m
        return m
    }

    private fun signupFirstStep(r: Req): Reply {
        val mobile = validMobile(r.str("Mobile"))
        if (members.values.any { it.s("Mobile") == mobile }) {
            return ok(row("RedirectToLogin" to true, "SignupToken" to null, "Success" to true, "Message" to "این شماره قبلا ثبت نام شده است؛ وارد شوید"))
        }
        val first = r.str("FirstName")?.trim().orEmpty()
        val last = r.str("LastName")?.trim().orEmpty()
        if (first.isEmpty() || last.isEmpty()) throw Fail(400, "نام و نام خانوادگی الزامی است")
        val token = java.util.UUID.randomUUID().toString()
        signups[token] = row("Mobile" to mobile, "FirstName" to first, "LastName" to last,
            "MemberGroupIdList" to ((r.node("MemberGroupIdList") as? JsonArray)?.mapNotNull { text(it)?.toIntOrNull() } ?: emptyList()))
        return ok(row("SignupToken" to token, "RedirectToLogin" to false, "Success" to true, "Message" to "اطلاعات ثبت شد"))
    }

    private fun sendSignupOtp(r: Req): Reply {
        val signup = signups[r.str("signupToken") ?: ""] ?: throw Fail(400, "درخواست ثبت نام یافت نشد")
        printCode(signup.s("Mobile")!!)
        return done("کد تایید ارسال شد")
    }

    private fun validateSignupOtp(r: Req): Reply {
        val token = r.str("SignupToken") ?: ""
        val signup = signups[token] ?: throw Fail(400, "درخواست ثبت نام یافت نشد")
        val mobile = signup.s("Mobile")!!
        if (!codeMatches(mobile, r.str("OTP"))) throw Fail(400, "کد تایید نادرست است یا منقضی شده است")
        sentCodes.remove(mobile)
        signups.remove(token)
        newMember(mobile, signup.s("FirstName")!!, signup.s("LastName")!!, signup.ints("MemberGroupIdList"))
        return done("ثبت نام با موفقیت انجام شد")
    }

    // ---- members ----

    private fun member(id: Int?): Row = members[need(id, "memberId")] ?: throw Fail(404, "کاربر یافت نشد")

    private fun fullName(m: Row) = "${m.s("FirstName").orEmpty()} ${m.s("LastName").orEmpty()}".trim()

    private fun likeCount(entity: String, id: Int) = likes.count { it.startsWith("$entity:$id:") }

    private fun groupView(g: Row): JsonObject {
        val id = g.i("MemberGroupId")
        return JsonObject(Row(g).apply { put("MemberCount", jv(members.values.count { id in it.ints("MemberGroupIdList") })) })
    }

    private fun planOf(memberId: Int): Row? = activeSubscription(memberId)?.let { Row(it) }

    private fun memberView(m: Row, viewer: Int?): JsonObject {
        val id = m.i("MemberId")!!
        val plan = planOf(id)
        return JsonObject(Row(m).apply {
            put("Name", jv(fullName(m)))
            put("MemberName", jv(fullName(m)))
            put("MemberGroupsStr", jv(m.ints("MemberGroupIdList").mapNotNull { groups[it]?.s("GroupName") }.joinToString("، ")))
            put("CityName", jv(cities[m.i("CityId") ?: -1]?.s("CityName")))
            put("ProvinceName", jv(provinces[m.i("ProvinceId") ?: -1]?.s("ProvinceName")))
            put("LikeCount", jv(likeCount("Member", id)))
            put("IsCurrentMemberLikedThisMember", jv(viewer != null && "Member:$id:$viewer" in likes))
            put("ShowBlueTick", jv(plan?.b("PlanOption_ShowBlueTick") == true))
            put("ShowContactInfo", jv(plan?.b("PlanOption_ShowContanctInfo") == true))
            put("ShowAboutMeText", jv(plan?.b("PlanOption_AllowAboutMeText") == true))
        })
    }

    private fun memberProfile(r: Req): Reply {
        val m = member(r.int("memberId"))
        val id = m.i("MemberId")!!
        val viewer = r.int("currentMemberId")
        fun owned(kind: Kind) = content[kind]!!.values.filter { it.i("MemberId") == id }.map { contentView(kind, it, viewer) }
        val data = Row(memberView(m, viewer)).apply {
            put("PortfolioViewModelList", jv(owned(Kind.Portfolio)))
            put("ProductViewModelList", jv(owned(Kind.Product)))
            put("CourseViewModelList", jv(owned(Kind.Course)))
            put("ImageGalleryViewModelList", jv(owned(Kind.Gallery)))
            put("BlogPostViewModelList", jv(owned(Kind.BlogPost)))
        }
        return ok(row("Data" to data, "Success" to true, "Message" to null))
    }

    private fun profileInfo(m: Row): JsonObject = JsonObject(Row(memberView(m, null)).apply {
        put("AboutMeText", jv(m.s("AboutMe")))
        put("MemberGroupList", jv(m.ints("MemberGroupIdList").mapNotNull { gid ->
            groups[gid]?.let { row("MemberGroupId" to gid, "MemberGroupName" to it.s("GroupName")) }
        }))
    })

    private fun updateProfile(r: Req): Reply {
        val m = member(r.int("MemberId", "memberId"))
        val mobile = r.str("Mobile")?.trim()
        if (mobile.isNullOrEmpty()) throw Fail(400, "شماره موبایل الزامی است")
        validMobile(mobile)
        if (members.values.any { it !== m && it.s("Mobile") == mobile }) throw Fail(400, "این شماره موبایل برای کاربر دیگری ثبت شده است")
        for (key in listOf("AboutMe", "Mobile", "Phone1", "Phone2", "Email", "WebsiteAddress", "TelegramAccountId",
            "WhatsappAccountMobileNumber", "InstagramAccountId", "Address", "PostalCode", "FirstName", "LastName")) {
            r.str(key)?.let { m[key] = jv(it) }
        }
        r.int("CityId")?.let { m["CityId"] = jv(it) }
        r.int("ProvinceId")?.let { m["ProvinceId"] = jv(it) }
        (r.node("MemberGroupIdList") as? JsonArray)?.let { list -> m["MemberGroupIdList"] = jv(list.mapNotNull { text(it)?.toIntOrNull() }) }
        return done("اطلاعات با موفقیت به‌روزرسانی شد")
    }

    private fun uploadAvatar(r: Req): Reply {
        val m = member(r.int("memberId"))
        val upload = r.files["avatarImage"] ?: throw Fail(400, "فایل تصویر یافت نشد")
        if (!upload.contentType.startsWith("image/")) throw Fail(415, "فرمت تصویر پشتیبانی نمی‌شود")
        m["AvatarImageURL"] = jv(storedUrl(store(upload)))
        return done("تصویر با موفقیت آپلود شد", "AvatarImageURL" to m.s("AvatarImageURL"))
    }

    private fun uploadVideo(r: Req): Reply {
        val m = member(r.int("memberId"))
        val upload = r.files["videoFile"] ?: throw Fail(400, "فایل ویدئو یافت نشد")
        if (upload.bytes.size > 60 * 1024 * 1024) throw Fail(413, "حجم ویدیو بیش از حد مجاز است (۶۰ مگابایت)")
        if (!upload.contentType.startsWith("video/")) throw Fail(415, "فرمت ویدیو پشتیبانی نمی‌شود")
        val name = store(upload)
        m["IntroductionVideoURL"] = jv(storedUrl(name))
        m["IntroductionVideoFileName"] = jv(name)
        return done("ویدیو با موفقیت آپلود شد", "IntroductionVideoURL" to m.s("IntroductionVideoURL"))
    }

    private fun addDocument(r: Req): Reply {
        val m = member(r.int("MemberId", "memberId"))
        val upload = r.files["file"] ?: throw Fail(400, "فایلی ارسال نشده است")
        val type = documentTypes[need(r.int("MemberDocumentTypeId"), "MemberDocumentTypeId")] ?: throw Fail(400, "نوع مدرک نامعتبر است")
        val id = (documents.keys.maxOrNull() ?: 0) + 1
        val name = store(upload)
        val doc = row("MemberDocumentId" to id, "MemberId" to m.i("MemberId"), "MemberName" to fullName(m),
            "MemberDocumentTypeId" to type.i("MemberDocumentTypeId"), "MemberDocumentTypeName" to type.s("Name"),
            "MemberDocumentFileName" to upload.fileName, "FileURL" to storedUrl(name))
        stamp(doc)
        documents[id] = doc
        return done("فایل با موفقیت آپلود شد", "MemberDocumentId" to id, "FileURL" to doc.s("FileURL"))
    }

    // ---- content: courses, products, portfolios, blog posts, galleries ----

    private fun reviewItemsOf(kind: Kind, id: Int): List<JsonObject> {
        val given = ratings[id].orEmpty()
        return (reviewItems[kind.entity] as? JsonArray).orEmpty().map { item ->
            val itemId = text(item.jsonObject["ContentReviewItemId"])!!.toInt()
            val mine = given.filter { it.first == itemId }.map { it.second }
            JsonObject(Row(item.jsonObject).apply { put("CalculatedAverageRating", jv(if (mine.isEmpty()) 0.0 else mine.average())) })
        }
    }

    private fun contentView(kind: Kind, c: Row, viewer: Int?): JsonObject {
        val id = c.i(kind.idKey)!!
        val given = ratings[id].orEmpty()
        return JsonObject(Row(c).apply {
            put("MemberName", jv(members[c.i("MemberId") ?: -1]?.let(::fullName).orEmpty()))
            put("LikeCount", jv(likeCount(kind.entity, id)))
            put("IsMemberLiked", jv(viewer != null && "${kind.entity}:$id:$viewer" in likes))
            put("Rating", jv(if (given.isEmpty()) 0.0 else given.map { it.second }.average()))
            put("RatingCount", jv(reviewCounts[id] ?: 0))
            if (kind == Kind.Course) {
                put("StudentsCount", jv(registrations.values.count { it.i("CourseId") == id && it.i("State") == 2 }))
                put("Course_Member_ViewModel_List", c["Course_Member_List"] ?: JsonArray(emptyList()))
            }
            if (kind == Kind.Gallery) {
                val items = galleryItems.values.filter { it.i("ImageGalleryId") == id }.sortedBy { it.i("ShowOrder") ?: 0 }
                put("ImageGalleryItemList", jv(items.map { JsonObject(it) }))
                put("ImageCount", jv(items.size))
            }
            if (kind == Kind.Portfolio) {
                put("Images", jv(listOf("FeaturedImageURL", "FirstImageURL", "SecondImageURL", "ThirdImageURL", "FourthImageURL", "FifthImageURL")
                    .mapNotNull { c.s(it)?.takeIf(String::isNotEmpty) }))
            }
        })
    }

    private fun listContent(r: Req, kind: Kind, vararg titleKeys: String): Reply {
        val title = r.str(*titleKeys)
        val owner = r.str("filterMemberId", "memberId", "authorId")?.toIntOrNull()
        val category = r.int("filterProductCategoryId", "filterCategoryId", "categoryId")
        val viewer = r.int("currentMemberId")
        val activeOnly = r.bool("filterActive") == true
        val titleKey = mapOf(Kind.Course to "CourseName", Kind.Product to "ProductName").getOrDefault(kind, "Title")
        val list = content[kind]!!.values.reversed().filter { c ->
            (title.isNullOrBlank() || c.s(titleKey).orEmpty().contains(title)) &&
                (owner == null || c.i("MemberId") == owner) &&
                (!activeOnly || c.b("Active")) &&
                (category == null || category == 0 || kind !in setOf(Kind.Product, Kind.BlogPost) ||
                    category in c.ints(if (kind == Kind.Product) "ProductCategoryIdList" else "CategoryIdList"))
        }
        return page(r, list.map { contentView(kind, it, viewer) })
    }

    private fun last(kind: Kind): Reply {
        val items = content[kind]!!.values.reversed().filter { it.b("Active") }.take(10).map { contentView(kind, it, null) }
        return ok(row("Data" to items, "Total" to items.size, "Success" to true, "Message" to null))
    }

    private fun detail(r: Req, kind: Kind, vararg idKeys: String): Reply {
        val id = need(r.int(*idKeys), idKeys.first())
        val c = content[kind]!![id] ?: throw Fail(404, "مورد یافت نشد")
        if (kind == Kind.Portfolio) c["ViewsCount"] = jv((c.i("ViewsCount") ?: 0) + 1)
        val viewer = r.int("currentMemberId", "memberId", "UserId")
        val view = contentView(kind, c, viewer)
        return ok(row(kind.entity to view, "IsMemberLiked" to view["IsMemberLiked"], "RatingCount" to view["RatingCount"],
            "ContentReviewItemList" to reviewItemsOf(kind, id), "ImageGalleryItemList" to view["ImageGalleryItemList"],
            "Success" to true, "Message" to null))
    }

    private fun like(r: Req, entity: String, id: Int, table: Map<Int, Row>): Reply {
        if (id !in table) throw Fail(404, "مورد یافت نشد")
        val who = need(r.int("memberId", "userId"), "memberId")
        val key = "$entity:$id:$who"
        val liked = if (likes.remove(key)) false else likes.add(key)
        return done(if (liked) "پسندیده شد" else "پسند برداشته شد", "LikeCount" to likeCount(entity, id), "IsMemberLiked" to liked)
    }

    private fun newContent(kind: Kind, r: Req): Row {
        val id = r.int(kind.idKey) ?: 0
        if (id != 0) return content[kind]!![id] ?: throw Fail(404, "مورد یافت نشد")
        val owner = member(r.int("MemberId", "memberId"))
        val c = row(kind.idKey to nextId++, "MemberId" to owner.i("MemberId"), "Active" to true)
        stamp(c)
        return c
    }

    /** Products, portfolios and galleries are sent as JSON; image fields are managed by their upload calls. */
    private fun saveJson(r: Req, kind: Kind): Reply {
        val c = newContent(kind, r)
        val body = r.json as? JsonObject ?: throw Fail(400, "اطلاعات ارسال نشده است")
        for ((key, value) in body) {
            val isImage = key.contains("Image") && (key.endsWith("URL") || key.endsWith("FileName"))
            if (key.equals(kind.idKey, true) || key == "MemberId" || key == "InsertDate" || key == "LikeCount" || key == "Rating") continue
            if (isImage && (text(value).isNullOrEmpty() || c.containsKey(key))) { c.putIfAbsent(key, jv("")); continue }
            c[key] = whole(value)
        }
        if (kind == Kind.Product) {
            c["ProductCategories"] = jv(c.ints("ProductCategoryIdList").mapNotNull { productCategories[it]?.s("Name") }.joinToString("،"))
            if (c.s("ProductName").isNullOrBlank()) throw Fail(400, "نام محصول الزامی است")
        } else if (c.s("Title").isNullOrBlank()) throw Fail(400, "عنوان الزامی است")
        if (kind == Kind.Gallery) c["ActiveStr"] = jv(if (c.b("Active")) "فعال" else "غیرفعال")
        val id = c.i(kind.idKey)!!
        content[kind]!![id] = c
        return done("اطلاعات با موفقیت ذخیره شد", kind.idKey to id)
    }

    private val slots = listOf("Featured", "First", "Second", "Third", "Fourth", "Fifth")

    /** type 0 is the featured image, 1..5 the numbered slots; no file clears the slot. */
    private fun setImage(r: Req, kind: Kind, id: Int?, upload: Upload?): Reply {
        val c = content[kind]!![need(id, kind.idKey)] ?: throw Fail(404, "مورد یافت نشد")
        val slot = slots.getOrNull(r.int("type") ?: 0) ?: throw Fail(400, "نوع تصویر نامعتبر است")
        val name = upload?.takeIf { it.bytes.isNotEmpty() }?.let(::store).orEmpty()
        c["${slot}ImageFileName"] = jv(name)
        c["${slot}ImageURL"] = jv(if (name.isEmpty()) "" else storedUrl(name))
        if (slot == "Featured") {
            c[if (kind == Kind.Product) "ProductImageFileName" else "ImageFileName"] = jv(name)
        }
        return done(if (name.isEmpty()) "تصویر حذف شد" else "تصویر با موفقیت آپلود شد", "ImageURL" to c.s("${slot}ImageURL"))
    }

    private fun featured(r: Req, c: Row, fileKey: String) {
        val upload = r.files[fileKey]?.takeIf { it.bytes.isNotEmpty() }
        if (upload != null) {
            val name = store(upload)
            c["FeaturedImageFileName"] = jv(name)
            c["FeaturedImageURL"] = jv(storedUrl(name))
        } else if (r.bool("DeleteFeaturedImage") == true) {
            c["FeaturedImageFileName"] = jv("")
            c["FeaturedImageURL"] = jv("")
        }
    }

    /** A number sent as 1000.0 is held as 1000, as the backend's decimal fields answer it. */
    private fun whole(value: JsonElement): JsonElement {
        val number = (value as? JsonPrimitive)?.takeIf { !it.isString }?.content?.toDoubleOrNull() ?: return value
        return if (number % 1.0 == 0.0 && kotlin.math.abs(number) < 1e15) JsonPrimitive(number.toLong()) else value
    }

    /** A multipart text field as the type it stands for. */
    private fun typed(value: String): JsonElement = when {
        value == "true" || value == "false" -> JsonPrimitive(value == "true")
        Regex("^-?\\d{1,12}(\\.\\d+)?$").matches(value) && !value.startsWith("0") || value == "0" -> JsonPrimitive(value.toDouble().let { if (it % 1.0 == 0.0) it.toLong() as Number else it })
        else -> JsonPrimitive(value)
    }

    private fun saveCourse(r: Req): Reply {
        val c = newContent(Kind.Course, r)
        val skip = setOf("CourseId", "MemberId", "Course_MemberId_List", "Course_Member_List", "InsertDate", "LikeCount", "Rating",
            "DeleteFeaturedImage", "FeaturedImageURL", "FeaturedImageFileName", "MemberName")
        for ((key, values) in r.fields) if (key !in skip) c[key] = typed(values.first())
        // The repository sends the same course as JSON.
        (r.json as? JsonObject)?.forEach { (key, value) -> if (key !in skip && value !is JsonArray) c[key] = whole(value) }
        if (c.s("CourseName").isNullOrBlank()) throw Fail(400, "نام دوره الزامی است")
        // Dates come as Jalali yyyy-MM-dd; the app reads the plain ones back as Gregorian ISO dates.
        for (key in listOf("StartDate", "FinishDate", "RegisterStartDate", "RegisterFinishDate")) {
            val date = (r.str(key) ?: r.str("Shamsi$key"))?.let(Jalali::parse) ?: continue
            c[key] = jv(date.atStartOfDay().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
            c["Shamsi$key"] = jv(Jalali.format(date))
        }
        c["Price"] = c["RegisterAmount"] ?: jv(0)
        c["CityName"] = jv(cities[c.i("CityId") ?: -1]?.s("CityName").orEmpty())
        c["ProvinceName"] = jv(provinces[c.i("ProvinceId") ?: -1]?.s("ProvinceName").orEmpty())
        c["CourseTypeStr"] = jv(mapOf(1 to "حضوری", 2 to "مجازی", 3 to "حضوری و مجازی")[c.i("CourseType")].orEmpty())
        val coaches = r.all("Course_Member_List").mapNotNull { runCatching { Json.parseToJsonElement(it).jsonObject }.getOrNull() } +
            (r.node("Course_Member_List") as? JsonArray).orEmpty().filterIsInstance<JsonObject>()
        c["Course_Member_List"] = jv(coaches.map { coach ->
            val memberId = text(coach["MemberId"])?.toIntOrNull()
            JsonObject(Row(coach).apply {
                put("CourseId", jv(c.i("CourseId")))
                put("MemberName", jv(members[memberId ?: -1]?.let(::fullName) ?: text(coach["MemberName"])))
                put("ProfileImageUrl", jv(members[memberId ?: -1]?.s("AvatarImageURL").orEmpty()))
            })
        })
        featured(r, c, "featuredImageFile")
        c["CourseImageFileName"] = c["FeaturedImageFileName"] ?: jv("")
        content[Kind.Course]!![c.i("CourseId")!!] = c
        return done("دوره با موفقیت ذخیره شد", "CourseId" to c.i("CourseId"))
    }

    private fun saveBlogPost(r: Req): Reply {
        val c = newContent(Kind.BlogPost, r)
        for (key in listOf("Title", "Content", "CommentEnabled", "Active")) r.str(key)?.let { c[key] = typed(it) }
        if (c.s("Title").isNullOrBlank()) throw Fail(400, "عنوان الزامی است")
        val categoryIds = r.all("cateogoryIdList").mapNotNull { it.trim().toIntOrNull() }
        c["CategoryIdList"] = jv(categoryIds)
        c["BlogPostCategoriesStr"] = jv(categoryIds.mapNotNull { blogCategories[it]?.s("Name") }.joinToString("،"))
        c["BlogPostCategoryId"] = jv(categoryIds.firstOrNull())
        c["BlogPostCategoryName"] = jv(categoryIds.firstOrNull()?.let { blogCategories[it]?.s("Name") })
        val plain = c.s("Content").orEmpty().replace(Regex("<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim()
        c["Summary"] = jv(plain.take(150))
        c["Description"] = jv(plain.take(150))
        featured(r, c, "featuredImageFile")
        c["ImageURL"] = c["FeaturedImageURL"] ?: jv("")
        content[Kind.BlogPost]!![c.i("BlogPostId")!!] = c
        return done("پست با موفقیت ذخیره شد", "BlogPostId" to c.i("BlogPostId"))
    }

    private fun addGalleryItem(r: Req): Reply {
        val galleryId = need(r.int("ImageGalleryId"), "ImageGalleryId")
        if (galleryId !in content[Kind.Gallery]!!) throw Fail(404, "گالری یافت نشد")
        // An image file, or (as the repository sends it) the URL of an image already held
        val upload = r.files["imageFile"]?.takeIf { it.bytes.isNotEmpty() }
        val url = upload?.let { storedUrl(store(it)) } ?: r.str("ImageURL")?.takeIf { it.isNotBlank() }
            ?: throw Fail(400, "تصویری ارسال نشده است")
        val name = url.substringAfterLast('/')
        val id = (galleryItems.keys.maxOrNull() ?: 0) + 1
        val item = row("ImageGalleryItemId" to id, "ImageGalleryId" to galleryId, "Title" to r.str("Title").orEmpty(),
            "ImageFileName" to name, "ImageURL" to url, "ShowOrder" to (r.int("ShowOrder") ?: id), "Active" to true)
        stamp(item)
        galleryItems[id] = item
        refreshGallery(galleryId)
        return done("تصویر با موفقیت افزوده شد", "ImageGalleryItemId" to id, "ImageURL" to url)
    }

    private fun refreshGallery(galleryId: Int?) {
        val g = content[Kind.Gallery]!![galleryId ?: return] ?: return
        val first = galleryItems.values.filter { it.i("ImageGalleryId") == galleryId }.minByOrNull { it.i("ShowOrder") ?: 0 }
        g["FeaturedImageURL"] = jv(first?.s("ImageURL").orEmpty())
        g["ImageFileName"] = jv(first?.s("ImageFileName").orEmpty())
    }

    private fun sendReview(r: Req): Reply {
        val id = need(r.int("ContnetId", "ContentId"), "ContnetId")
        if (Kind.values().none { id in content[it]!! }) throw Fail(404, "مورد یافت نشد")
        val given = (r.node("reviewItemRatings") as? JsonArray).orEmpty().map { it.jsonObject }
        if (given.isEmpty()) throw Fail(400, "امتیازی ارسال نشده است")
        val list = ratings.getOrPut(id) { mutableListOf() }
        for (item in given) {
            val rating = text(item["Rating"])?.toDoubleOrNull() ?: continue
            if (rating < 0 || rating > 5) throw Fail(400, "امتیاز باید بین ۰ و ۵ باشد")
            list.add((text(item["ContentReviewItemId"])?.toIntOrNull() ?: 0) to rating)
        }
        reviewCounts[id] = (reviewCounts[id] ?: 0) + 1
        return done("امتیاز شما ثبت شد", "Rating" to list.map { it.second }.average(), "RatingCount" to reviewCounts[id])
    }

    // ---- registrations, discounts, subscriptions ----

    private fun discount(code: String?, scope: String, targetId: Int, amount: Long): Long {
        if (code.isNullOrBlank()) return 0
        val found = discountCodes.firstOrNull { d ->
            d.s("Code").equals(code.trim(), true) && d.s("Scope") == scope && (d.i("TargetId") ?: 0).let { it == 0 || it == targetId }
        } ?: throw Fail(400, "کد تخفیف نامعتبر است")
        val off = if (found.i("Percent") != null) amount * found.i("Percent")!! / 100 else found.d("Amount").toLong()
        return off.coerceAtMost(amount)
    }

    private fun course(id: Int?): Row = content[Kind.Course]!![need(id, "CourseId")] ?: throw Fail(404, "دوره یافت نشد")

    private fun applyCourseDiscount(r: Req): Reply {
        val c = course(r.int("courseId", "CourseId"))
        if (!c.b("AllowDiscountCode")) throw Fail(400, "برای این دوره امکان استفاده از کد تخفیف وجود ندارد")
        val off = discount(r.str("code", "CodeNumber"), "Course", c.i("CourseId")!!, c.d("RegisterAmount").toLong())
        return done("کد تخفیف با موفقیت اعمال شد", "Discount" to off)
    }

    private fun register(r: Req): Reply {
        val c = course(r.int("CourseId"))
        val m = member(r.int("MemberId"))
        val courseId = c.i("CourseId")!!
        val memberId = m.i("MemberId")!!
        if (!c.b("RegisterActive")) throw Fail(400, "ثبت نام این دوره فعال نیست")
        if (registrations.values.any { it.i("CourseId") == courseId && it.i("MemberId") == memberId && it.i("State") == 2 }) {
            throw Fail(400, "شما قبلا در این دوره ثبت نام کرده اید")
        }
        val amount = c.d("RegisterAmount").toLong()
        val off = if (c.b("AllowDiscountCode")) discount(r.str("DiscountCode"), "Course", courseId, amount) else 0
        val total = max(0, amount - off)
        val id = (registrations.keys.maxOrNull() ?: 0) + 1
        val reg = row("CourseRegistrationId" to id, "CourseId" to courseId, "MemberId" to memberId,
            "CourseRegisterAmount" to amount, "Discount" to off, "TotalAmount" to total, "PaymentType" to 1, "PaymentTypeStr" to "آنلاین",
            "State" to if (total == 0L) 2 else 1, "RegisterDate" to now())
        reg["ShamsiRegisterDate"] = jv(Jalali.format(LocalDate.now()))
        registrations[id] = reg
        return done(if (total == 0L) "ثبت نام با موفقیت انجام شد" else "ثبت نام انجام شد؛ لطفا پرداخت را تکمیل کنید",
            "CourseRegistrationId" to id, "FreeRegistration" to (total == 0L), "PaymentType" to if (total == 0L) "Free" else "Online",
            "TotalAmount" to total, "GatewayURL" to if (total == 0L) null else "${publicUrl}api/MobileApp/Payment/Gateway?courseRegistrationId=$id")
    }

    private fun registrationView(reg: Row): JsonObject {
        val c = content[Kind.Course]!![reg.i("CourseId")]
        val student = members[reg.i("MemberId")]
        val teacher = members[c?.i("MemberId") ?: -1]
        return JsonObject(Row(reg).apply {
            put("CourseName", jv(c?.s("CourseName")))
            put("CourseFeaturedImageURL", jv(c?.s("FeaturedImageURL")))
            put("CourseMemberName", jv(teacher?.let(::fullName)))
            put("CourseMemberAvatarImageURL", jv(teacher?.s("AvatarImageURL")))
            put("MemberName", jv(student?.let(::fullName)))
            put("MemberMobile", jv(student?.s("Mobile")))
            put("MemberAvatarImageURL", jv(student?.s("AvatarImageURL")))
            put("StateStr", jv(mapOf(1 to "در انتظار پرداخت", 2 to "تسویه شده", 3 to "لغو شده", 4 to "رد شده")[reg.i("State")]))
        })
    }

    private fun deleteRegistration(r: Req): Reply {
        val reg = registrations[need(r.int("courseRegistrationId"), "courseRegistrationId")] ?: throw Fail(404, "ثبت نام یافت نشد")
        val teacher = content[Kind.Course]!![reg.i("CourseId")]?.i("MemberId")
        if (teacher != r.int("memberId")) throw Fail(403, "فقط مدرس دوره می‌تواند هنرجو را حذف کند")
        registrations.remove(reg.i("CourseRegistrationId"))
        return done("هنرجو با موفقیت حذف شد")
    }

    /** A store purchase counts only if the store stand-in has it paid, and only once. */
    private fun takePurchase(token: String?) {
        if (token.isNullOrBlank() || !PaidPurchases.isPaid(token) || token in usedPurchaseTokens) {
            throw Fail(400, "پرداخت تایید نشد")
        }
        usedPurchaseTokens.add(token)
    }

    private fun checkCoursePayment(r: Req): Reply {
        val reg = registrations[need(r.int("CourseRegistrationId"), "CourseRegistrationId")] ?: throw Fail(404, "ثبت نام یافت نشد")
        takePurchase(r.str("token", "PurchaseToken"))
        reg["State"] = jv(2)
        return done("پرداخت تایید شد و ثبت نام تکمیل گردید")
    }

    private fun optionPrice(plan: Row, days: Int): Long {
        val name = mapOf(14 to "FourteenDays", 30 to "OneMonth", 90 to "ThreeMonths", 180 to "SixMonths", 365 to "Annual")[days]
            ?: throw Fail(400, "مدت اشتراک نامعتبر است")
        if (!plan.b("Allow${name}Subscription") || plan["${name}SubscriptionPrice"] == null) throw Fail(400, "این مدت برای پلن فعال نیست")
        return plan.d("${name}SubscriptionPrice").toLong()
    }

    private fun plan(id: Int?): Row = plans[need(id, "SubscriptionPlanId")]?.takeIf { it.b("Active") } ?: throw Fail(404, "پلن یافت نشد")

    private fun applyPlanDiscount(r: Req): Reply {
        val plan = plan(r.int("subscriptionPlanId", "planId"))
        val price = optionPrice(plan, need(r.int("timePeriod"), "timePeriod"))
        val off = discount(r.str("code"), "SubscriptionPlan", plan.i("SubscriptionPlanId")!!, price)
        return done("کد تخفیف با موفقیت اعمال شد", "Discount" to off, "DiscountAmount" to off)
    }

    private fun buySubscription(r: Req): Reply {
        val caller = authorized(r)
        val memberId = r.int("MemberId") ?: caller
        if (memberId != caller) throw Fail(403, "دسترسی غیرمجاز")
        val plan = plan(r.int("SubscriptionPlanId"))
        val days = need(r.int("SubscriptionTotalDays"), "SubscriptionTotalDays")
        val price = optionPrice(plan, days)
        val total = max(0, price - discount(r.str("DiscountCode"), "SubscriptionPlan", plan.i("SubscriptionPlanId")!!, price))
        val id = (subscriptions.keys.maxOrNull() ?: 0) + 1
        subscriptions[id] = row("MemberSubscriptionId" to id, "MemberId" to memberId, "SubscriptionPlanId" to plan.i("SubscriptionPlanId"),
            "SubscriptionTotalDays" to days, "SubscriptionPrice" to price, "FinalAmount" to total, "Paid" to (total == 0L))
        if (total == 0L) activate(subscriptions[id]!!)
        return done(if (total == 0L) "اشتراک رایگان شما با موفقیت فعال شد" else "درخواست خرید ثبت شد",
            "MemberSubscriptionId" to id, "FinalAmount" to total,
            "GatewayURL" to if (total == 0L) null else "${publicUrl}api/MobileApp/Payment/Gateway?memberSubscriptionId=$id")
    }

    /** A paid subscription starts today, or when the member's current one ends. */
    private fun activate(sub: Row) {
        val memberId = sub.i("MemberId")!!
        val current = subscriptions.values.filter { it !== sub && it.i("MemberId") == memberId && it.b("Paid") && it.s("FinishDate") != null }
            .maxOfOrNull { LocalDate.parse(it.s("FinishDate")!!.take(10)) }
        val start = listOfNotNull(current, LocalDate.now()).max()
        sub["Paid"] = jv(true)
        sub["StartDate"] = jv(start.toString() + "T00:00:00")
        sub["FinishDate"] = jv(start.plusDays(sub.i("SubscriptionTotalDays")!!.toLong()).toString() + "T00:00:00")
    }

    private fun checkSubscriptionPayment(r: Req): Reply {
        val caller = authorized(r)
        val sub = subscriptions[need(r.int("MemberSubscriptionId"), "MemberSubscriptionId")] ?: throw Fail(404, "اشتراک یافت نشد")
        if (sub.i("MemberId") != caller) throw Fail(403, "دسترسی غیرمجاز")
        takePurchase(r.str("PurchaseToken", "Token"))
        activate(sub)
        return done("اشتراک شما با موفقیت فعال گردید")
    }

    private fun activeSubscription(memberId: Int): JsonObject? {
        val today = LocalDate.now()
        val sub = subscriptions.values.filter { it.i("MemberId") == memberId && it.b("Paid") }.firstOrNull { s ->
            val start = LocalDate.parse(s.s("StartDate")!!.take(10))
            val finish = LocalDate.parse(s.s("FinishDate")!!.take(10))
            !today.isBefore(start) && today.isBefore(finish)
        } ?: return null
        val plan = plans[sub.i("SubscriptionPlanId")]!!
        val start = LocalDate.parse(sub.s("StartDate")!!.take(10))
        val finish = LocalDate.parse(sub.s("FinishDate")!!.take(10))
        return JsonObject(Row(sub).apply {
            put("MemberName", jv(members[memberId]?.let(::fullName)))
            put("SubscriptionPlanName", plan["Name"]!!)
            put("ShamsiStartDate", jv(Jalali.format(start)))
            put("ShamsiFinishDate", jv(Jalali.format(finish)))
            put("ExpireDate", jv(sub.s("FinishDate")))
            put("RemainingDaysToFinishDate", jv(finish.toEpochDay() - today.toEpochDay()))
            put("IsInfinityPlan", jv(plan.b("IsInfinityPlan")))
            plan.filterKeys { it.startsWith("PlanOption_") }.forEach { (k, v) -> put(k, v) }
        })
    }

    private fun notifyAppRun(r: Req): Reply {
        val sent = r.str("mobileAppVersion")?.toDoubleOrNull() ?: 0.0
        val latest = appVersion.d("MobileAppLastVersion")
        return ok(Row(appVersion).apply {
            remove("MinimumVersion")
            put("MobileAppHasUpdate", jv(sent < latest))
            put("IsMobileAppUpdateRequired", jv(sent < appVersion.d("MinimumVersion")))
        })
    }

    companion object {
        fun error(status: Int, message: String, field: String? = null): Reply {
            val body = if (field == null) row("Success" to false, "Message" to message, "message" to message)
            else row("title" to "One or more validation errors occurred.", "status" to status, "errors" to mapOf(field to listOf(message)))
            return Reply(status, JsonObject(body).toString().toByteArray(), "application/json; charset=utf-8")
        }
    }
}
