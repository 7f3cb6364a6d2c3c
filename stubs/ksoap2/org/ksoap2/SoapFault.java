// Stand-in for ksoap2's org.ksoap2.SoapFault: the server answered with a SOAP Fault.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public SoapFault(String faultString) {
		super(faultString);
	}
}
