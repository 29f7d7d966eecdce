// Stand-in for the payment SDK's server (every endpoint of PaySDKClient and TokenClient) and its identity
// server (IdentityClient), which can't be had. A small working replacement on 127.0.0.1 with its state in
// memory: clients, OTPs, bearer tokens, wallets, the saved card, payments, top-ups, transactions, tokens.
// It also serves what the SDK's pages reach outside those clients: the card-capture post of the add-card
// page, the instant-EFT gateway's notify call and the token images the token list loads.
package za.co.evberia.paysdk.stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.math.ceil

class PaySdkStubServer private constructor(sdkPort: Int, identityPort: Int) {

    companion object {
        const val SCOPE = "pay-sdk-app"
        const val PENDING = 0
        const val AUTHORIZED = 1
        const val PAID = 2
        const val EXPIRED = 3
        const val CANCELED = 4

        /** Transaction types, as the SDK's statement colours them. */
        const val TX_PAYMENT = 1
        const val TX_TOKEN_PAYMENT = 4
        const val TX_CARD_TOPUP = 5
        const val TX_EFT_TOPUP = 6
        const val TX_CARD_TOPUP_FEE = 9
        const val TX_EFT_TOPUP_FEE = 10
        const val TX_TOKEN_FEE = 12

        const val PAYMENT_LIFETIME_MS = 15 * 60 * 1000L
        const val OTP_LIFETIME_MS = 5 * 60 * 1000L
        const val TOKEN_LIFETIME_S = 3600

        /** Starts both servers on 127.0.0.1 (port 0 picks a free one); the SDK's string resources name 8091 and 8092. */
        @JvmStatic
        fun start(sdkPort: Int = 8091, identityPort: Int = 8092) = PaySdkStubServer(sdkPort, identityPort)
    }

    private class Fail(val code: Int, message: String) : Exception(message)

    private class Call(val method: String, val path: String, val query: Map<String, String>, val type: String, val body: ByteArray, val user: User?) {
        val text get() = String(body, Charsets.UTF_8)
        val json: JsonObject get() = Gson().fromJson(text.ifEmpty { "{}" }, JsonObject::class.java)
        val form: Map<String, String> get() = parseForm(text)
        fun param(name: String) = query[name.lowercase()] ?: throw Fail(400, "Missing $name")
    }

    private class Redirect(val location: String)
    private class Image(val type: String, val bytes: ByteArray)

    private class User(val cellphone: String, val walletID: String, val accountReference: String) {
        var actualBalance = 0L
        var cardID: String? = null
        var last4CardDigits: String? = null
        val transactions = mutableListOf<Transaction>()
    }

    private data class Wallet(val walletID: String, val cardID: String?, val last4CardDigits: String?,
                              val availableBalance: Long, val actualBalance: Long, val accountReference: String)

    private data class Transaction(val reference: String, val amount: Double, val dateTime: String, val type: Int)

    private class Payment(val paymentID: String, val merchantID: String, val merchantName: String, val reference: String,
                          val amount: Long, var status: Int, val createdAt: String) {
        var authorizedAt: String? = null
        var paidAt: String? = null
        var expiredAt: String? = null
        var canceledAt: String? = null
        @Transient var owner: User? = null
        @Transient var tokenID: String? = null
        @Transient val expiresAt = System.currentTimeMillis() + PAYMENT_LIFETIME_MS
    }

    private class Token(val tokenID: String, val tokenNumber: Long, val createdAt: String, var tokenImageURL: String,
                        var name: String, var dailyLimitCents: Long, var notes: String, var enabled: Boolean,
                        var tokenImageID: String?) {
        @Transient var owner: User? = null
    }

    private data class TokenCheck(val tokenType: String, val price: Long)
    private data class TopupAmount(val amount: Long, val fee: Long, val id: Int)
    private class EftTopup(val user: User, val amount: Long, val fee: Long) {
        var done = false
    }

    private val gson = Gson()
    private val random = SecureRandom()
    private val clients = mutableMapOf<String, String>()
    private val otps = mutableMapOf<String, Pair<String, Long>>()
    private val issuedOtps = mutableMapOf<String, String>()
    private val bearers = mutableMapOf<String, Pair<User, Long>>()
    private val users = mutableMapOf<String, User>()
    private val merchants = mutableMapOf<String, String>()
    private val payments = mutableMapOf<String, Payment>()
    private val stock = mutableMapOf<Long, TokenCheck>()
    private val tokens = mutableMapOf<String, Token>()
    private val images = mutableMapOf<String, Image>()
    private val eftTopups = mutableMapOf<String, EftTopup>()

    /** The share of a top-up charged as fee, and the preset amounts (cents) the top-up screen offers. */
    var topUpFee = 0.025
    val topupAmounts = mutableListOf(5000L, 10000L, 20000L)

    private val sdk = serve(sdkPort) { route(it) }
    private val identity = serve(identityPort) { identityRoute(it) }
    val sdkPort get() = sdk.address.port
    val identityPort get() = identity.address.port
    private val sdkUrl get() = "http://127.0.0.1:$sdkPort"

    fun stop() {
        sdk.stop(0)
        identity.stop(0)
    }

    // What the host app's back office and the merchants do outside the SDK.

    @Synchronized fun addClient(clientID: String, clientSecret: String) { clients[clientID] = clientSecret }

    @Synchronized fun addMerchant(merchantID: String, name: String) { merchants[merchantID] = name }

    /** Registers an issued card or band number (as the SDK sends it: the 16 hex digits read as a number). */
    @Synchronized fun addStock(tokenNumber: Long, tokenType: String, price: Long) { stock[tokenNumber] = TokenCheck(tokenType, price) }

    /** The last OTP sent to this cellphone, as the SMS would show it. */
    @Synchronized fun lastOtp(cellphone: String): String? = issuedOtps[cellphone]

    /** A merchant asks for a payment; the host app then pays it by id. */
    @Synchronized fun createPayment(merchantID: String, reference: String, amount: Long): String =
        newPayment(merchantID, reference, amount).paymentID

    /** A merchant's point of sale charges a card or band; returns the payment id, or throws with the refusal. */
    @Synchronized fun chargeToken(tokenNumber: Long, merchantID: String, amount: Long): String {
        val token = tokens.values.firstOrNull { it.tokenNumber == tokenNumber } ?: throw IllegalArgumentException("Unknown card/band")
        val user = token.owner!!
        require(token.enabled) { "Card/band is blocked" }
        val today = now().substring(0, 10)
        val spent = payments.values.filter { it.tokenID == token.tokenID && it.paidAt?.startsWith(today) == true }.sumOf { it.amount }
        require(spent + amount <= token.dailyLimitCents) { "Daily limit reached" }
        require(available(user) >= amount) { "Insufficient funds" }
        val payment = newPayment(merchantID, token.name, amount)
        payment.tokenID = token.tokenID
        pay(payment, user, TX_TOKEN_PAYMENT)
        return payment.paymentID
    }

    // The identity server.

    private fun identityRoute(c: Call): Any? = when ("${c.method} ${c.path}") {
        "POST /login/registerAnonymousOTP" -> {
            val body = c.json
            checkClient(body.get("clientID")?.asString, body.get("clientSecret")?.asString)
            val cellphone = body.get("cellphone")?.asString
            if (cellphone.isNullOrBlank()) throw Fail(400, "Missing cellphone")
            val otp = (100000 + random.nextInt(900000)).toString()
            otps[cellphone] = otp to System.currentTimeMillis() + OTP_LIFETIME_MS
            issuedOtps[cellphone] = otp
            println("PaySdkStubServer: OTP for $cellphone is $otp")
            null
        }
        "POST /connect/token" -> {
            val form = c.form
            checkClient(form["client_id"], form["client_secret"])
            if (form["grant_type"] != "password") throw Fail(400, "unsupported_grant_type")
            if (form["scope"] != SCOPE) throw Fail(400, "invalid_scope")
            val cellphone = form["username"] ?: ""
            val otp = otps[cellphone]
            if (otp == null || otp.first != form["password"] || otp.second < System.currentTimeMillis()) throw Fail(400, "invalid_grant")
            otps.remove(cellphone)
            val user = users.getOrPut(cellphone) {
                User(cellphone, UUID.randomUUID().toString(), "EVB" + (10000000 + random.nextInt(90000000)))
            }
            val bearer = UUID.randomUUID().toString().replace("-", "")
            bearers[bearer] = user to System.currentTimeMillis() + TOKEN_LIFETIME_S * 1000L
            mapOf("access_token" to bearer, "token_type" to "Bearer", "expires_in" to TOKEN_LIFETIME_S, "scope" to SCOPE)
        }
        else -> throw Fail(404, "Not found")
    }

    private fun checkClient(clientID: String?, secret: String?) {
        if (clientID == null || clients[clientID] != secret) throw Fail(400, "Unknown client")
    }

    // The payment SDK's server.

    private fun route(c: Call): Any? {
        if (c.method == "GET" && c.path.startsWith("/v1/app/token/image/"))
            return images[c.path.substringAfterLast('/')] ?: throw Fail(404, "Not found")
        if (c.method == "POST" && c.path == "/v1/card/capture") return captureCard(c.form)
        if (c.method == "POST" && c.path == "/v1/eft/notify") return eftNotify(c.form)
        val user = c.user ?: throw Fail(401, "Unauthorized")
        return when ("${c.method} ${c.path}") {
            "GET /v1/app" -> c.query["paymentid"]?.let { postPayment(payment(user, it), user) } ?: getWallet(user)
            "GET /v1/app/merchant" -> c.param("merchantId").let { mapOf("merchantID" to it, "name" to (merchants[it] ?: throw Fail(400, "Unknown merchant"))) }
            "POST /v1/app/payment" -> c.json.let {
                newPayment(it.get("merchantID")?.asString ?: "", it.get("reference")?.asString ?: "", it.get("amount")?.asLong ?: 0).also { p -> p.owner = user }
            }
            "GET /v1/app/payment/history" ->
                mapOf("payments" to payments.values.filter { it.owner == user && it.merchantID.isNotEmpty() }.map { refresh(it) }, "wallet" to wallet(user))
            "POST /v1/app/payment/authorize" -> {
                val payment = payment(user, c.param("paymentid"))
                if (payment.status != PENDING) throw Fail(400, "Payment is not pending")
                if (available(user) < payment.amount) throw Fail(400, "Insufficient funds")
                payment.owner = user
                payment.status = AUTHORIZED
                payment.authorizedAt = now()
                postPayment(payment, user)
            }
            "POST /v1/app/payment/execute" -> {
                val payment = payable(user, c.param("paymentid"))
                if (payment.status == PENDING && available(user) < payment.amount) throw Fail(400, "Insufficient funds")
                pay(payment, user, TX_PAYMENT)
                postPayment(payment, user)
            }
            "POST /v1/app/payment/execute/card" -> {
                val body = c.json
                val payment = payable(user, body.get("paymentID")?.asString ?: "")
                checkCard(user, body.get("cardID")?.asString)
                payment.owner = user
                payment.status = PAID
                payment.paidAt = now()
                postPayment(payment, user)
            }
            "POST /v1/app/card/remove" -> {
                user.cardID = null
                user.last4CardDigits = null
                getWallet(user)
            }
            "GET /v1/app/topup/fee" -> mapOf("topUpFee" to topUpFee)
            "GET /v1/app/topup/amounts" -> mapOf("topupAmounts" to topupAmounts.mapIndexed { i, a -> TopupAmount(a, fee(a), i + 1) })
            "POST /v1/app/topup/card" -> {
                val body = c.json
                checkCard(user, body.get("cardID")?.asString)
                val amount = topupAmount(body.get("topupAmountCode")?.asInt ?: 0, body.get("amount")?.asLong ?: 0)
                val payment = Payment(UUID.randomUUID().toString(), "", "Wallet top-up", "Card top-up", amount, PAID, now())
                payment.owner = user
                payment.paidAt = payment.createdAt
                payments[payment.paymentID] = payment
                credit(user, "Card top-up", amount + fee(amount), TX_CARD_TOPUP)
                credit(user, "Card top-up fee", -fee(amount), TX_CARD_TOPUP_FEE)
                postPayment(payment, user)
            }
            "POST /v1/app/topup/instant" -> {
                val body = c.json
                val amount = topupAmount(body.get("TopupAmountCode")?.asInt ?: 0, body.get("Amount")?.asLong ?: 0)
                val reference = "EFT" + (10000000 + random.nextInt(90000000))
                eftTopups[reference] = EftTopup(user, amount, fee(amount))
                eftTransaction(reference, user, amount + fee(amount))
            }
            "GET /v1/app/transaction/history" -> mapOf("transactions" to user.transactions.reversed(), "wallet" to wallet(user))
            "GET /v1/app/token" -> tokens.values.filter { it.owner == user }
            "GET /v1/app/token/number" -> checkToken(c.param("tokennumber").toLongOrNull() ?: throw Fail(400, "Invalid card/band number"))
            "POST /v1/app/token/create" -> createToken(user, c.json)
            "POST /v1/app/token/update" -> {
                val body = c.json
                val token = token(user, body.get("tokenID")?.asString ?: "")
                if (body.get("tokenNumber")?.asLong != token.tokenNumber) throw Fail(400, "Card/band number can't change")
                token.name = name(body)
                token.dailyLimitCents = dailyLimit(body)
                token.notes = body.get("notes")?.takeIf { !it.isJsonNull }?.asString ?: ""
                token.enabled = body.get("enabled")?.asBoolean ?: token.enabled
                setImage(token, body)
                token
            }
            "POST /v1/app/token/disable" -> token(user, c.param("tokenid")).also { it.enabled = false }
            "POST /v1/app/token/enable" -> token(user, c.param("tokenid")).also { it.enabled = true }
            "GET /v1/app/token/payments" -> token(user, c.param("tokenId")).let { token ->
                mapOf("token" to token, "payments" to payments.values.filter { it.tokenID == token.tokenID }.sortedByDescending { it.createdAt })
            }
            "POST /v1/app/token/image" -> {
                val image = multipartFile(c) ?: throw Fail(400, "No image")
                val id = UUID.randomUUID().toString()
                images[id] = image
                mapOf("tokenImageID" to id)
            }
            else -> throw Fail(404, "Not found")
        }
    }

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    private fun fee(amount: Long) = ceil(amount * topUpFee).toLong()

    private fun available(user: User) =
        user.actualBalance - payments.values.filter { it.owner == user && refresh(it).status == AUTHORIZED }.sumOf { it.amount }

    private fun wallet(user: User) = Wallet(user.walletID, user.cardID, user.last4CardDigits, available(user), user.actualBalance, user.accountReference)
    private fun getWallet(user: User) = mapOf("wallet" to wallet(user))
    private fun postPayment(payment: Payment, user: User) = mapOf("payment" to payment, "wallet" to wallet(user))

    private fun credit(user: User, reference: String, amount: Long, type: Int) {
        user.actualBalance += amount
        user.transactions += Transaction(reference, Math.abs(amount) / 100.0, now(), type)
    }

    private fun newPayment(merchantID: String, reference: String, amount: Long): Payment {
        val name = merchants[merchantID] ?: throw Fail(400, "Unknown merchant")
        if (amount <= 0) throw Fail(400, "Invalid amount")
        val payment = Payment(UUID.randomUUID().toString(), merchantID, name, reference, amount, PENDING, now())
        payments[payment.paymentID] = payment
        return payment
    }

    /** A pending payment expires once its time is up. */
    private fun refresh(payment: Payment): Payment {
        if (payment.status == PENDING && payment.expiresAt < System.currentTimeMillis()) {
            payment.status = EXPIRED
            payment.expiredAt = now()
        }
        return payment
    }

    private fun payment(user: User, paymentID: String): Payment {
        val payment = payments[paymentID]
        if (payment == null || payment.merchantID.isEmpty() || (payment.owner != null && payment.owner != user)) throw Fail(400, "Payment does not exist")
        return refresh(payment)
    }

    private fun payable(user: User, paymentID: String): Payment {
        val payment = payment(user, paymentID)
        if (payment.status != PENDING && payment.status != AUTHORIZED) throw Fail(400, "Payment can't be paid")
        return payment
    }

    private fun pay(payment: Payment, user: User, type: Int) {
        payment.owner = user
        payment.status = PAID
        payment.paidAt = now()
        credit(user, "${payment.merchantName} ${payment.reference}", -payment.amount, type)
    }

    private fun checkCard(user: User, cardID: String?) {
        if (cardID == null || cardID != user.cardID) throw Fail(400, "Unknown card")
    }

    private fun topupAmount(code: Int, amount: Long): Long {
        if (code != 0 && topupAmounts.getOrNull(code - 1) != amount) throw Fail(400, "Invalid top-up amount")
        if (amount <= 0) throw Fail(400, "Invalid top-up amount")
        return amount
    }

    /** The card page posts the captured card here and is sent back to the SDK with the saved card's id. */
    private fun captureCard(form: Map<String, String>): Redirect {
        val user = users.values.firstOrNull { it.walletID == form["walletId"] } ?: throw Fail(400, "Unknown wallet")
        val number = (form["cardNumber"] ?: "").filter { it.isDigit() }
        val luhn = number.reversed().mapIndexed { i, ch -> (ch - '0').let { if (i % 2 == 1) (it * 2).let { d -> d / 10 + d % 10 } else it } }.sum()
        if (number.length !in 12..19 || luhn % 10 != 0) throw Fail(400, "Invalid card number")
        user.cardID = UUID.randomUUID().toString()
        user.last4CardDigits = number.takeLast(4)
        return Redirect("evberia://card?CardID=${user.cardID}&LastFourDigits=${user.last4CardDigits}")
    }

    /** What the SDK's instant-EFT page needs to post to the gateway for this top-up. */
    private fun eftTransaction(reference: String, user: User, amount: Long): Map<String, Any> {
        val fields = linkedMapOf<String, Any>(
            "siteCode" to "EVB-STUB", "countryCode" to "ZA", "currencyCode" to "ZAR", "amount" to amount,
            "transactionReference" to reference, "bankReference" to user.accountReference, "optional1" to user.walletID,
            "cancelUrl" to "$sdkUrl/v1/eft/cancel", "errorUrl" to "$sdkUrl/v1/eft/error", "successUrl" to "$sdkUrl/v1/eft/success",
            "notifyUrl" to "$sdkUrl/v1/eft/notify", "isTest" to true)
        val digest = MessageDigest.getInstance("SHA-512").digest((fields.values.joinToString("") + "stub-private-key").lowercase().toByteArray())
        fields["hashCheck"] = digest.joinToString("") { "%02x".format(it) }
        return fields
    }

    /** The gateway reports the outcome of an instant EFT; a complete one tops up the wallet. */
    private fun eftNotify(form: Map<String, String>): Any? {
        val topup = eftTopups[form["TransactionReference"]] ?: throw Fail(400, "Unknown transaction")
        if (!topup.done && form["Status"] == "Complete") {
            topup.done = true
            credit(topup.user, "Instant EFT top-up", topup.amount + topup.fee, TX_EFT_TOPUP)
            credit(topup.user, "Instant EFT top-up fee", -topup.fee, TX_EFT_TOPUP_FEE)
        }
        return null
    }

    private fun token(user: User, tokenID: String) =
        tokens[tokenID]?.takeIf { it.owner == user } ?: throw Fail(400, "Unknown card/band")

    private fun checkToken(number: Long): TokenCheck {
        val check = stock[number] ?: throw Fail(404, "This card/band number is not registered")
        if (tokens.values.any { it.tokenNumber == number }) throw Fail(409, "This card/band is already in use")
        return check
    }

    private fun name(body: JsonObject) = body.get("name")?.asString?.takeIf { it.isNotBlank() } ?: throw Fail(400, "Name is required")

    private fun dailyLimit(body: JsonObject) =
        body.get("dailyLimitCents")?.asLong?.takeIf { it in 100..1000000 } ?: throw Fail(400, "Invalid daily limit")

    private fun setImage(token: Token, body: JsonObject) {
        val id = body.get("tokenImageID")?.takeIf { !it.isJsonNull }?.asString ?: return
        if (id !in images) throw Fail(400, "Unknown image")
        token.tokenImageID = id
        token.tokenImageURL = "$sdkUrl/v1/app/token/image/$id"
    }

    private fun createToken(user: User, body: JsonObject): Token {
        val number = body.get("tokenNumber")?.asLong ?: throw Fail(400, "Invalid card/band number")
        val check = checkToken(number)
        val token = Token(UUID.randomUUID().toString(), number, now(), "", name(body), dailyLimit(body),
            body.get("notes")?.takeIf { !it.isJsonNull }?.asString ?: "", true, null)
        setImage(token, body)
        if (check.price > 0) {
            if (available(user) < check.price) throw Fail(400, "Insufficient funds")
            credit(user, "${check.tokenType} fee", -check.price, TX_TOKEN_FEE)
        }
        token.owner = user
        tokens[token.tokenID] = token
        return token
    }

    private fun multipartFile(c: Call): Image? {
        val boundary = "--" + (c.type.substringAfter("boundary=", "").ifEmpty { return null }.trim('"'))
        val raw = String(c.body, Charsets.ISO_8859_1)
        val start = raw.indexOf(boundary).takeIf { it >= 0 } ?: return null
        val headersEnd = raw.indexOf("\r\n\r\n", start).takeIf { it >= 0 } ?: return null
        val end = raw.indexOf("\r\n$boundary", headersEnd).takeIf { it >= 0 } ?: return null
        val type = Regex("(?i)content-type:\\s*(\\S+)").find(raw.substring(start, headersEnd))?.groupValues?.get(1) ?: "application/octet-stream"
        return Image(type, c.body.copyOfRange(headersEnd + 4, end)).takeIf { it.bytes.isNotEmpty() }
    }

    private fun serve(port: Int, route: (Call) -> Any?): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { ex -> respond(ex, route) }
        server.start()
        return server
    }

    private fun respond(ex: HttpExchange, route: (Call) -> Any?) {
        var code = 200
        var type = "application/json"
        val out: ByteArray = try {
            val result = synchronized(this) {
                val bearer = ex.requestHeaders["Authorization"].orEmpty().map { it.removePrefix("Bearer ") }
                val user = bearer.firstNotNullOfOrNull { b -> bearers[b]?.takeIf { it.second > System.currentTimeMillis() }?.first }
                route(Call(ex.requestMethod, ex.requestURI.path, parseForm(ex.requestURI.rawQuery ?: "").mapKeys { it.key.lowercase() },
                    ex.requestHeaders.getFirst("Content-Type") ?: "", ex.requestBody.readBytes(), user))
            }
            when (result) {
                null -> ByteArray(0)
                is Image -> { type = result.type; result.bytes }
                is Redirect -> { code = 302; ex.responseHeaders.add("Location", result.location); ByteArray(0) }
                else -> gson.toJson(result).toByteArray()
            }
        } catch (e: Fail) {
            code = e.code
            gson.toJson(mapOf("error" to e.message)).toByteArray()
        } catch (e: RuntimeException) {
            code = 400
            gson.toJson(mapOf("error" to "Bad request")).toByteArray()
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (out.isEmpty()) -1 else out.size.toLong())
        if (out.isNotEmpty()) ex.responseBody.use { it.write(out) }
        ex.close()
    }
}

private fun parseForm(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
    URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
}
