/*
 * Supplies one DetectModule built from the React context and no view managers.
 */
package com.welleria.anatomymaster.common.pose;

import com.welleria.anatomymaster.common.ModulesPackage;

public class DetectPackage extends ModulesPackage {
    public DetectPackage() {
        super(DetectModule::new);
    }
}
