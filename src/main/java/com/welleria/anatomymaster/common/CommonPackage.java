/*
 * Supplies one ImageCropModule, built from the React context, and no view managers.
 */
package com.welleria.anatomymaster.common;

import com.welleria.anatomymaster.common.img.ImageCropModule;

public class CommonPackage extends ModulesPackage {
    public CommonPackage() {
        super(ImageCropModule::new);
    }
}
