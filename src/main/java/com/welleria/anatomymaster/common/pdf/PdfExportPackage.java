/*
 * Supplies a PdfExportModule built from the React context and no view managers.
 */
package com.welleria.anatomymaster.common.pdf;

import com.welleria.anatomymaster.common.ModulesPackage;

public class PdfExportPackage extends ModulesPackage {
    public PdfExportPackage() {
        super(PdfExportModule::new);
    }
}
