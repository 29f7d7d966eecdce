@file:JvmName("TokenFlowActivityKt")

package za.co.evberia.paysdk.presentation.activities

private const val REQ_PICK_IMAGE = 0
private const val REQ_CROP_IMAGE = 1

const val NUM_TOKEN_FLOW_FRAGS = 4

const val TOKEN_FLOW_FRAG = "TOKEN_FLOW_FRAG"
const val SELECT_EDIT_TOKEN = 1
const val SELECT_DAILY_LIMIT = 2

/**
 * The default of 10000 lies inside the 100 to 1000000 range set by the min and max.
 */
const val DEFAULT_DAILY_LIMIT_AMOUNT = 10000L
const val DEFAULT_MAX_DAILY_LIMIT = 1000000L
const val DEFAULT_MIN_DAILY_LIMIT = 100L
