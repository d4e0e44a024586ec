package com.qualcomm.qti.gaiacontrol.models.gatt;

/** Stand-in for the GAIA control model of a device's GATT services; the BLE transport that would fill it is not used. */
public class GATTServices {
}
