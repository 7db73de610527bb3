package com.telrera.manban.ui.me.adapter;

import android.bluetooth.BluetoothDevice;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the Bluetooth device list: either a section header or one device with its connect state
 * (the values BluetoothManageAdapter shows: 144, 288, 576, 1152).
 */
public class BluetoothDeviceEntry extends SectionEntity<BluetoothDevice> {

    public int connectState;

    public BluetoothDeviceEntry(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public BluetoothDeviceEntry(BluetoothDevice device) {
        super(device);
    }
}
