/*
 * Error subclass thrown by parseQrPayment whenever scanned text fails its format checks.
 */
package za.co.evberia.paysdk.logic.extensions

class InvalidQrCode : Error("Invalid QrCode")
