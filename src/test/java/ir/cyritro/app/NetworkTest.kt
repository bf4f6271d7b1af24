/*
 * Tests the app's network layer and AuthService against StandInServer, a server started once for
 * the class and named to the client through the cyritro.server system property. signIn runs the
 * OTP flow with the code the backend recorded, so later calls carry a real token. The tests cover
 * login, each HTTP verb with JSON and multipart bodies, the auth header, and how safeApiCall turns
 * failed answers into errors.
 */
package ir.cyritro.app

import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiFilePart
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.CyritroHttpClient
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.list
import ir.cyritro.app.network.safeApiCall
import ir.cyritro.app.network.str
import ir.cyritro.app.services.AuthService
import ir.cyritro.stubs.StandInServer
import io.ktor.client.request.get
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** network/Api and AuthService against the backend stand-in, as the app calls them. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @get:Rule
    val host = AppHost()


    companion object {
        // The server is set once before any test and shared by all the tests in the class.
        lateinit var server: StandInServer

        @BeforeClass @JvmStatic
        fun start() {
            server = StandInServer().start()
            // The property is set right after the server starts, so every client call made by the
            // tests goes to its address; it is cleared before the server stops.
            System.setProperty("cyritro.server", server.url)
        }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty("cyritro.server")
            server.stop()
        }
    }

    /**
     * The code is taken from what the backend recorded as sent to the number; the server's message
     * becomes the failure text when verification fails.
     */
    private fun signIn(mobile: String): JsonElement = runBlocking {
        assertTrue(AuthService.sendOTP(mobile).success)
        val result = AuthService.verifyOTP(mobile, server.backend.codeSentTo(mobile)!!)
        assertTrue(result.message, result.success)
        result.data!!
    }

    @Test
    fun loginWithThePrintedCodeStoresTheTokenAndAWrongCodeShowsTheServersMessage() = runBlocking {
        // Logging out first keeps a session left by an earlier test from satisfying the isLoggedIn
        // checks.
        AuthService.logout()
        assertTrue(AuthService.sendOTP("09120000001").success)
        // The test expects this fixed code to be refused.
        val wrong = AuthService.verifyOTP("09120000001", "00000")
        assertFalse(wrong.success)
        assertEquals("کد تایید نادرست است یا منقضی شده است", wrong.message)
        assertFalse(AuthService.isLoggedIn())

        val user = signIn("09120000001")
        assertTrue(AuthService.isLoggedIn())
        assertEquals(user.str("Token"), AuthService.getUserToken())
        assertEquals(user.int("MemberId"), AuthService.getUserData()?.memberId)
    }

    @Test
    fun verbsReachTheServerAsTheAppSendsThem() = runBlocking {
        val memberId = signIn("09120000002").int("MemberId")!!

        // With pageSize 2, Data holds one page of two provinces, while Total counts all four.
        val provinces = Api.get("Province/GetAllActive", mapOf("currentPage" to 1, "pageSize" to 2, "skipped" to null))
        assertTrue(provinces.ok)
        assertEquals(2, provinces.json.list("Data").size)
        assertEquals(4, provinces.json.int("Total"))

        // Both a full api path and a short one, as on the next calls, are accepted by Api.
        val added = Api.post("/api/MobileApp/ImageGallery/Add", jsonOf("ImageGalleryId" to 0, "Title" to "گالری من", "MemberId" to memberId))
        val galleryId = added.json.int("ImageGalleryId")!!
        val image = ApiFilePart("imageFile", "a.png", "image/png", byteArrayOf(1, 2, 3))
        // A multipart upload carries the file part together with plain string fields.
        val item = Api.upload("ImageGalleryItem/Add", listOf(image), mapOf("ImageGalleryId" to "$galleryId", "Title" to "اول"))
        assertTrue(item.text, item.ok)
        val gallery = Api.get("ImageGallery/Get", mapOf("id" to galleryId))
        assertEquals("اول", gallery.json.list("ImageGalleryItemList").single().str("Title"))
        // The returned ImageURL must be served as well, fetched with the shared client.
        val served = CyritroHttpClient.client.get(item.json.str("ImageURL")!!)
        assertEquals(200, served.status.value)

        val product = Api.post("Product/Add", jsonOf("ProductId" to 0, "MemberId" to memberId, "ProductName" to "پارچه", "Price" to 1000))
        val productId = product.json.int("ProductId")!!
        assertTrue(Api.put("Product/Edit", jsonOf("ProductId" to productId, "ProductName" to "پارچه نخی")).ok)
        assertEquals("پارچه نخی", Api.get("Product/Get", mapOf("productId" to productId)).json["Product"].str("ProductName"))
        assertTrue(Api.delete("Product/Delete", mapOf("productId" to productId)).ok)
        // After the delete, reading the same product gives 404.
        assertEquals(404, Api.get("Product/Get", mapOf("productId" to productId)).status)

        // Only the calls that ask for auth send the stored token.
        val buy = jsonOf("MemberId" to memberId, "SubscriptionPlanId" to 1, "SubscriptionTotalDays" to 14, "DiscountCode" to "")
        // The same body is refused with 401 without auth and accepted with auth = true.
        assertEquals(401, Api.post("SubscriptionPlan/BuySubscriptionPlan", buy).status)
        assertTrue(Api.post("SubscriptionPlan/BuySubscriptionPlan", buy, auth = true).ok)
    }

    @Test
    fun failedAnswersGiveTheServersMessage() = runBlocking {
        // safeApiCall turns the failed answer into an HttpError that carries the server's message.
        val refused = safeApiCall<JsonElement> { CyritroHttpClient.client.get("Course/Get?courseId=999") }
        assertEquals("مورد یافت نشد", (refused as ApiResult.Error.HttpError).message)
        val invalid = safeApiCall<JsonElement> { CyritroHttpClient.client.get("Course/Get") }
        invalid as ApiResult.Error.HttpError
        assertEquals(400, invalid.code)
        assertEquals("مقدار courseId ارسال نشده است", invalid.message)
        // The validation errors are keyed by the field that was missing.
        assertNotNull(invalid.validationErrors?.get("courseId"))
    }
}
