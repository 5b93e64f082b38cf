// Stand-in for Nokia's DeviceControl, the phone's backlight: a device, so nothing is switched.
package com.nokia.mid.ui;

public class DeviceControl {

    /**
     * Sets the backlight of the given number to the given level; the stand-in does nothing.
     */
    public static void setLights(int num, int level) {}
}
