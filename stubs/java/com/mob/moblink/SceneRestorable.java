// Stand-in for MobLink's SceneRestorable (stubs/).
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
