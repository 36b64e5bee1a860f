// Stand-in for React Native's ViewManager (stubs/): the app's packages make none.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
