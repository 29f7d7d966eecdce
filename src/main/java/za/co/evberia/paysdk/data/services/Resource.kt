/*
 * Wraps a call's outcome as a status plus optional data and error, built only through the four
 * factories because the constructor is private. Only error sets the error field; every factory
 * accepts data, so a loading or failed result can still carry earlier data.
 */
package za.co.evberia.paysdk.data.services

import za.co.evberia.paysdk.data.models.GenericMessage

class Resource<out T> private constructor(val status: Status,
                                          val data: T?,
                                          val error: GenericMessage?) {
    enum class Status {
        SUCCESS,
        ERROR,
        LOADING,
        UNAUTHORIZED
    }

    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> error(error: GenericMessage, data: T? = null): Resource<T> {
            return Resource(Status.ERROR, data, error)
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }

        fun <T> unauthorized(data: T? = null): Resource<T> {
            return Resource(Status.UNAUTHORIZED, data, null)
        }
    }
}
