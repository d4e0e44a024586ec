package com.qualcomm.qti.libraries.gaia;

/** Stand-in for the GAIA library's exception: a packet that cannot be built. */
public class GaiaException extends Exception {
    public GaiaException(String message) {
        super(message);
    }
}
