/*
 * One mutable field and no constructor; fontsAdapter reads name.
 */
package com.jalvovik.dashcamspeedometer;

/**
 * A font in the assets' Fonts folder, by its file name.
 */
public class fontname {
    String name;
}
