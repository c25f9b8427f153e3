package com.ibm.nex.installer.web.common;

/**
 * Constants shared by the installer's validation classes.
 */
public interface CommonConstants {
}
