// Stand-in for ksoap2's org.ksoap2.serialization.SoapPrimitive: an answer element that holds text.
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String value;

	SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
