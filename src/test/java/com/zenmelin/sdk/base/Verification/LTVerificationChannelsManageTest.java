/*
 * Drives verification through LTBaseSDK's public entry and answers the dialog it shows under
 * Robolectric, checking which callback fires and with which extend. setUp gives the verification
 * manager a new activity before each test. start() launches one verification, drains the main
 * looper, and returns the newest AlertDialog. Both callbacks append to one list, so each assertion
 * checks the order and the text of every reply.
 */
package com.zenmelin.sdk.base.Verification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.bh.sdk.Interface.LTBaseSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LTVerificationChannelsManageTest {

    /**
     * Each callback adds one entry, "success <extend>" or "fail <code> <extend>", so toString()
     * reads like "[success ext]".
     */
    private final List<String> results = new ArrayList<String>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        LTVerificationChannelsManage.getInstance().init(activity);
    }

    @Test
    public void passedCaptchaReportsSuccessWithTheExtend() {
        start().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so the callback the click posts lands in results before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[success ext]", results.toString());
    }

    @Test
    public void closedOrCancelledCaptchaFailsWithItsCode() {
        start().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A second verification is dismissed with back. The negative button and back must both
        // report code 1, which gives two identical entries.
        start().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[fail 1 ext, fail 1 ext]", results.toString());
    }

    private AlertDialog start() {
        LTBaseSDK.getInstance(activity).LTBaseStartVerification("ext", new LTVerificationCallback() {
            @Override
            public void LTBaseVerificationSuccess(String extend) {
                results.add("success " + extend);
            }

            @Override
            public void LTBaseVerificationFail(int code, String extend) {
                results.add("fail " + code + " " + extend);
            }
        });
        // Idling shows this call's dialog first, so getLatestAlertDialog returns the dialog for
        // this verification.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
