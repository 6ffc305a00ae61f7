/*
 * Tests LTBaseSDK payment, currency and gift-code calls against SdkServer and a bound billing
 * service. Before each test the SDK is initialised with a Proxy listener that records each pay
 * callback as "code product order", and a user id is set. pay() starts a purchase and waits until
 * either a callback arrives or a new purchase screen request is made; answer() passes a purchase
 * result to onActivityResult and waits for the given callback count. The counts passed to pay()
 * and answer() are running totals across the test, not per call.
 */
package com.zenmelin.sdk.base.Pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.bh.sdk.Interface.LTBaseSDK;
import com.bh.sdk.Interface.LTBaseSDKTest;
import com.bh.sdk.LTProduct;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.Listener.LTBaseGiftExchangeListener;
import com.zenmelin.sdk.base.Listener.LTBaseSDKListener;
import com.zenmelin.sdk.base.Pay.Official.LTOfficialPay;
import com.zenmelin.sdk.base.bean.LTUserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubhost.PlayStore;
import stubhost.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LTPayEntryTest {

    /** The Play Store stand-in, set to paid here alone: the purchase screen answers with a bought product. */
    static class TestPlayStore extends PlayStore {
        /**
         * Static, so each test sets it before paying; false keeps the base class's answer.
         */
        static boolean paid;
        /**
         * The purchase result for the last product bought while paid, handed back through
         * answer().
         */
        static Intent answer;

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            if (!paid) {
                return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
            }
            // Response code 0 plus a BUY_INTENT pending intent lets the SDK open the purchase
            // screen, which ShadowActivity records as an intent-sender request.
            answer = purchase(sku, developerPayload);
            Bundle buy = new Bundle();
            buy.putInt("RESPONSE_CODE", 0);
            buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("play.BUY"), PendingIntent.FLAG_IMMUTABLE));
            return buy;
        }
    }

    private final List<String> payments = new ArrayList<String>();
    private final List<Object> init = new ArrayList<Object>();
    private Activity activity;
    private SdkServer server;

    /**
     * The purchase token is derived from the payload, so payload "o1" gives "tokeno1"; the payload
     * is the order the purchase claims to pay.
     */
    static Intent purchase(String sku, String payload) {
        try {
            return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "signed")
                    .putExtra("INAPP_PURCHASE_DATA", new JSONObject().put("productId", sku).put("developerPayload", payload)
                            .put("purchaseState", 0).put("purchaseToken", "token" + payload).toString());
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked to keep the helper usable in a
            // field initialiser or lambda.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void start() throws Exception {
        server = SdkServer.start();
        // Binding the billing intent to its package now yields a TestPlayStore instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PlayStore.BIND).setPackage(PlayStore.PACKAGE), new ComponentName(PlayStore.PACKAGE, "PlayStore"), new TestPlayStore());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A dynamic proxy implements only the callbacks the tests read; every other listener
        // method does nothing.
        LTBaseSDK.getInstance(activity).LTBaseSDKInit("1.0.0", (LTBaseSDKListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{LTBaseSDKListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("LTBaseSDKInitCallBack")) init.add(args[0]);
                    if (method.getName().equals("LTBaseSDKPayCallBack")) payments.add(args[0] + " " + args[1] + " " + args[2]);
                    return null;
                }));
        // Payments start only after the init callback, since pay() relies on a finished init.
        LTBaseSDKTest.await(() -> !init.isEmpty());
        LTUserInfo user = new LTUserInfo();
        user.setUserID("10000001");
        LTBaseDataCollector.getInstance().setUserInfo(user);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Pays for the product through the SDK and returns the order the server created for it. */
    private String pay(String productId, int answers) throws Exception {
        // Captured so the wait below can tell a new purchase screen request from an older one by
        // reference.
        ShadowActivity.IntentSenderRequest before = shadowOf(activity).getLastIntentSenderRequest();
        LTProduct product = new LTProduct();
        product.setProductId(productId);
        product.setPrice("0.99");
        product.setBuyNum("1");
        product.setExtension("e1");
        LTBaseSDK.getInstance(activity).LTBaseSDKPay(product);
        LTBaseSDKTest.await(() -> payments.size() == answers || shadowOf(activity).getLastIntentSenderRequest() != before);
        // The order id is read from the data collector after the wait, when the server has created
        // the order.
        return LTBaseDataCollector.getInstance().getChargeInfo().getOrderId();
    }

    private void answer(int requestCode, int resultCode, Intent data, int answers) throws Exception {
        LTBaseSDK.getInstance(activity).onActivityResult(requestCode, resultCode, data);
        LTBaseSDKTest.await(() -> payments.size() == answers);
    }

    @Test
    public void aPaidPurchaseVerifiedByTheServerEndsInSuccess() throws Exception {
        TestPlayStore.paid = true;
        String order = pay("gem100", 1);
        assertEquals(LTOfficialPay.REQUEST_CODE_PAY, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        answer(LTOfficialPay.REQUEST_CODE_PAY, Activity.RESULT_OK, TestPlayStore.answer, 1);
        assertEquals(Arrays.asList("11 gem100 " + order), payments);
    }

    @Test
    public void unpaidCanceledRefusedAndUnansweredPurchasesDoNotSucceed() throws Exception {
        TestPlayStore.paid = false;
        String unpaid = pay("gem100", 1);
        TestPlayStore.paid = true;
        String canceled = pay("gem200", 2);
        // A result with request code 1 produces no callback, since the count stays at 2 and the
        // list holds only one gem200 entry.
        LTBaseSDK.getInstance(activity).onActivityResult(1, Activity.RESULT_OK, TestPlayStore.answer);
        answer(LTOfficialPay.REQUEST_CODE_PAY, Activity.RESULT_CANCELED, null, 2);
        String refused = pay("gem300", 3);
        // The purchase carries the earlier canceled order as its payload rather than this one, and
        // the SDK answers it with 12.
        answer(LTOfficialPay.REQUEST_CODE_PAY, Activity.RESULT_OK, purchase("gem300", canceled), 3);
        String unanswered = pay("gem400", 4);
        // With the server stopped before the result arrives, verification cannot reach it and the
        // SDK reports 16 instead of 12.
        server.stop();
        answer(LTOfficialPay.REQUEST_CODE_PAY, Activity.RESULT_OK, TestPlayStore.answer, 4);
        assertEquals(Arrays.asList("12 gem100 " + unpaid, "12 gem200 " + canceled, "12 gem300 " + refused,
                "16 gem400 " + unanswered), payments);
    }

    @Test
    public void thePayCurrencyReachesTheExtendListener() throws Exception {
        final List<String> currencies = new ArrayList<String>();
        // The extend listener gets the call type and its argument array, printed as
        // "getPayCurrency [USD]".
        LTBaseSDK.getInstance(activity).LTBaseSDKSetExtendListener((type, args) -> currencies.add(type + " " + Arrays.toString(args)));
        LTBaseSDK.getInstance(activity).LTBaseSDKChannelExtend("getPayCurrency", "gem100");
        LTBaseSDKTest.await(() -> !currencies.isEmpty());
        assertEquals(Arrays.asList("getPayCurrency [USD]"), currencies);
    }

    @Test
    public void aGiftCodeIsAcceptedOnceAndRefusedAfter() throws Exception {
        final List<String> results = new ArrayList<String>();
        LTBaseGiftExchangeListener listener = new LTBaseGiftExchangeListener() {
            @Override
            public void exchangeSuccess(String result) {
                results.add("ok");
            }

            @Override
            public void exchangeFail(int code, String msg) {
                results.add("fail " + msg);
            }
        };
        // The same code is sent twice, and each result is awaited before the next call so the
        // order of results is fixed.
        for (int i = 1; i <= 2; i++) {
            final int done = i;
            LTBaseSDK.getInstance(activity).LTBaseSDKGiftExchange("LTGIFT002", "", "", listener);
            LTBaseSDKTest.await(() -> results.size() == done);
        }
        // The first exchange succeeds and the second fails with the server's message.
        assertEquals(Arrays.asList("ok", "fail gift code invalid or used"), results);
    }
}
