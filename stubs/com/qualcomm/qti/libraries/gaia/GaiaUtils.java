package com.qualcomm.qti.libraries.gaia;

/** Stand-in for the GAIA library's helpers: ids shown as hex text. */
public class GaiaUtils {
    /** Four upper-case hex digits, e.g. 0x0225 gives "0225". */
    public static String getHexadecimalStringFromInt(int value) {
        return String.format("%04X", value & 0xFFFF);
    }
}
