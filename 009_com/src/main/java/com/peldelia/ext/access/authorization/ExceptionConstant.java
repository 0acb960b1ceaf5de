/*
 * Defines three error-code strings as public constants for the authorization package.
 */
package com.peldelia.ext.access.authorization;

public class ExceptionConstant {
    public static final String AUTH_12102001 = "12102001";
    public static final String AUTH_12102002 = "12102002";
    public static final String MUO_IS_NULL_12102003 = "12102003";

}
