/*
 * Declares string key constants for every Token field except createdAt, plus the Token data class
 * itself. The JvmName annotation makes Java see those constants as static fields of TokenKt.
 */
@file:JvmName("TokenKt")

package za.co.evberia.paysdk.data.models

const val TOKEN_ID = "TOKEN_ID"
const val TOKEN_NUMBER = "TOKEN_NUMBER"
const val TOKEN_IMAGE_URL = "TOKEN_IMAGE_URL"
const val TOKEN_NAME = "TOKEN_NAME"
const val TOKEN_DAILY_LIMIT = "TOKEN_DAILY_LIMIT"
const val TOKEN_NOTES = "TOKEN_NOTES"
const val TOKEN_ENABLED = "TOKEN_ENABLED"
const val TOKEN_IMAGE_ID = "TOKEN_IMAGE_ID"

/**
 * tokenImageID is the only nullable field and defaults to null when omitted.
 */
data class Token(
    val tokenID: String,
    val tokenNumber: Long,
    val createdAt: String,
    val tokenImageURL: String,
    var name: String,
    var dailyLimitCents: Long,
    var notes: String,
    var enabled: Boolean,
    var tokenImageID: String? = null,
    )
