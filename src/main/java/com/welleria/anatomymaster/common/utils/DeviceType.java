/*
 * Four device kinds, TV, handset, tablet and UNKNOWN, with no data attached.
 */
package com.welleria.anatomymaster.common.utils;

public enum DeviceType {
    TV, HANDSET, TABLET, UNKNOWN
}
