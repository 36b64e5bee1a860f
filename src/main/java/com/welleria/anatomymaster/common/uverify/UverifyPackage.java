/*
 * Supplies one UverifyModule built from the React context and no view managers.
 */
package com.welleria.anatomymaster.common.uverify;

import com.welleria.anatomymaster.common.ModulesPackage;

public class UverifyPackage extends ModulesPackage {
    public UverifyPackage() {
        super(UverifyModule::new);
    }
}
