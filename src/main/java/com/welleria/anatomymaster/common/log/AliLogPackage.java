/*
 * Supplies one AliLogModule built from the React context, with no view managers.
 */
package com.welleria.anatomymaster.common.log;

import com.welleria.anatomymaster.common.ModulesPackage;

public class AliLogPackage extends ModulesPackage {
    public AliLogPackage() {
        super(AliLogModule::new);
    }
}
