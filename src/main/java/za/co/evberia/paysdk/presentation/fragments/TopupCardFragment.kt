package za.co.evberia.paysdk.presentation.fragments

/**
 * Request codes tell apart the results of the activities this fragment starts.
 */
private const val REQ_OZOW_TOPUP = 0
private const val REQ_ADD_CARD = 1
private const val REQ_HISTORY = 2
private const val INSTANT_EFT = "INSTANT_EFT"
private const val CARD = "CARD"
