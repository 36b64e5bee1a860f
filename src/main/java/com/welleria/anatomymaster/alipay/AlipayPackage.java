/*
 * Adds no native module or view manager, since its module factory stays null.
 */
package com.welleria.anatomymaster.alipay;

import com.welleria.anatomymaster.common.ModulesPackage;

public class AlipayPackage extends ModulesPackage {
}
