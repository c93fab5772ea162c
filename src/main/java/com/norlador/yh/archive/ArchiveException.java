/*
 * Checked exception that Unarchiver and Decoding implementations throw when input cannot be read.
 */
package com.norlador.yh.archive;

public class ArchiveException extends Exception {
	private static final long serialVersionUID = -3123751017187971871L;
	public ArchiveException(String msg){
		super(msg);
	}
}
