/*
 * Contributes no native module and no view manager, because its factory is null.
 */
package com.welleria.anatomymaster.common.vsl;

import com.welleria.anatomymaster.common.ModulesPackage;

public class VslPackage extends ModulesPackage {
}
