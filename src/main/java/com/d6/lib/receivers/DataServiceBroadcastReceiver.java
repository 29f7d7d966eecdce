/*
 * Routes the result broadcasts of data operations to callback objects. onReceive logs the intent's
 * extras, reads an integer request code from DATA_REQUEST and a boolean outcome from
 * PROCESSOR_STATUS, then calls the success or failure method of the listener kept for that code.
 * Listeners live in fields filled by the setter methods; each stays null until set, and a
 * broadcast whose listener is null is dropped without notice. A few codes read further extras,
 * either to choose among three outcomes or to hand a string to the listener. The receiver only
 * sees broadcasts once it is registered with a Context, and a listener set after a broadcast was
 * handled never learns of it.
 */
package com.d6.lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.d6.lib.services.DataService;

public class DataServiceBroadcastReceiver extends BroadcastReceiver {

    // Tag for logging
    private final String TAG = "DSBReceiver";

    /**
     * One slot per kind of result, so only a single listener per kind can be attached at a time;
     * setting a new one replaces the old.
     */
    private FeedBroadcastListener feedBroadcastListener;
    private RegistrationBroadcastListener registrationBroadcastListener;
    private FeedItemsBroadcastListener feedItemsBroadcastListener;
    private ContentBroadcastListener contentBroadcastListener;
    private SettingsBroadcastListener settingsBroadcastListener;
    private AuthenticateBroadcastReceiver authenticateBroadcastReceiver;
    private ImageUploadBroadcastListener imageUploadBroadcastListener;
    private ArticleBroadcastListener articleBroadcastListener;
    /**
     * This type is shared by three fields (codes 32, 33 and 36), so one object may be passed to
     * several setters and then cannot tell which of those codes triggered its callback.
     */
    private SubscriptionBroadcastListener subscriptionBroadcastListener;
    private SubscriptionBroadcastListener userSubscriptionBroadcastListener;
    private PaySubscriptionBroadcastListener paySubscriptionBroadcastListener;
    private ReactivateSubscriptionBroadcastListener reactivateSubscriptionBroadcastListener;
    private SubscriptionBroadcastListener subscriptionEmailCodeBroadcastListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // String.valueOf turns a null extras bundle into the text "null" rather than throwing, so
        // intents without extras are still logged and then handled.
        Log.i(TAG, String.valueOf(intent.getExtras()));
        // The request code tells which data operation finished
        switch (intent.getIntExtra("DATA_REQUEST", -1)) {
            // A missing DATA_REQUEST reads as -1, which matches no case label, so such an intent
            // is only logged and otherwise ignored.
            case 2: // registration
                if (registrationBroadcastListener != null) {
                    // PROCESSOR_STATUS defaults to false for codes 0 through 22, so a broadcast
                    // lacking the flag is reported to these listeners as a failure.
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", false)) {
                        registrationBroadcastListener.onRegistrationSuccessful();
                    }else{
                        // A failed registration goes to the AMADEUSDATA callback with that extra
                        // cast to String whenever the extra is present, and to the plain failure
                        // callback only when it is absent.
                        if(intent.getSerializableExtra("AMADEUSDATA") != null) {
                            registrationBroadcastListener.onAmadeusRegistrationFailure((String)intent.getSerializableExtra("AMADEUSDATA"));
                        }else {
                            registrationBroadcastListener.onRegistrationFailure();
                        }
                    }
                }
                break;
            // Shares the registration listener with code 2, so that listener must handle both
            // registration and deregistration results.
            case 5: // deregistration
                if (registrationBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", false)) {
                        registrationBroadcastListener.onDeregistrationSuccessful();
                    }else{
                        registrationBroadcastListener.onDeregistrationFailure();
                    }
                }
                break;
            case 19: // authentication
                if (authenticateBroadcastReceiver != null) {
                    // Three outcomes: status true with response true calls
                    // onAuthenticatedSuccessful, status true with response false calls
                    // onAuthenticatedDenied, and status false calls onAuthenticatedFailure
                    // whatever response holds.
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", false)) {
                        // A missing response extra defaults to false, so a successful call without
                        // it counts as denied.
                        if(intent.getBooleanExtra("response", false)){
                            authenticateBroadcastReceiver.onAuthenticatedSuccessful();
                        }else{
                            authenticateBroadcastReceiver.onAuthenticatedDenied();
                        }
                    }else{
                        authenticateBroadcastReceiver.onAuthenticatedFailure();
                    }
                }
                break;
            case 0: // feed list
                if (feedBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", false)) {
                        feedBroadcastListener.onLoadingFeedsSuccessful();
                    }else{
                        feedBroadcastListener.onLoadingFeedsFailed();
                    }
                }
                break;
            // A case label must be a compile-time constant, so DataService.CONTENT_REQUEST has to
            // stay a constant int, and its value must differ from every literal label here or the
            // switch will not compile.
            case DataService.CONTENT_REQUEST: // feed content
                if (contentBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", false)) {
                        contentBroadcastListener.onContentLoaded();
                    }else{
                        contentBroadcastListener.onContentLoadFailed();
                    }
                }
                break;
            // Codes 6, 7, 9, 10, 13, 15, 16 and 18 all feed one listener, each with its own
            // completion method.
            case 7: // calendar items
                if (feedItemsBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", false)) {
                        feedItemsBroadcastListener.onCalendarComplete();
                    } else {
                        // Every item code reports failure through this one error method with no
                        // argument, so the listener cannot tell from the call which item type
                        // failed.
                        feedItemsBroadcastListener.onFeedItemBroadcastListenerError();
                    }
                }
                break;
            case 9: // contact items
                if (feedItemsBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", false)) {
                        feedItemsBroadcastListener.onContactComplete();
                    }  else {
                        feedItemsBroadcastListener.onFeedItemBroadcastListenerError();
                    }
                }
                break;
            case 10: // gallery items
                if (feedItemsBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", false)) {
                        feedItemsBroadcastListener.onGalleryComplete();
                    }  else {
                        feedItemsBroadcastListener.onFeedItemBroadcastListenerError();
                    }
                }
                break;
            case 6: // alert items
                if (feedItemsBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", false)) {
                        feedItemsBroadcastListener.onAlertComplete();
                    } else {
                        feedItemsBroadcastListener.onFeedItemBroadcastListenerError();
                    }
                }
                break;
            case 13: // homework items
                if (feedItemsBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", false)) {
                        feedItemsBroadcastListener.onHomeworkComplete();
                    } else {
                        feedItemsBroadcastListener.onFeedItemBroadcastListenerError();
                    }
                }
                break;
            case 15: // news items
                if (feedItemsBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", false)) {
                        feedItemsBroadcastListener.onNewsComplete();
                    }else {
                        feedItemsBroadcastListener.onFeedItemBroadcastListenerError();
                    }

                }
                break;
            case 16: // resource items
                if (feedItemsBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", false)) {
                        feedItemsBroadcastListener.onResourceComplete();
                    } else {
                        feedItemsBroadcastListener.onFeedItemBroadcastListenerError();
                    }
                }
                break;
            case 18: // feed item update
                if (feedItemsBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", false)) {
                        feedItemsBroadcastListener.onFeedItemComplete();
                    } else {
                        feedItemsBroadcastListener.onFeedItemBroadcastListenerError();
                    }
                }
                break;
            case 20: // settings
                if (settingsBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", false)) {
                        // Success means new settings arrived; a failed status is split further
                        // below.
                        settingsBroadcastListener.onSettingsRecieved();
                    }else{
                        // With status false, PROCESSOR_UP_TO_DATE true means nothing newer was
                        // found and goes to onSettingsUpToDate; false or absent goes to
                        // onSettingsFailed.
                        if(intent.getBooleanExtra("PROCESSOR_UP_TO_DATE", false)){
                            settingsBroadcastListener.onSettingsUpToDate();
                        }else{
                            settingsBroadcastListener.onSettingsFailed();
                        }

                    }
                }
                break;
            case 22: // image upload
                // Gets only a bare success or failure signal; no upload details are taken from the
                // intent.
                if(imageUploadBroadcastListener != null){
                    if(intent.getBooleanExtra("PROCESSOR_STATUS", false)){
                        imageUploadBroadcastListener.onSuccess();
                    }else{
                        imageUploadBroadcastListener.onFailed();
                    }
                }
                break;
            case 31: // article
                if(articleBroadcastListener != null){
                    // From code 31 on, PROCESSOR_STATUS defaults to true, so an intent lacking the
                    // flag reaches onSuccess; only an explicit false reaches onFailed.
                    if(intent.getBooleanExtra("PROCESSOR_STATUS", true)){
                        articleBroadcastListener.onSuccess();
                    }else{
                        articleBroadcastListener.onFailed();
                    }
                }
                break;
            case 32: // subscriptions
                // Codes 32, 33 and 36 use the same listener type but separate fields, so each
                // needs its own setter call to be heard.
                if(subscriptionBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", true)) {
                        subscriptionBroadcastListener.onSuccess();
                    } else {
                        subscriptionBroadcastListener.onFailed();
                    }
                }
                break;
            case 33: // user subscriptions
                if(userSubscriptionBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", true)) {
                        userSubscriptionBroadcastListener.onSuccess();
                    } else {
                        userSubscriptionBroadcastListener.onFailed();
                    }
                }
                break;
            case 34: // subscription payment
                if(paySubscriptionBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", true)) {
                        // getStringExtra returns null when the key is absent, so onSuccess may get
                        // a null paymentId, for example when a success broadcast carries no
                        // paymentId or omits PROCESSOR_STATUS entirely.
                        paySubscriptionBroadcastListener.onSuccess(intent.getStringExtra("paymentId"));
                    } else {
                        // The failure message comes from the error extra and may likewise be null.
                        paySubscriptionBroadcastListener.onFailed(intent.getStringExtra("error"));
                    }
                }
                break;
            case 35: // subscription reactivation
                if(reactivateSubscriptionBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", true)) {
                        reactivateSubscriptionBroadcastListener.onSuccess();
                    } else {
                        // Only failure passes a message here; success carries no data.
                        reactivateSubscriptionBroadcastListener.onFailed(intent.getStringExtra("error"));
                    }
                }
                break;
            case 36: // subscription e-mail code
                if(subscriptionEmailCodeBroadcastListener != null) {
                    if (intent.getBooleanExtra("PROCESSOR_STATUS", true)) {
                        subscriptionEmailCodeBroadcastListener.onSuccess();
                    } else {
                        subscriptionEmailCodeBroadcastListener.onFailed();
                    }
                }
                break;
        }
    }

    /**
     * Every setter overwrites the field directly; passing null detaches the listener so later
     * broadcasts of that kind are dropped.
     */
    public void setFeedBroadcastListener(FeedBroadcastListener feedBroadcastListener) {
        this.feedBroadcastListener = feedBroadcastListener;
    }

    /**
     * The listener set here receives both registration (code 2) and deregistration (code 5)
     * results.
     */
    public void setRegistrationBroadcastListener(RegistrationBroadcastListener registrationBroadcastListener) {
        this.registrationBroadcastListener = registrationBroadcastListener;
    }

    /**
     * The listener set here receives the results of all eight item codes.
     */
    public void setFeedItemsBroadcastListener(FeedItemsBroadcastListener feedItemsBroadcastListener) {
        this.feedItemsBroadcastListener = feedItemsBroadcastListener;
    }

    public void setContentBroadcastListener(ContentBroadcastListener contentBroadcastListener) {
        this.contentBroadcastListener = contentBroadcastListener;
    }

    public void setSettingsBroadcastListener(SettingsBroadcastListener settingsBroadcastListener) {
        this.settingsBroadcastListener = settingsBroadcastListener;
    }

    public void setAuthenticateBroadcastReceiver(AuthenticateBroadcastReceiver authenticateBroadcastReceiver) {
        this.authenticateBroadcastReceiver = authenticateBroadcastReceiver;
    }

    public void setImageUploadBroadcastListener(ImageUploadBroadcastListener imageUploadBroadcastListener) {
        this.imageUploadBroadcastListener = imageUploadBroadcastListener;
    }

    public void setArticleBroadcastListener(ArticleBroadcastListener articleBroadcastListener) {
        this.articleBroadcastListener = articleBroadcastListener;
    }

    /**
     * Sets the listener for code 32 only; codes 33 and 36 use the two setters below.
     */
    public void setSubscriptionBroadcastListener(SubscriptionBroadcastListener subscriptionBroadcastListener) {
        this.subscriptionBroadcastListener = subscriptionBroadcastListener;
    }

    public void setUserSubscriptionBroadcastListener(SubscriptionBroadcastListener userSubscriptionBroadcastListener) {
        this.userSubscriptionBroadcastListener = userSubscriptionBroadcastListener;
    }

    public void setPaySubscriptionBroadcastListener(PaySubscriptionBroadcastListener paySubscriptionBroadcastListener) {
        this.paySubscriptionBroadcastListener = paySubscriptionBroadcastListener;
    }

    public void setReactivateSubscriptionBroadcastListener(ReactivateSubscriptionBroadcastListener reactivateSubscriptionBroadcastListener) {
        this.reactivateSubscriptionBroadcastListener = reactivateSubscriptionBroadcastListener;
    }

    /**
     * Fills the third slot of the shared subscription type, the one read for code 36.
     */
    public void setSubscriptionEmailCodeBroadcastListener(SubscriptionBroadcastListener subscriptionEmailCodeBroadcastListener) {
        this.subscriptionEmailCodeBroadcastListener = subscriptionEmailCodeBroadcastListener;
    }
}
