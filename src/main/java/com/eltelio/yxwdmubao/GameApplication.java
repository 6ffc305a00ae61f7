package com.eltelio.yxwdmubao;

import com.zenmelin.sdk.base.application.LTSdkApplication;

/** The manifest's Application: hands itself to the SDK before attachBaseContext runs. */
public class GameApplication extends LTSdkApplication {

    public GameApplication() {
        setApplication(this);
    }
}
