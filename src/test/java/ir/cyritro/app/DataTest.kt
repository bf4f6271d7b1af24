/*
 * Exercises AuthRepository and CyritroRepository with no UI, against one StandInServer shared by
 * the whole class. The server starts before the first test, and its url sits in the cyritro.server
 * property until the last test ends; AppHost still resets the app's storage for each test.
 * member() runs the full signup and then an OTP login, reading the codes the backend recorded as
 * sent, so each test works as a new logged-in member. Results are unwrapped with value(), which
 * turns any result that is not a success into a failed assertion.
 */
package ir.cyritro.app

import ir.cyritro.app.data.model.SaveBlogPostRequest
import ir.cyritro.app.data.model.SaveCourseRequest
import ir.cyritro.app.data.model.SaveGalleryItemRequest
import ir.cyritro.app.data.model.SaveGalleryRequest
import ir.cyritro.app.data.model.SavePortfolioRequest
import ir.cyritro.app.data.model.SaveProductRequest
import ir.cyritro.app.data.model.UpdateProfileRequest
import ir.cyritro.app.data.repository.AuthRepository
import ir.cyritro.app.data.repository.CyritroRepository
import ir.cyritro.app.network.ApiResult
import ir.cyritro.stubs.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The typed repositories (data/) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DataTest {
    @get:Rule
    val host = AppHost()

    companion object {
        lateinit var server: StandInServer

        @BeforeClass @JvmStatic
        fun start() {
            server = StandInServer().start()
            System.setProperty("cyritro.server", server.url)
        }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty("cyritro.server")
            server.stop()
        }
    }

    /**
     * A Success whose data is null also fails, since the elvis operator cannot tell it apart from
     * an Error.
     */
    private fun <T> ApiResult<T>.value(): T = (this as? ApiResult.Success)?.data ?: throw AssertionError("failed: $this")

    /** Signs up and logs in a new member; returns its id. */
    private fun member(mobile: String): Int = runBlocking {
        val auth = AuthRepository()
        val step = auth.signupFirstStep("سارا", "رضایی", mobile, listOf(1, 3)).value()
        // A mobile number that is new must not be sent to login.
        assertFalse(step.RedirectToLogin == true)
        auth.sendSignupOtpSms(step.SignupToken).value()
        // The code is taken from what the backend recorded as sent to this mobile, and !! fails if
        // none was sent.
        assertTrue(auth.validateSignupOtp(step.SignupToken!!, server.backend.codeSentTo(mobile)!!).value().Success == true)
        auth.sendOtp(mobile).value()
        // Login needs the second code, the one sendOtp triggered, so codeSentTo is read again
        // after it.
        auth.verifyOtpAndLogin(mobile, server.backend.codeSentTo(mobile)!!).value().memberId!!
    }

    @Test
    fun signupThenLoginAndTheGroupsCountTheNewMember() = runBlocking {
        val auth = AuthRepository()
        val id = member("09130000001")
        // A new AuthRepository sees the login that member() made.
        assertTrue(auth.isLoggedIn())
        // Signing up again with the same mobile is redirected to login.
        assertEquals(true, auth.signupFirstStep("سارا", "رضایی", "09130000001", emptyList()).value().RedirectToLogin)
        // An unknown signup token is rejected with an Error.
        assertTrue(auth.validateSignupOtp("no-such-token", "12345") is ApiResult.Error)
        val groups = auth.getMemberGroups().value()
        assertEquals(listOf("طراحان لباس", "خیاطان", "مدرسان"), groups.map { it.GroupName })
        assertTrue(id > 0)
    }

    @Test
    fun contentIsAddedFetchedAndLiked() = runBlocking {
        val repo = CyritroRepository()
        val me = member("09130000002")

        assertTrue(repo.saveCourse(SaveCourseRequest(CourseName = "دوره دوخت", MemberId = me, RegisterAmount = 100000, StartDate = "1403-07-10"), false))
        // getCourses searches by a word of the name, and single proves that only this course
        // matches.
        val course = repo.getCourses(1, 20, null, "دوخت").single()
        assertTrue(repo.likeCourse(course.id, me))
        val liked = repo.getCourseDetails(course.id, me)!!
        assertTrue(liked.isMemberLiked)
        assertEquals(1, liked.LikeCount)

        assertTrue(repo.saveProduct(SaveProductRequest(MemberId = me, ProductName = "پارچه کتان", Price = 250000.0, ProductCategoryIdList = listOf(2)), false))
        // The Double price comes back as the Long price.
        assertEquals(250000L, repo.getProducts(1, 50).single { it.ProductName == "پارچه کتان" }.price)

        assertTrue(repo.savePortfolio(SavePortfolioRequest(MemberId = me, Title = "لباس مجلسی"), false))
        assertTrue(repo.getPortfolios().any { it.title == "لباس مجلسی" })

        assertTrue(repo.createGallery(SaveGalleryRequest(Title = "گالری تابستان", MemberId = me)))
        // The new gallery is found by title, and its id is used to add an item.
        val gallery = repo.getGalleries(0, 1, 50).single { it.title == "گالری تابستان" }
        assertTrue(repo.addGalleryItem(SaveGalleryItemRequest(ImageGalleryId = gallery.id, Title = "اول", ImageURL = "uploads/a.png")))
        assertEquals(listOf("اول"), repo.getGalleryDetails(gallery.id, me)!!.imageGalleryItemList.map { it.title })

        assertTrue(repo.saveBlogPost(SaveBlogPostRequest(MemberId = me, Title = "نکات دوخت", Content = "<p>متن</p>", cateogoryIdList = listOf(1)), false))
        assertTrue(repo.getBlogPosts(1, 10, null, null, null).any { it.title == "نکات دوخت" })
    }

    @Test
    fun profileEditsStickAndPlansAreListed() = runBlocking {
        val repo = CyritroRepository()
        val me = member("09130000003")
        assertTrue(repo.updateProfile(UpdateProfileRequest(MemberId = me, Mobile = "09130000003", Email = "sara@example.com", AboutMe = "طراح")))
        val info = repo.getProfileInfoToEdit(me)!!
        assertEquals("sara@example.com", info.Email)
        assertEquals("طراح", info.AboutMe)
        // An empty Mobile makes the update fail.
        assertFalse(repo.updateProfile(UpdateProfileRequest(MemberId = me, Mobile = "")))
        assertEquals(listOf("پایه", "حرفه‌ای"), repo.getSubscriptionPlans().map { it.name })
    }
}
