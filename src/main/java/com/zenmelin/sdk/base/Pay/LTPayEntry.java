/*
 * Starts a purchase. A flag in LTBaseDataCollector turns away a second pay while one is running.
 * The old charge info is cleared, a loading tip is shown, and a create-order request goes to the
 * user centre through LTPayNet. The order data becomes an LTChargeInfo, which is filled with the
 * game's values and stored as the shared charge info before LTOfficialPay starts the Play
 * purchase. LTOfficialPay reads that info again for verification. A gift code exchange is a
 * separate request whose data or fail code goes straight to the listener.
 */
package com.zenmelin.sdk.base.Pay;

import android.app.Activity;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.Listener.LTBaseGiftExchangeListener;
import com.zenmelin.sdk.base.Pay.Official.LTOfficialPay;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.bean.LTChargeInfo;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import org.json.JSONObject;

/**
 * Pay entry: creates the order with the SDK server, keeps it as the charge info the payment
 * relays read, then pays through the official (Google Play) pay. Also exchanges gift codes.
 */
public class LTPayEntry {
    private static final String SERVICE_CREATE_ORDER = "palm.platform.pcenter.createOrder";
    private static final String SERVICE_GIFT_CODE = "palm.platform.ucenter.exchangeGiftCode";
    private static LTPayEntry instance;
    private Activity mActivity;

    public static LTPayEntry getInstance(Activity activity) {
        if (instance == null) {
            instance = new LTPayEntry();
        }
        // Set on every call, even when the instance already exists, so a pay shows its loading on
        // the activity most recently passed in.
        instance.mActivity = activity;
        return instance;
    }

    /** The values come in LTBaseSDK's order; propCount and buyNum both carry the product's buy count. */
    public void LTPayFormSdk(final String propId, String price, final String currencyType, final String propName,
                             final String propCount, final String propDes, String gameDeliverUrl, String currency,
                             String buyNum, String extendParams, String roleLv, String roleVipLv) {
        // 正在支付中
        if (LTBaseDataCollector.isIsExecutePay) {
            Logs.fi("LTBaseSDKLog", "LTPayFormSdk isIsExecutePay == true");
            return;
        }
        // Raised before the request goes out; this class only raises the flag, so later calls
        // return at the check above until other code lowers it.
        LTBaseDataCollector.isIsExecutePay = true;
        // Cleared so that, until the new order is parsed, getChargeInfo returns null instead of
        // the previous order's info.
        LTBaseDataCollector.getInstance().setChargeInfo(null);
        LTLoading.show_Loading(mActivity, LTRhelperUtil.getString(mActivity, "ltbase_tip_pay_prepareing"), false);
        final Activity activity = mActivity;
        // The request sends buyNum under the key propCount, while the propCount argument only goes
        // into the charge info; pairs are given key first, then value.
        new LTPayNet(activity, new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String s, JSONObject data) {
                // A null parse result is reported as PaymentFail(-6), the same code LTPayNet uses
                // when a reply's data object cannot be read.
                LTChargeInfo info = LTChargeInfo.praseToChargeInfo(propId, currencyType, data);
                if (info == null) {
                    LTBaseUnionCallBack.PaymentFail(-6);
                    return;
                }
                info.setPropName(propName);
                info.setPropCount(propCount);
                info.setPropDes(propDes);
                // Must be stored before pay, because onActivityResultPay takes the order id and
                // product id for verification from this shared charge info.
                LTBaseDataCollector.getInstance().setChargeInfo(info);
                Logs.fi("LTBaseSDKLog", "LTPayFormSdk order = " + info.getOrderId());
                LTOfficialPay.getInstance().pay(activity, info);
            }

            @Override
            public void Fail(int code, String message) {
                LTBaseUnionCallBack.PaymentFail(code);
            }
        }).send(SERVICE_CREATE_ORDER, "propId", propId, "chargeCash", price, "currencyType", currencyType,
                "propName", propName, "propCount", buyNum, "propDes", propDes, "gameDeliverUrl", gameDeliverUrl,
                "currency", currency, "extendParams", extendParams, "roleLevel", roleLv, "roleVipLevel", roleVipLv);
    }

    /** url is the game's deliver address, handed to the server as it is for an order. */
    public void LTPayExchangeGiftCode(String giftCode, String url, String extendParams,
                                      final LTBaseGiftExchangeListener listener) {
        // The data object goes to exchangeSuccess as JSON text; LTPayNet's fail code and message,
        // including -6 for unreadable data, reach exchangeFail unchanged.
        new LTPayNet(mActivity, new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String s, JSONObject data) {
                listener.exchangeSuccess(data.toString());
            }

            @Override
            public void Fail(int code, String message) {
                listener.exchangeFail(code, message);
            }
        }).send(SERVICE_GIFT_CODE, "giftCode", giftCode, "gameDeliverUrl", url, "extendParams", extendParams);
    }
}
