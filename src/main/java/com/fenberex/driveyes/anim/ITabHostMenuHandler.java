/*
 * One callback, given a tab index, a rotation angle in degrees and a maximum angle; the interface
 * extends Serializable.
 */
package com.fenberex.driveyes.anim;

import java.io.Serializable;

public interface ITabHostMenuHandler extends Serializable {
    void applyRotation(int tabIndex, float degrees, float degreesMax);
}
