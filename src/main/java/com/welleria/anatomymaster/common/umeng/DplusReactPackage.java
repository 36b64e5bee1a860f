/*
 * Adds no native module and no view manager, because the factory stays null.
 */
package com.welleria.anatomymaster.common.umeng;

import com.welleria.anatomymaster.common.ModulesPackage;

public class DplusReactPackage extends ModulesPackage {
}
