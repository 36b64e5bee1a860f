/*
 * Event key strings, held as public constants for other code to reference.
 */
package com.welleria.anatomymaster.common.constants;

public class KeyStr {
    public static final String BROAD_KEY_SENSOR_OFF = "broad_key_sensor_off";
    public static final String BROAD_KEY_SENSOR_ON = "broad_key_sensor_on";


}
