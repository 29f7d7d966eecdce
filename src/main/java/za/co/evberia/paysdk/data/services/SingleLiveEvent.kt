package za.co.evberia.paysdk.data.services

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This Single live event will provide a solution for getting a one time event in LiveData.
 * Basically if a live data is loaded twice because of configuration changes like rotating the screen,
 * you don’t want to trigger the same event more than once. Delete links, Call functions etc :
 * In order to call a function only once while observing a live data,
 * we are going to use a wrapper on top of a live data and whenever we will consume the observed event, we will mark it used.
 */

class SingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * This is set by every setValue and cleared by the first delivery that sees it. A redelivery
     * after a configuration change finds it false and is dropped.
     */
    private val mPending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // compareAndSet succeeds once per value, so only one of several observers receives each
        // change.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner, Observer { t ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // The flag must be set before super.setValue, because super dispatches to active observers
        // synchronously and they check the flag.
        mPending.set(true)
        super.setValue(t)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @MainThread
    fun call() {
        // This goes through setValue, so the pending flag is set and the observer receives null.
        value = null
    }

    companion object {

        private val TAG = "SingleLiveEvent"
    }
}
