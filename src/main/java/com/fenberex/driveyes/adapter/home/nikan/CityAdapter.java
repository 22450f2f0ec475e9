/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.fenberex.driveyes.adapter.home.nikan;

public class CityAdapter{

}
