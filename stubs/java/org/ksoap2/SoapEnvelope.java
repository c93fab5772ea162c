// Stands in for ksoap2-android's org.ksoap2.SoapEnvelope.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public Object bodyOut;

	public Object bodyIn;

	/** Only SOAP 1.1 is written. */
	public SoapEnvelope(int version) {
	}
}
