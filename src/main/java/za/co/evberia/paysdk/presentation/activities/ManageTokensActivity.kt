package za.co.evberia.paysdk.presentation.activities

/**
 * Request codes for returned results; they must stay distinct to tell callers apart.
 */
private const val REQ_ADD_TOKEN_ACTIVITY = 0
const val REQ_TOKEN_HISTORY = 3
const val REQ_UPDATE_TOKEN = 2
