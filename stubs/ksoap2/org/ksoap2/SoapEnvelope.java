// Stand-in for ksoap2's org.ksoap2.SoapEnvelope (the SOAP library is not served here).
// Holds the outgoing and incoming body; only SOAP 1.1 is spoken.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	/** The request's body object (a SoapObject). */
	public Object bodyOut;
	/** The answer's body element, read back as a SoapObject. */
	public Object bodyIn;

	/** Only VER11 exists here: requests are always SOAP 1.1. */
	public SoapEnvelope(int version) {
	}
}
