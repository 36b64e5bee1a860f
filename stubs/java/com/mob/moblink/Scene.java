// Stand-in for MobLink's Scene (stubs/): the parameters of a restored scene.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    private final HashMap<String, Object> params;

    Scene(HashMap<String, Object> params) {
        this.params = params;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
