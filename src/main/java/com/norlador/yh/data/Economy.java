/*
 * Declares a public class in the data package with no members.
 */
package com.norlador.yh.data;

public class Economy {
}
