/*
 * Declares an empty utility class with no fields or methods.
 */
package com.norlador.yh.util;

public class DateUtil {

}
