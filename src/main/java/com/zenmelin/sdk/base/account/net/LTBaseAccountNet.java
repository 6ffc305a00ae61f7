/*
 * Common base for user-centre account requests built on LTNetBase. A subclass first checks IsUrl,
 * which fails with code -2 when the user-centre URL is unknown. It then sets Url and message,
 * calls startTask, and overrides Response, calling super.Response first. The base Response returns
 * true only for status "1" with no blocking limit. Every failure goes to the callback's Fail: -3
 * for an empty reply, -6 for an unparseable one, the server status for other statuses, and 10 for
 * a blocking login limit. isWebStart picks the silent web variant of limit handling for one
 * response.
 */
package com.zenmelin.sdk.base.account.net;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.net.LTNetBase;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTTip;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LTBaseAccountNet extends LTNetBase{
    protected String Url;
    protected String message;
    protected String QuickUserName;
    protected String QuickUserPwb;
    protected String RandomDeviceId;
    protected boolean Net_stop = false;
    protected Account_Net_callback mCallback;
    protected Context mContext;
    /**
     * One-shot switch. When a limit arrives, it selects LimitLoginWeb instead of the dialog path
     * and is reset to false.
     */
    protected boolean isWebStart = false;
    /**
     * Captured at construction and stays null if the init data was not ready yet. IsUrl retries
     * loading it.
     */
    protected String DefineUrl;
    protected LTTip mLTBaseTip;
    public LTBaseAccountNet(Context con,LTBaseAccountNet.Account_Net_callback callback) {
        super(con);
        mCallback = callback;
        mContext = con;
        if(LTBaseDataCollector.getInstance().getNetInitData()!=null)
            DefineUrl = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
    }
    public void setNetStop(boolean stop){
        Net_stop = stop;
    }
    /**
     * 该处求证地址是否在初始化中获取过，等一切就绪后方可继续执行 网络请求
     */
    protected boolean IsUrl() {
        // An empty URL fails this call with -2 even if it is reloaded here. The reloaded value
        // only helps the next call.
        if(LTSDKUtils.isEmpty(DefineUrl)) {
            if(LTBaseDataCollector.getInstance().getNetInitData() != null )
                DefineUrl = LTBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
            if(mCallback != null)
            {
                mCallback.Fail(-2, LTRhelperUtil.getString(mContext, "ltbase_net_usercenterurl_error"));
            }
            return false;
        }
        return true;
    }

    @Override
    protected void startTask(final String url, final String post_str) {
        super.startTask(url,post_str);
    }

    @Override
    protected boolean Response(String res) {
        Logs.i("LTBaseSDKLog", "Response 1");
        if(res != null && res.length() > 0) {
            try {
                JSONObject obj = new JSONObject(res);
                // errorDesc, status and errorCode are all required. If any is missing, the
                // JSONException leads to Fail(-6).
                String errorDesc = obj.getString("errorDesc");
                String status = obj.getString("status");
                // required field, throws if missing
                obj.getString("errorCode");
                // For example, {"status":"1","data":{}} returns true. A "limit" inside data may
                // turn that into false.
                if ("1".equals(status)) {
                    JSONObject data = obj.getJSONObject("data");
                    if(data.has("limit"))
                    {
                        // Once a limit is present, isLimit and limitDesc are required, and a
                        // missing one also gives Fail(-6).
                        JSONObject limit = data.getJSONObject("limit");
                        String isLimit =  limit.getString("isLimit");
                        String limitDes = limit.getString("limitDesc");
                        if(isWebStart) {
                            isWebStart = false;
                            if (LimitLoginWeb(isLimit, limitDes)) {
                                return false;
                            }
                        }else
                        {
                            if(LimitLogin(isLimit,limitDes))
                                return false;
                        }
                    }
                    return true;
                } else
                {
                    if(mCallback != null)
                    {
                        // The server status becomes the failure code, so status "5" gives Fail(5,
                        // errorDesc). A non-numeric status throws NumberFormatException, which the
                        // generic catch turns into Fail(-6).
                        mCallback.Fail(Integer.parseInt(status),errorDesc);
                    }
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if(mCallback != null)
                {
                    mCallback.Fail(-6,LTRhelperUtil.getString(mContext, "ltbase_http_error_nodata"));
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                if(mCallback != null)
                {
                    mCallback.Fail(-6,LTRhelperUtil.getString(mContext, "ltbase_http_error_nodata"));
                }
                return false;
            }
        }else {
            // A null or empty reply gives Fail(-3).
            if(mCallback != null) {
                mCallback.Fail(-3, LTRhelperUtil.getString(mContext, "ltbase_http_error_nodata"));
            }
        }
        return false;
    }

    /**
     * isLimit "1" blocks login. The dialog's confirm clears isExecuteLogin and reports Fail(10),
     * and the method returns true so that Response returns false. "2" only warns and returns
     * false, so login continues. Any exception while building the dialog is swallowed and returns
     * false.
     */
    private boolean LimitLogin(String isLimit,final String LimitDes)
    {
        try{
            if("1".equals(isLimit))
            {
                mLTBaseTip = new LTTip(LTBaseDataCollector.getInstance().getmActivity(), true, LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(),"ltbase_dialog_confirm"), null, LimitDes, new LTTip.OnTipClickListener() {
                    @Override
                    public void onClickConfirm() {
                        // The dialog is held in a field so its own confirm listener can dismiss
                        // it. It is assigned before show().
                        mLTBaseTip.cancel();
                        LTBaseDataCollector.isExecuteLogin = false;
                        if(mCallback != null)
                        {
                            mCallback.Fail(10,LimitDes);
                        }
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                mLTBaseTip.show();
                return true;
            }else if("2".equals(isLimit))
            {
                mLTBaseTip = new LTTip(LTBaseDataCollector.getInstance().getmActivity(), true, LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(),"ltbase_dialog_confirm"), null, LimitDes, new LTTip.OnTipClickListener() {
                    @Override
                    public void onClickConfirm() {
                        mLTBaseTip.cancel();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                mLTBaseTip.show();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Web variant with no dialog. "1" fails immediately with code 10, and every other value lets
     * the response through.
     */
    private boolean LimitLoginWeb(String isLimit, String limitDes)
    {
        if("1".equals(isLimit))
        {
            LTBaseDataCollector.isExecuteLogin = false;
            if(mCallback != null)
            {
                mCallback.Fail(10,limitDes);
            }
            return true;
        }
        return false;
    }
    public interface Account_Net_callback {
        void Success(String randomdeviceID, JSONObject resjson);
        void Fail(int code, String message);
    }
}
