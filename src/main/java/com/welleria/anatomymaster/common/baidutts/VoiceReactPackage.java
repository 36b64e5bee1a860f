/*
 * Registers nothing with React: no native module and no view manager.
 */
package com.welleria.anatomymaster.common.baidutts;

import com.welleria.anatomymaster.common.ModulesPackage;

public class VoiceReactPackage extends ModulesPackage {
}
