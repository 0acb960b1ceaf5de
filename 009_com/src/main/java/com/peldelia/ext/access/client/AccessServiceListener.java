/*
 * Declares an empty listener class with no fields or methods.
 */
package com.peldelia.ext.access.client;

public class AccessServiceListener {
}
