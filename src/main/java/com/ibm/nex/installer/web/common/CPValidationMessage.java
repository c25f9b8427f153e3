package com.ibm.nex.installer.web.common;

/**
 * Prefixes of the validation message codes; a code is the prefix followed by its number and
 * severity letter, e.g. OIWASCEREQ0001W.
 */
public enum CPValidationMessage {
	OIWASCEREQ
}
