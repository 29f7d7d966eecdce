package za.co.evberia.paysdk.stub

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import za.co.evberia.paysdk.data.models.CreateToken
import za.co.evberia.paysdk.data.models.NewPayment
import za.co.evberia.paysdk.data.models.PaymentWithCard
import za.co.evberia.paysdk.data.models.Register
import za.co.evberia.paysdk.data.models.TopupWithCard
import za.co.evberia.paysdk.data.models.TopupWithInstantEft
import za.co.evberia.paysdk.data.models.UpdateToken
import za.co.evberia.paysdk.data.services.IdentityClient
import za.co.evberia.paysdk.data.services.PaySDKClient
import za.co.evberia.paysdk.data.services.TokenClient

/** The stand-in server through the SDK's own Retrofit interfaces and models. */
class PaySdkStubServerTest {
    private val server = PaySdkStubServer.start(0, 0).apply { addClient("host", "secret"); addMerchant("m1", "Tuck shop") }
    private var bearer = ""
    private val http = OkHttpClient.Builder().followRedirects(false)
        .addInterceptor { it.proceed(it.request().newBuilder().addHeader("Authorization", "Bearer $bearer").build()) }.build()
    private fun <T> client(port: Int, type: Class<T>): T = Retrofit.Builder().baseUrl("http://127.0.0.1:$port/")
        .addConverterFactory(GsonConverterFactory.create()).client(http).build().create(type)
    private val identity = client(server.identityPort, IdentityClient::class.java)
    private val sdk = client(server.sdkPort, PaySDKClient::class.java)
    private val tokens = client(server.sdkPort, TokenClient::class.java)
    private val phone = "+27821234567"

    @After fun stop() = server.stop()

    private fun post(path: String, form: String) =
        http.newCall(Request.Builder().url("http://127.0.0.1:${server.sdkPort}$path")
            .post(form.toRequestBody("application/x-www-form-urlencoded".toMediaType())).build()).execute().use { it.code }

    private fun balance() = sdk.getWallet().execute().body()!!.wallet.let { it.availableBalance to it.actualBalance }

    private fun signIn() {
        assertEquals(200, identity.postRegister(Register("host", "secret", phone)).execute().code())
        assertEquals(400, identity.getToken("host", "secret", "password", phone, "000000", "pay-sdk-app").execute().code())
        bearer = identity.getToken("host", "secret", "password", phone, server.lastOtp(phone)!!, "pay-sdk-app").execute().body()!!.accessToken
    }

    private fun topUpByCard(amount: Long) {
        assertEquals(302, post("/v1/card/capture", "walletId=${sdk.getWallet().execute().body()!!.wallet.walletID}&cardNumber=4111111111111111"))
        val cardID = sdk.getWallet().execute().body()!!.wallet.cardID!!
        assertEquals(200, sdk.postTopupWithCard(TopupWithCard(0, cardID, amount)).execute().code())
    }

    @Test fun otpSignsInAndOnlyBearersReachTheWallet() {
        assertEquals(401, sdk.getWallet().execute().code())
        assertEquals(400, identity.postRegister(Register("host", "wrong", phone)).execute().code())
        signIn()
        assertEquals(0L to 0L, balance())
        assertEquals(400, identity.getToken("host", "secret", "password", phone, server.lastOtp(phone)!!, "pay-sdk-app").execute().code())
    }

    @Test fun paymentIsAuthorizedThenPaidFromTheWallet() {
        signIn()
        val id = server.createPayment("m1", "Lunch", 3000)
        assertEquals(400, sdk.postAuthorizePayment(id).execute().code())
        topUpByCard(5000)
        assertEquals(1, sdk.postAuthorizePayment(id).execute().body()!!.payment!!.status)
        assertEquals(2000L to 5000L, balance())
        assertEquals(2, sdk.postExecutePayment(id).execute().body()!!.payment!!.status)
        assertEquals(2000L to 2000L, balance())
        assertEquals(400, sdk.postExecutePayment(id).execute().code())
        assertEquals(400, sdk.getPayment("nope").execute().code())
        assertEquals("Tuck shop", sdk.getMerchant("m1").execute().body()!!.name)
        val own = sdk.createPayment(NewPayment("m1", "QR Payment", 1000)).execute().body()!!
        val cardID = sdk.getWallet().execute().body()!!.wallet.cardID!!
        assertEquals(2, sdk.postExecutePaymentWithCard(PaymentWithCard(own.paymentID, cardID)).execute().body()!!.payment!!.status)
        assertEquals(2000L to 2000L, balance())
        assertEquals(listOf(2, 2), sdk.getPaymentHistory().execute().body()!!.payments.map { it.status })
    }

    @Test fun topUpsByCardAndInstantEftReachTheStatement() {
        signIn()
        topUpByCard(10000)
        assertEquals(5000L to 125L, sdk.getTopupAmounts().execute().body()!!.topupAmounts[0].let { it.amount to it.fee })
        val eft = sdk.postTopupWithInstantEft(TopupWithInstantEft(1, 5000)).execute().body()!!
        assertEquals(5125L, eft.amount)
        assertEquals(10000L to 10000L, balance())
        post("/v1/eft/notify", "TransactionReference=${eft.transactionReference}&Status=Complete")
        assertEquals(15000L to 15000L, balance())
        assertEquals(listOf(10, 6, 9, 5), sdk.getTransactionHistory().execute().body()!!.transactions.map { it.type })
        sdk.postRemoveCard().execute()
        assertEquals(400, sdk.postTopupWithCard(TopupWithCard(0, "x", 100)).execute().code())
    }

    @Test fun tokensAreAddedEditedBlockedAndKeepTheirDailyLimit() {
        signIn()
        server.addStock(42L, "Band", 0)
        assertEquals(404, tokens.isTokenUsed("43").execute().code())
        assertEquals("Band", tokens.isTokenUsed("42").execute().body()!!.tokenType)
        val image = MultipartBody.Part.createFormData("file", "temp.jpg", byteArrayOf(1, 2, 3).toRequestBody("image/jpeg".toMediaType()))
        val imageID = tokens.upload(image).execute().body()!!.tokenImageID
        val token = tokens.createToken(CreateToken("Sam", 1000, "", 42, imageID)).execute().body()!!
        assertEquals(409, tokens.isTokenUsed("42").execute().code())
        topUpByCard(5000)
        server.chargeToken(42L, "m1", 800)
        assertEquals("Daily limit reached", runCatching { server.chargeToken(42L, "m1", 300) }.exceptionOrNull()?.message)
        tokens.updateTokenHolder(UpdateToken(token.tokenID, 42, "Sam", 2000, "", true, imageID)).execute()
        tokens.blockToken(token.tokenID).execute()
        assertEquals("Card/band is blocked", runCatching { server.chargeToken(42L, "m1", 300) }.exceptionOrNull()?.message)
        assertEquals(true, tokens.unblockToken(token.tokenID).execute().body()!!.enabled)
        server.chargeToken(42L, "m1", 300)
        assertEquals(2, sdk.getTokenPayments(token.tokenID).execute().body()!!.payments.size)
        assertEquals(listOf(2000L), tokens.getTokens().execute().body()!!.map { it.dailyLimitCents })
        assertEquals(3, http.newCall(Request.Builder().url(token.tokenImageURL).build()).execute().body!!.bytes().size)
    }
}
