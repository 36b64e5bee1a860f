// Stand-in for Umeng one-tap login (stubs/): taps on the login page, as a code and its JSON.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
