package za.co.evberia.paysdk.stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class PaySdkStubServerTest {
    private val server = PaySdkStubServer.start(0, 0).apply { addClient("host", "secret"); addMerchant("m1", "Tuck shop") }
    private val http = OkHttpClient.Builder().followRedirects(false).build()
    private var bearer = ""

    @After fun stop() = server.stop()

    private fun call(path: String, body: RequestBody? = null, port: Int = server.sdkPort): Pair<Int, JsonObject?> {
        val request = Request.Builder().url("http://127.0.0.1:$port$path").header("Authorization", "Bearer $bearer")
        if (body != null) request.post(body)
        http.newCall(request.build()).execute().use {
            val text = it.body!!.string()
            return it.code to if (text.startsWith("{")) Gson().fromJson(text, JsonObject::class.java) else null
        }
    }

    private fun json(text: String) = text.toRequestBody("application/json".toMediaType())
    private fun form(text: String) = text.toRequestBody("application/x-www-form-urlencoded".toMediaType())
    private fun balance() = call("/v1/app").second!!["wallet"].asJsonObject.let { it["availableBalance"].asLong to it["actualBalance"].asLong }

    private fun signIn(cellphone: String = "+27821234567") {
        assertEquals(200, call("/login/registerAnonymousOTP", json("""{"clientID":"host","clientSecret":"secret","cellphone":"$cellphone"}"""), server.identityPort).first)
        val token = "/connect/token" to "client_id=host&client_secret=secret&grant_type=password&username=%2B27821234567&scope=pay-sdk-app&password="
        assertEquals(400, call(token.first, form(token.second + "000000"), server.identityPort).first)
        bearer = call(token.first, form(token.second + server.lastOtp(cellphone)), server.identityPort).second!!["access_token"].asString
    }

    private fun topUpByCard(amount: Long) {
        val walletID = call("/v1/app").second!!["wallet"].asJsonObject["walletID"].asString
        val (code, _) = call("/v1/card/capture", form("walletId=$walletID&cardNumber=4111111111111111"))
        assertEquals(302, code)
        val cardID = call("/v1/app").second!!["wallet"].asJsonObject["cardID"].asString
        assertEquals(200, call("/v1/app/topup/card", json("""{"topupAmountCode":0,"cardID":"$cardID","amount":$amount}""")).first)
    }

    @Test fun otpSignsInAndOnlyBearersReachTheWallet() {
        assertEquals(401, call("/v1/app").first)
        signIn()
        assertEquals(0L to 0L, balance())
        val otp = server.lastOtp("+27821234567")
        assertEquals(400, call("/connect/token", form("client_id=host&client_secret=secret&grant_type=password&username=%2B27821234567&scope=pay-sdk-app&password=$otp"), server.identityPort).first)
    }

    @Test fun paymentIsAuthorizedThenPaidFromTheWallet() {
        signIn()
        val id = server.createPayment("m1", "Lunch", 3000)
        assertEquals(400, call("/v1/app/payment/authorize?paymentid=$id", json("")).first)
        topUpByCard(5000)
        assertEquals(1, call("/v1/app/payment/authorize?paymentid=$id", json("")).second!!["payment"].asJsonObject["status"].asInt)
        assertEquals(2000L to 5000L, balance())
        assertEquals(2, call("/v1/app/payment/execute?paymentid=$id", json("")).second!!["payment"].asJsonObject["status"].asInt)
        assertEquals(2000L to 2000L, balance())
        assertEquals(400, call("/v1/app/payment/execute?paymentid=$id", json("")).first)
        assertEquals(400, call("/v1/app?paymentid=nope").first)
    }

    @Test fun topUpsByCardAndInstantEftReachTheStatement() {
        signIn()
        topUpByCard(10000)
        val eft = call("/v1/app/topup/instant", json("""{"TopupAmountCode":1,"Amount":5000}""")).second!!
        assertEquals(5125L, eft["amount"].asLong)
        assertEquals(10000L to 10000L, balance())
        call("/v1/eft/notify", form("TransactionReference=${eft["transactionReference"].asString}&Status=Complete"))
        assertEquals(15000L to 15000L, balance())
        val types = call("/v1/app/transaction/history").second!!["transactions"].asJsonArray.map { it.asJsonObject["type"].asInt }
        assertEquals(listOf(10, 6, 9, 5), types)
        call("/v1/app/card/remove", json(""))
        assertEquals(400, call("/v1/app/topup/card", json("""{"topupAmountCode":0,"cardID":"x","amount":100}""")).first)
    }

    @Test fun tokensAreAddedEditedBlockedAndKeepTheirDailyLimit() {
        signIn()
        server.addStock(42L, "Band", 0)
        assertEquals(404, call("/v1/app/token/number?tokennumber=43").first)
        assertEquals("Band", call("/v1/app/token/number?tokennumber=42").second!!["tokenType"].asString)
        val image = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "temp.jpg", byteArrayOf(1, 2, 3).toRequestBody("image/jpeg".toMediaType())).build()
        val imageID = call("/v1/app/token/image", image).second!!["tokenImageID"].asString
        val token = call("/v1/app/token/create", json("""{"name":"Sam","dailyLimitCents":1000,"notes":"","tokenNumber":42,"tokenImageID":"$imageID"}""")).second!!
        val id = token["tokenID"].asString
        assertEquals(409, call("/v1/app/token/number?tokennumber=42").first)
        topUpByCard(5000)
        server.chargeToken(42L, "m1", 800)
        assertEquals("Daily limit reached", runCatching { server.chargeToken(42L, "m1", 300) }.exceptionOrNull()?.message)
        call("/v1/app/token/update", json("""{"tokenID":"$id","tokenNumber":42,"name":"Sam","dailyLimitCents":2000,"notes":"","enabled":true,"tokenImageID":"$imageID"}"""))
        call("/v1/app/token/disable?tokenid=$id", json(""))
        assertEquals("Card/band is blocked", runCatching { server.chargeToken(42L, "m1", 300) }.exceptionOrNull()?.message)
        assertEquals(true, call("/v1/app/token/enable?tokenid=$id", json("")).second!!["enabled"].asBoolean)
        server.chargeToken(42L, "m1", 300)
        assertEquals(2, call("/v1/app/token/payments?tokenId=$id").second!!["payments"].asJsonArray.size())
        assertEquals(3, http.newCall(Request.Builder().url(token["tokenImageURL"].asString).build()).execute().body!!.bytes().size)
    }
}
