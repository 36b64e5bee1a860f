package com.welleria.anatomymaster.common;

/**
 * Values shared across the app's modules.
 */
public class C {
    /**
     * Path of the file the app was opened with; DownloadApk hands it to JavaScript.
     */
    public static String vsl_file_path = "";

    //一键登录秘钥
    public final static String UMAuthSDKKEY = "YOUR_UMAUTH_SDK_KEY";
}
