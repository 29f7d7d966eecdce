package za.co.evberia.paysdk

import retrofit2.Retrofit

/**
 * Retrofit hands its callbacks to the main thread only on a VM that calls itself Dalvik; under
 * Robolectric it would call them on OkHttp's threads, where LiveData refuses values. This lets
 * Retrofit pick its Android platform, as on a device, and leaves the rest of the JVM as it is.
 */
fun useMainThreadCallbacks() {
    val vm = System.getProperty("java.vm.name")
    System.setProperty("java.vm.name", "Dalvik")
    try {
        Retrofit.Builder()
    } finally {
        System.setProperty("java.vm.name", vm)
    }
}
