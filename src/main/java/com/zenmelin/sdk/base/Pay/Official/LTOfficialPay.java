/*
 * Runs Play in-app billing through the IInAppBillingService binder. Every billing call is queued
 * by withService, which binds the service once on the application context. When binding succeeds
 * or fails, each queued task is started on its own thread. pay asks for a buy intent that carries
 * the order id and starts it on the main thread. The answer arrives in onActivityResultPay, which
 * sends the purchase data and signature to the server; on success it consumes the purchase and
 * reports PaymentSuccess. getPayCurrency reads a currency code from the product details, and its
 * results, like the worker-thread failures, are posted to the main thread through a Handler.
 */
package com.zenmelin.sdk.base.Pay.Official;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.Pay.LTPayNet;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.bean.LTChargeInfo;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Google Play in-app billing: buy intent → purchase answer in onActivityResultPay → server
 * verification → PaymentSuccess. Cancel (103) and failures go to PaymentFail, a purchase whose
 * verification got no answer to PaymentOrderSuccess.
 */
public class LTOfficialPay {
    /**
     * onActivityResultPay ignores every other request code, so the host activity must pass its
     * results through with this code intact.
     */
    public static final int REQUEST_CODE_PAY = 10001;
    /**
     * Billing API version passed to getBuyIntent, consumePurchase and getSkuDetails.
     */
    private static final int BILLING_API = 3;
    private static final String SERVICE_VERIFY = "palm.platform.pcenter.googleVerify";
    private static volatile LTOfficialPay instance;
    /**
     * Main-looper handler, so callbacks posted from worker threads run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Tasks waiting for the binding; only touched inside the synchronized withService and
     * runPending.
     */
    private final ArrayList<Runnable> mPending = new ArrayList<Runnable>();
    private IInAppBillingService mService;
    /**
     * True from the bindService call until runPending runs, so tasks arriving meanwhile only queue
     * and no second bind starts.
     */
    private boolean mBinding;

    public static LTOfficialPay getInstance() {
        if (instance == null) {
            synchronized (LTOfficialPay.class) {
                if (instance == null) {
                    instance = new LTOfficialPay();
                }
            }
        }
        return instance;
    }

    /**
     * Connection releases the queue once the binder is known; after a disconnect mService is null
     * and mBinding is false, so the next withService binds again.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            runPending();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    /** Runs the task on a worker thread once binding is over; mService stays null when no billing service could be bound. */
    private synchronized void withService(Runnable task) {
        // Queued before any branch, so the task runs now, when the connection arrives, or at once
        // with a null mService when binding cannot start.
        mPending.add(task);
        if (mService != null) {
            runPending();
            return;
        }
        if (mBinding) {
            return;
        }
        mBinding = true;
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        boolean bound = false;
        try {
            bound = LTBaseDataCollector.getInstance().getmActivity().getApplicationContext()
                    .bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logs.fi("LTBaseSDKLog", "LTOfficialPay bindService e = " + e);
        }
        // When bindService returns false or throws, the queue still drains; each task then sees a
        // null mService and takes its own failure path.
        if (!bound) {
            runPending();
        }
    }

    private synchronized void runPending() {
        // Cleared here so a later withService may bind again; each task gets its own thread so the
        // binder calls stay off the caller's thread.
        mBinding = false;
        for (Runnable task : mPending) {
            new Thread(task).start();
        }
        mPending.clear();
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }

    /**
     * Posts PaymentFail to the main thread, because fail is called from a worker thread.
     */
    private void fail(final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                LTBaseUnionCallBack.PaymentFail(code);
            }
        });
    }

    /** Buys the order's product; the order id goes along as the developer payload. */
    public void pay(final Activity activity, final LTChargeInfo info) {
        withService(new Runnable() {
            @Override
            public void run() {
                // Starts at -1, so a null service or a thrown exception ends in PaymentFail(-1).
                int code = -1;
                try {
                    if (mService != null) {
                        // The order id is the developer payload, tying the Play purchase to the
                        // server order; the product asked for is the order's propId as an inapp
                        // item.
                        Bundle buy = mService.getBuyIntent(BILLING_API, activity.getPackageName(),
                                info.getPropId(), "inapp", info.getOrderId());
                        code = buy.getInt("RESPONSE_CODE");
                        final PendingIntent pending = buy.getParcelable("BUY_INTENT");
                        // Only RESPONSE_CODE 0 with a PendingIntent opens the purchase screen, on
                        // the main thread; every other case falls through to the failure below.
                        if (code == 0 && pending != null) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        activity.startIntentSenderForResult(pending.getIntentSender(),
                                                REQUEST_CODE_PAY, new Intent(), 0, 0, 0);
                                    } catch (Exception e) {
                                        Logs.fi("LTBaseSDKLog", "LTOfficialPay startIntentSender e = " + e);
                                        LTBaseUnionCallBack.PaymentFail(-1);
                                    }
                                }
                            });
                            return;
                        }
                    }
                } catch (Exception e) {
                    Logs.fi("LTBaseSDKLog", "LTOfficialPay getBuyIntent e = " + e);
                }
                Logs.fi("LTBaseSDKLog", "LTOfficialPay pay fail code = " + code);
                // Billing code 1, the user's cancel, becomes the SDK cancel 103; any other code
                // passes through, e.g. 7 is reported as PaymentFail(7).
                fail(code == 1 ? 103 : code);
            }
        });
    }

    public void onActivityResultPay(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PAY) {
            return;
        }
        // A missing data intent counts as code 1, a cancel; an intent without RESPONSE_CODE counts
        // as 0.
        int code = data == null ? 1 : data.getIntExtra("RESPONSE_CODE", 0);
        Logs.fi("LTBaseSDKLog", "LTOfficialPay onActivityResultPay resultCode = " + resultCode + " code = " + code);
        if (resultCode != Activity.RESULT_OK || code != 0) {
            // e.g. RESULT_OK with code 7 gives PaymentFail(7), while RESULT_CANCELED with code 0
            // gives 103.
            LTBaseUnionCallBack.PaymentFail(code == 1 || resultCode == Activity.RESULT_CANCELED ? 103 : code);
            return;
        }
        final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        // Order and product come from the charge info LTPayEntry stored; when it is null, empty
        // strings are sent for both.
        LTChargeInfo info = LTBaseDataCollector.getInstance().getChargeInfo();
        final Activity activity = LTBaseDataCollector.getInstance().getmActivity();
        new LTPayNet(activity, new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String s, JSONObject res) {
                // Consumed only after the server accepts the purchase, so one that fails
                // verification is left unconsumed in Play.
                consume(activity, purchaseData);
                LTBaseUnionCallBack.PaymentSuccess();
            }

            @Override
            public void Fail(int code, String message) {
                // -3: no answer, so the purchase's result is not known
                if (code == -3) {
                    // The purchase itself went through, so the game is told an order was placed
                    // rather than that it failed.
                    LTBaseUnionCallBack.PaymentOrderSuccess();
                } else {
                    LTBaseUnionCallBack.PaymentFail(code);
                }
            }
        }).send(SERVICE_VERIFY, "orderId", info == null ? "" : info.getOrderId(), "propId", info == null ? "" : info.getPropId(),
                "purchaseData", purchaseData, "signature", data.getStringExtra("INAPP_DATA_SIGNATURE"));
    }

    private void consume(final Activity activity, final String purchaseData) {
        withService(new Runnable() {
            @Override
            public void run() {
                try {
                    // Token comes from the INAPP_PURCHASE_DATA JSON; bad JSON, a missing token or
                    // a null mService is caught and only logged, and the game is not told.
                    String token = new JSONObject(purchaseData).getString("purchaseToken");
                    Logs.i("LTBaseSDKLog", "LTOfficialPay consume = "
                            + mService.consumePurchase(BILLING_API, activity.getPackageName(), token));
                } catch (Exception e) {
                    Logs.fi("LTBaseSDKLog", "LTOfficialPay consume e = " + e);
                }
            }
        });
    }

    /** Currency of the products' Play details, through ExtendListener("getPayCurrency"); "" when they cannot be had. */
    public void getPayCurrency(String... productIds) {
        // Copied into a mutable list so the current order's product can be added when missing;
        // with no ids and no order, the query list is empty.
        final ArrayList<String> skus = new ArrayList<String>(Arrays.asList(productIds));
        LTChargeInfo info = LTBaseDataCollector.getInstance().getChargeInfo();
        if (info != null && !skus.contains(info.getPropId())) {
            skus.add(info.getPropId());
        }
        final String packageName = LTBaseDataCollector.getInstance().getmActivity().getPackageName();
        withService(new Runnable() {
            @Override
            public void run() {
                String currency = "";
                try {
                    Bundle query = new Bundle();
                    query.putStringArrayList("ITEM_ID_LIST", skus);
                    Bundle details = mService.getSkuDetails(BILLING_API, packageName, "inapp", query);
                    ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
                    // Only the first entry of DETAILS_LIST is read; a non-zero code, an empty list
                    // or an exception leaves the currency as "".
                    if (details.getInt("RESPONSE_CODE") == 0 && list != null && !list.isEmpty()) {
                        currency = new JSONObject(list.get(0)).getString("price_currency_code");
                    }
                } catch (Exception e) {
                    Logs.fi("LTBaseSDKLog", "LTOfficialPay getSkuDetails e = " + e);
                }
                final String result = currency;
                // Posted to the main thread whether or not the query worked.
                post(new Runnable() {
                    @Override
                    public void run() {
                        LTBaseUnionCallBack.ExtendListener("getPayCurrency", result);
                    }
                });
            }
        });
    }
}
