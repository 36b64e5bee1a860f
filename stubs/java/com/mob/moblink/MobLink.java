// Stand-in for MobLink (stubs/): no link server is asked here; the scene's parameters are read
// from the query of the link that opened the app.
package com.mob.moblink;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

public class MobLink {
    public static void updateNewIntent(Intent intent, SceneRestorable restorable) {
        Uri link = intent == null ? null : intent.getData();
        if (link == null || link.isOpaque() || link.getQueryParameterNames().isEmpty()) return;
        HashMap<String, Object> params = new HashMap<>();
        for (String name : link.getQueryParameterNames()) params.put(name, link.getQueryParameter(name));
        restorable.onReturnSceneData(new Scene(params));
    }
}
