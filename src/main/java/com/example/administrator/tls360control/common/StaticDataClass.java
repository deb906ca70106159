package com.example.administrator.tls360control.common;

/**
 * Values shared by the screens; DENSITY is the display's density, set when the app starts.
 */
public class StaticDataClass {
    /**
     * Until assigned, 1.0 leaves any value multiplied by it unchanged.
     */
    public static float DENSITY = 1.0f;
}
