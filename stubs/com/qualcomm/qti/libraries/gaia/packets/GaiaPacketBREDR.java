package com.qualcomm.qti.libraries.gaia.packets;

import com.qualcomm.qti.libraries.gaia.GaiaException;

import java.util.Arrays;

/**
 * Stand-in for the GAIA library's BR/EDR packet. Frame: 0xFF start, version 0x01, flags, payload length,
 * vendor id and command id (big-endian), payload.
 */
public class GaiaPacketBREDR {
    private static final int HEADER = 8;
    private final int vendorId;
    private final int commandId;
    private final byte[] payload;

    public GaiaPacketBREDR(int vendorId, int commandId) {
        this(vendorId, commandId, new byte[0]);
    }

    public GaiaPacketBREDR(int vendorId, int commandId, byte[] payload) {
        this.vendorId = vendorId & 0xFFFF;
        this.commandId = commandId & 0xFFFF;
        this.payload = payload;
    }

    /** Reads a received frame; a short or foreign frame gives ids 0 and an empty payload. */
    public GaiaPacketBREDR(byte[] source) {
        int length = source.length >= HEADER ? source[3] & 0xFF : 0;
        if (source.length < HEADER || source[0] != (byte) 0xFF || source[1] != 0x01
                || source.length < HEADER + length) {
            vendorId = 0;
            commandId = 0;
            payload = new byte[0];
        } else {
            vendorId = ((source[4] & 0xFF) << 8) | (source[5] & 0xFF);
            commandId = ((source[6] & 0xFF) << 8) | (source[7] & 0xFF);
            payload = Arrays.copyOfRange(source, HEADER, HEADER + length);
        }
    }

    public byte[] getBytes() throws GaiaException {
        if (payload.length > 0xFF) {
            throw new GaiaException("payload too long: " + payload.length);
        }
        byte[] frame = new byte[HEADER + payload.length];
        frame[0] = (byte) 0xFF;
        frame[1] = 0x01;
        frame[3] = (byte) payload.length;
        frame[4] = (byte) (vendorId >> 8);
        frame[5] = (byte) vendorId;
        frame[6] = (byte) (commandId >> 8);
        frame[7] = (byte) commandId;
        System.arraycopy(payload, 0, frame, HEADER, payload.length);
        return frame;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getCommand() {
        return commandId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
