/*
 * Declares a public class in the archive package with no members.
 */
package com.norlador.yh.archive;

public class ArchiveUtil {
}
