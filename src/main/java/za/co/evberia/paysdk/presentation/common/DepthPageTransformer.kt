package za.co.evberia.paysdk.presentation.common

/**
 * File-private, so only code in this file can read it.
 */
private const val MIN_SCALE = 0.75f
