/*
 * Supplies one ShareModule built from the React context and no view managers.
 */
package com.welleria.anatomymaster.common.share;

import com.welleria.anatomymaster.common.ModulesPackage;

public class SharePackage extends ModulesPackage {
    public SharePackage() {
        super(ShareModule::new);
    }
}
