/*
 * Adds neither a native module nor a view manager, because its factory is null.
 */
package com.welleria.anatomymaster.common.speech;

import com.welleria.anatomymaster.common.ModulesPackage;

public class SpeechRecognitionPackage extends ModulesPackage {
}
