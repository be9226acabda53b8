/*
 * Holds the provision name, used as executor name and source folder.
 */
package com.qi.constants;

public class WDAWSConstants {

    public static final String PROVISION_NAME = "WD-AWS";
}
