// Stand-in for React Native's ReactActivity (stubs/): shows a root view for the main component and
// tells the React context which activity is in front.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {
    protected String getMainComponentName() {
        return null;
    }

    protected ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No JS app is started here: the root is an empty FrameLayout carrying the component name
        // as its content description, whereas React Native's ReactActivity starts the app in a
        // ReactRootView.
        FrameLayout rootView = new FrameLayout(this);
        rootView.setContentDescription(getMainComponentName());
        setContentView(rootView);
        getReactInstanceManager().getCurrentReactContext().setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().getCurrentReactContext().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReactApplicationContext context = getReactInstanceManager().getCurrentReactContext();
        if (context.getCurrentActivity() == this) context.setCurrentActivity(null);
    }
}
