/*
 * Supplies one DownloadApk module built from the React context, with no view managers.
 */
package com.welleria.anatomymaster.common.download;

import com.welleria.anatomymaster.common.ModulesPackage;

public class DownloadApkPackage extends ModulesPackage {
    public DownloadApkPackage() {
        super(DownloadApk::new);
    }
}
