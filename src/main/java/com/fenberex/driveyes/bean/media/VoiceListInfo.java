/*
 * Serializable voice item type that declares no fields or methods.
 */
package com.fenberex.driveyes.bean.media;

import java.io.Serializable;

public class VoiceListInfo implements Serializable {
}
