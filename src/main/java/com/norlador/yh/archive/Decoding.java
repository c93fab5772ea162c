/*
 * Implemented by types that fill their own fields by reading from an Unarchiver.
 */
package com.norlador.yh.archive;

public interface Decoding{
	void decode(Unarchiver archiver)throws ArchiveException,NumberFormatException;
}
