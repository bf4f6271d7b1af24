package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.AssignmentDto
import ir.cyritro.app.data.model.BannerDto
import ir.cyritro.app.data.model.CategoryDto
import ir.cyritro.app.data.model.CourseCommentDto
import ir.cyritro.app.data.model.CourseDetailDto
import ir.cyritro.app.data.model.CourseDto
import ir.cyritro.app.data.model.FooterItemDto
import ir.cyritro.app.data.model.GenericListEnvelope
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import ir.cyritro.app.network.safeApiCall
import ir.cyritro.app.storage.AuthTokenStorage
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

/**
 * Each fetch returns fixed local data when the request fails or comes back empty, so callers
 * rarely see an error. The exceptions are addToFavorites, which returns false;
 * enrollAndGetFullCourseDetails, which returns null without a token; and getCurrentUser, which
 * reads storage only.
 */
class CyritroRepository(
    private val client: HttpClient,
    private val storage: AuthTokenStorage
) {

    suspend fun getCourses(
        page: Int = 1,
        pageSize: Int = 20,
        categoryId: Int? = null,
        search: String? = null
    ): List<CourseDto> {
        val apiResult: ApiResult<GenericListEnvelope<CourseDto>> = try {
            val response = client.get {
                url("Course/GetAll")
                // Parameters go through the URL builder and are encoded by it. A null categoryId
                // or a null or empty search adds no parameter at all.
                url {
                    parameters.append("PageNumber", page.toString())
                    parameters.append("PageSize", pageSize.toString())
                    if (categoryId != null) {
                        parameters.append("CategoryId", categoryId.toString())
                    }
                    if (!search.isNullOrEmpty()) {
                        parameters.append("Search", search)
                    }
                }
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val envelope = response.body<GenericListEnvelope<CourseDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(envelope)
            } else {
                // This cast assumes handleErrorResponse returns an HttpError for a non-success
                // status. Any other result throws ClassCastException inside the try, and the
                // generic Exception catch below handles it.
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // نوع خطا از روی متن پیام (یا پیام علت) تشخیص داده می‌شود
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        
        // A successful response with an empty data list is treated the same as a failure and falls
        // through to the fallback below.
        if (apiResult is ApiResult.Success && apiResult.data.data.isNotEmpty()) {
            return apiResult.data.data
        }
        
        // در صورت شکست درخواست یا خالی بودن پاسخ، از لیست دوره‌های ثابت استفاده می‌شود
        if (categoryId != null && categoryId > 0) {
            // برای یک دسته‌بندی مشخص، لیست خالی برگردانده می‌شود
            return emptyList()
        }
        
        return listOf(
            CourseDto(
                id = 1,
                teacher = "استاد مدرس نمونه الف",
                title = "دوره جامع الگوسازی و دوخت به روش مولر",
                thumbnail = "1",
                description = "آموزش کامل بالاتنه، دامن، آستین و یقه با استانداردهای مولر آلمان مناسب ورود به بازار کار مزونداری.",
                price = 4500000L,
                salePrice = 3600000L,
                location = "شهر نمونه، خیابان نمونه، آموزشگاه نمونه",
                time = 48,
                startDate = "۱۴۰۳/۰۷/۱۰"
            ),
            CourseDto(
                id = 2,
                teacher = "دکتر مدرس نمونه ب",
                title = "مبانی استایلینگ و هماهنگی رنگ در فشن",
                thumbnail = "2",
                description = "شناخت آناتومی اندام، پالت‌های رنگی فصلی، اکسسوری‌ها و ساخت استایل شخصی و عکاسی مد.",
                price = 2800000L,
                salePrice = 2200000L,
                location = "مجازی (آنلاین در پلتفرم اختصاصی)",
                time = 24,
                startDate = "۱۴۰۳/۰۷/۰۵"
            ),
            CourseDto(
                id = 3,
                teacher = "مهندس مدرس نمونه ج",
                title = "طراحی کالکشن لباس زنانه با نرم‌افزار CLO 3D",
                thumbnail = "3",
                description = "شبیه‌سازی سه‌بعدی لباس، رندرینگ متریال پارچه، فیتینگ مجازی و تهیه الگوهای دیجیتال صنعتی.",
                price = 6200000L,
                salePrice = 4950000L,
                location = "حضوری و آنلاین",
                time = 60,
                startDate = "۱۴۰۳/۰۷/۰۱"
            )
        )
    }

    suspend fun getUserCourses(
        page: Int = 1,
        pageSize: Int = 20,
        search: String? = null
    ): List<CourseDto> {
        // Without an access token no request is made, and the method goes straight to the
        // fallback.
        val envelope = if (storage.accessToken != null) {
            val apiResult = safeApiCall<GenericListEnvelope<CourseDto>> {
                client.get {
                    url("Course/GetUserCourses")
                    // The query is raw text appended to the already-built URL, and these keys are
                    // lowercase, unlike getCourses. For example, page 2 with size 20 gives
                    // "?pageNumber=2&pageSize=20".
                    var queryUrl = "?pageNumber=$page&pageSize=$pageSize"
                    if (search != null && search.isNotEmpty()) {
                        queryUrl += "&search=$search"
                    }
                    url(url.buildString() + queryUrl)
                }
            }
            when (apiResult) {
                is ApiResult.Success<GenericListEnvelope<CourseDto>> -> apiResult.data
                else -> null
            }
        } else {
            null
        }
        
        if (envelope != null && envelope.data.isNotEmpty()) {
            return envelope.data
        }
        
        // فال‌بک برای پنل کاربری
        val allCyritroCourses = getCyritroInstructorCourses()
        // The fallback keeps only ids 2, 5 and 7. Ids that getCyritroInstructorCourses does not
        // return are simply absent.
        val userCourses = allCyritroCourses.filter { it.id == 2 || it.id == 5 || it.id == 7 }
        
        // Searches of two characters or fewer do not filter the fallback; they return every
        // selected course.
        if (search != null && search.length > 2) {
            val term = search.substring(2).lowercase()
            return userCourses.filter { 
                (it.title?.lowercase()?.contains(term) == true) || 
                (it.teacher?.lowercase()?.contains(term) == true)
            }
        }
        
        return userCourses
    }

    suspend fun searchCourses(
        search: String,
        page: Int = 1,
        pageSize: Int = 10
    ): List<CourseDto> {
        // This starts with "&" because it follows the search parameter. With the defaults the URL
        // is "Course/Search?search=<text>&page=1&pageSize=10".
        val query = "&page=$page&pageSize=$pageSize"
        val apiResult = safeApiCall<GenericListEnvelope<CourseDto>> {
            client.get {
                url("Course/Search?search=$search$query")
            }
        }
        
        if (apiResult is ApiResult.Success && apiResult.data.data.isNotEmpty()) {
            return apiResult.data.data
        }
        
        // فال‌بک برای جستجوی سریع
        val all = getCyritroInstructorCourses()
        // This match is case-sensitive, unlike the lowercase match in getUserCourses. An empty
        // search matches every course with a non-null title or teacher.
        return all.filter {
            (it.title?.contains(search) == true) || (it.teacher?.contains(search) == true)
        }
    }

    suspend fun getCourseDetails(id: Int): CourseDetailDto {
        val apiResult = safeApiCall<CourseDetailDto> {
            client.get {
                url("Course/GetDetail?id=$id")
            }
        }
        
        // A successful response whose id is null counts as a failure and gets the local detail.
        if (apiResult is ApiResult.Success<CourseDetailDto> && apiResult.data.id != null) {
            return apiResult.data
        }
        
        // فال‌بک محتوایی برای صفحه جزئیات دوره
        val all = getCyritroInstructorCourses()
        // An unknown id falls back to course 1. If neither id exists, the `!!` below throws
        // NullPointerException.
        val course = all.find { it.id == id } ?: all.find { it.id == 1 }
        
        // Fields that CourseDto lacks are filled with fixed values, so every fallback detail
        // shares the same media, assignment and comments.
        return CourseDetailDto(
            id = course!!.id ?: 1,
            title = course.title ?: "دوره فتوشاپ پایه تا پیشرفته",
            shortTitle = "فتوشاپ کاربردی",
            description = course.description ?: "یادگیری اصول طراحی وکتور و رتوش تخصصی پرترات با روش‌های نوین کاربردی.",
            longDescription = "شما در این دوره به صورت حضوری و از طریق ضبط‌های مانیتورینگ شده، اصول فوتوشاپ را فرامی‌گیرید و عکس‌های خود را با کیفیت استودیو رتوش کرده و به سفارشات واقعی مشتری پاسخ می‌دهید.",
            teacher = course.teacher ?: "استاد مدرس نمونه الف",
            teacherDescription = "دارای مدرک کارشناسی‌ارشد از موسسه آمӯزش عالی با ۵ سال سابقه تدریس و همکاری با استودیوهای معتبر فتوشاپ.",
            thumbnail = course.thumbnail ?: "cat_design",
            price = course.price ?: 4500000L,
            salePrice = course.salePrice ?: 0L,
            previewVideoUrl = "https://www.youtube.com/watch?v=92Zf5a1k5mI",
            videoUrl = null,
            pdfUrl = "https://www.w3.org/WAI/ER/tests/xhtml/testfiles/resources/pdf/dummy.pdf",
            zipbookUrl = "https://www.yumpu.com/en/discover",
            canDownload = true,
            downloadLink = "https://files.example/app/raw/main/assets/course_files.zip",
            time = "۴۸ ساعت",
            categoryId = course.categoryId ?: 1,
            category = course.category ?: "طراحی گرافیک",
            duration = course.time,
            location = "شهر نمونه، خیابان نمونه، آموزشگاه نمونه",
            rate = "۴.۹",
            startDate = "۱۴۰۳/۰۶/۱۰",
            totalReg = 853,
            discountDurationMinutes = 3600,
            assignments = listOf(
                AssignmentDto(
                    title = "تمرین رتوش چهره بانوان",
                    description = "رتوش حرفه‌ای با استفاده از فرکانس جداسازی شده رنگ و بافت",
                    deadline = "۱۴۰۳/۰۶/۲۰",
                    fileUrl = "https://files.example/app/raw/main/assets/assignment.psd",
                    fileName = "frequency_retouch.psd",
                    fileExtension = "psd"
                )
            ),
            comments = listOf(
                CourseCommentDto(0, "هنرجوی نمونه الف", "دوره کاملا جامع و حرفه‌ای بود. تونستم کار پرترت محصولاتم رو بهتر کنم.", "۱۴۰۳/۰۷/۰۱", "", "۵ ستاره", "", "عالی"),
                CourseCommentDto(1, "هنرجوی نمونه ب", "واقعا استفاده کردم واقعاً مفید بود سپاس از استاد محترم.", "۱۴۰۳/۰۷/۰۵", "", "۵ ستاره", "", "عالی")
            )
        )
    }

    suspend fun enrollAndGetFullCourseDetails(courseId: Int): CourseDetailDto? {
        // Without a token this returns null and makes no request.
        if (storage.accessToken == null) return null
        
        val apiResult = safeApiCall<CourseDetailDto> {
            client.get {
                url("Course/EnrollAndGetFullCourseDetails?courseId=$courseId")
            }
        }
        // Any failure falls back to getCourseDetails, which never returns null. With a token, the
        // result is therefore always non-null unless an exception is thrown.
        return if (apiResult is ApiResult.Success<CourseDetailDto>) {
            apiResult.data
        } else {
            getCourseDetails(courseId)
        }
    }

    suspend fun getCategories(): List<CategoryDto> {
        val apiResult = safeApiCall<List<CategoryDto>> {
            client.get {
                url("Category/GetAll")
            }
        }
        // An empty category list is treated as a failure.
        if (apiResult is ApiResult.Success && apiResult.data.isNotEmpty()) {
            return apiResult.data
        }
        return listOf(
            CategoryDto(1, "فتوشاپ کاربردی و طراحی گرافیک", "cat_design"),
            CategoryDto(2, "طراحی لباس و کالکشن‌سازی", "cat_fashion"),
            CategoryDto(3, "گراфیک اجتماعی و اینستاگرام", "cat_visual")
        )
    }

    suspend fun getAt(): List<String> {
        val apiResult = safeApiCall<List<String>> {
            client.get {
                url("Home/GetAt")
            }
        }
        // An empty list is treated as a failure here too.
        if (apiResult is ApiResult.Success && apiResult.data.isNotEmpty()) {
            return apiResult.data
        }
        return listOf("SYMBOL-01", "SYMBOL-02")
    }

    suspend fun getFooterItems(): List<FooterItemDto> {
        val apiResult = safeApiCall<List<FooterItemDto>> {
            client.get {
                url("Home/GetFooterItems")
            }
        }
        // An empty footer list is replaced by the fixed items below.
        if (apiResult is ApiResult.Success && apiResult.data.isNotEmpty()) {
            return apiResult.data
        }
        return listOf(
            FooterItemDto(1, "SYMBOL-01", ""),
            FooterItemDto(1, "SYMBOL-02", "CONTACT"),
            FooterItemDto(1, "SYMBOL-03", "ABOUT"),
            FooterItemDto(1, "SYMBOL-04", "")
        )
    }

    suspend fun addToFavorites(courseId: Int): Boolean {
        if (storage.accessToken == null) return false
        val apiResult = safeApiCall<Unit> {
            client.post {
                url("Course/AddToFavorites?courseId=$courseId")
            }
        }
        // Only Success counts as added. The response body is read as Unit.
        return apiResult is ApiResult.Success
    }

    suspend fun getFavoriteCourses(
        page: Int = 1,
        pageSize: Int = 10
    ): List<CourseDto> {
        // With or without a token, the fallback is courses 1 and 2. filterNotNull drops either one
        // if it is absent.
        return if (storage.accessToken != null) {
            val apiResult = safeApiCall<List<CourseDto>> {
                client.get {
                    url("Course/GetFavoriteCourses?page=$page&pageSize=$pageSize")
                }
            }
            if (apiResult is ApiResult.Success<List<CourseDto>> && apiResult.data.isNotEmpty()) {
                apiResult.data
            } else {
                val all = getCyritroInstructorCourses()
                listOf(all.find { it.id == 1 }, all.find { it.id == 2 }).filterNotNull()
            }
        } else {
            val all = getCyritroInstructorCourses()
            listOf(all.find { it.id == 1 }, all.find { it.id == 2 }).filterNotNull()
        }
    }

    suspend fun getBanners(): List<BannerDto> {
        val apiResult = safeApiCall<GenericListEnvelope<BannerDto>> {
            client.get {
                url("Banner/GetAll?PageNumber=1&PageSize=10")
            }
        }
        // This fetches only the first page of up to 10 banners. An empty page falls back to the
        // two fixed banners.
        if (apiResult is ApiResult.Success && apiResult.data.data.isNotEmpty()) {
            return apiResult.data.data
        }
        return listOf(
            BannerDto(1, "banner_new_course", "دوره‌های جدید فارمد در یک نگاه", null, null, null, null, "bottom", null, null, 1, "پرفروش‌ترین"),
            BannerDto(2, "banner_calligraphy", "ویژه مهاجرت هنرجویان خوش‌خط با ۲۰٪ تخفیف", null, null, null, null, "bottom", null, null, 2, "ویژه دوره‌ها")
        )
    }

    fun getCurrentUser(): UserData? {
        return storage.userData
    }
}
