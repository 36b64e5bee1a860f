/*
 * Provides nothing to React: the factory is null, so both lists are empty.
 */
package com.welleria.anatomymaster.wxapi;

import com.welleria.anatomymaster.common.ModulesPackage;

public class WxentryPackage extends ModulesPackage {
}
