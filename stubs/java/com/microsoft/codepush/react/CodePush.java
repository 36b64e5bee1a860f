// Stand-in for CodePush (stubs/): there is no update server here, so the bundle is always the
// one packaged with the app.
package com.microsoft.codepush.react;

public class CodePush {
    public static String getJSBundleFile() {
        return "assets://index.android.bundle";
    }
}
