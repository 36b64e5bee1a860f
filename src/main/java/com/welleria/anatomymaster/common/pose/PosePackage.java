/*
 * Supplies one PoseModule built from the React context and no view managers.
 */
package com.welleria.anatomymaster.common.pose;

import com.welleria.anatomymaster.common.ModulesPackage;

public class PosePackage extends ModulesPackage {
    public PosePackage() {
        super(PoseModule::new);
    }
}
