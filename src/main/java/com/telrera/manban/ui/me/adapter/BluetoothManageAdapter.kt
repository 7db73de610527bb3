/*
 * Binds a list of Bluetooth devices grouped under section headers. For each device row it sets a
 * name, an icon chosen from the device class, and a connection indicator chosen from the entry's
 * connectState. Header rows show only the entry's header text.
 */
package com.telrera.manban.ui.me.adapter

import android.bluetooth.BluetoothClass

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R

class BluetoothManageAdapter(data: MutableList<BluetoothDeviceEntry>?, layoutResId: Int = R.layout.item_lv_activity_bluetooth_manage, sectionHeadResId: Int = R.layout.item_lv_text_header_lr20dp_t15dp_b10dp_13sp_8b8b8b) : BaseSectionQuickAdapter<BluetoothDeviceEntry, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    /**
     * This value is compared against deviceClass in the icon choice below and maps to the print
     * icon.
     */
    private val PRINTSHOP = 1664

    override fun convert(helper: BaseViewHolder, t: BluetoothDeviceEntry?) {
        if (t == null) return
        // Rows whose entry holds no device are left unbound.
        val bluetoothDevice = t.t ?: return
        val deviceName = bluetoothDevice.name
        // When the device reports no name, the row falls back to its address.
        helper.setText(R.id.tvDeviceName, if (deviceName.isNullOrEmpty()) bluetoothDevice.address else deviceName)
        // A null bluetoothClass falls through to the generic Bluetooth icon, as does any class not
        // listed here.
        val deviceResId = when (bluetoothDevice.bluetoothClass?.deviceClass) {
            BluetoothClass.Device.PHONE_UNCATEGORIZED, BluetoothClass.Device.PHONE_CELLULAR,
            BluetoothClass.Device.PHONE_CORDLESS, BluetoothClass.Device.PHONE_SMART,
            BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY, BluetoothClass.Device.PHONE_ISDN -> {
                R.drawable.ic_smartphone_black_24dp
            }
            BluetoothClass.Device.COMPUTER_SERVER, BluetoothClass.Device.COMPUTER_LAPTOP,
            BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA, BluetoothClass.Device.COMPUTER_DESKTOP,
            BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA, BluetoothClass.Device.COMPUTER_WEARABLE,
            BluetoothClass.Device.COMPUTER_UNCATEGORIZED -> {
                R.drawable.ic_computer_black_24dp
            }
            PRINTSHOP -> {
                R.drawable.ic_local_printshop_black_24dp
            }
            else -> {
                R.drawable.ic_bluetooth_black_24dp
            }
        }
        helper.setImageResource(R.id.ivTypeIcon, deviceResId)

        // connect state values as set on BluetoothDeviceEntry
        val connectState = t.connectState
        // With setGone, true makes the view visible and false makes it gone. Only 288 shows the
        // connecting progress view. 1152 and 576 show the same indicator view with a tick or an
        // error image. 144 and any other value hide both views.
        when (connectState) {
            288 -> {
                helper.setGone(R.id.pbConnecting, true)
                helper.setGone(R.id.pbConnected, false)
            }
            144 -> {
                helper.setGone(R.id.pbConnecting, false)
                helper.setGone(R.id.pbConnected, false)
            }
            1152 -> {
                helper.setGone(R.id.pbConnecting, false)
                helper.setGone(R.id.pbConnected, true).setImageResource(R.id.pbConnected, R.drawable.layer_list_circle_4688f1_bg_with_ffffff_tick_20dp)
            }
            576 -> {
                helper.setGone(R.id.pbConnecting, false)
                helper.setGone(R.id.pbConnected, true).setImageResource(R.id.pbConnected, R.drawable.ic_error_black_20dp)
            }
            else -> {
                helper.setGone(R.id.pbConnecting, false)
                helper.setGone(R.id.pbConnected, false)
            }
        }

    }

    override fun convertHead(holder: BaseViewHolder?, item: BluetoothDeviceEntry?) {
        if (holder == null) return
        item ?: return
        holder.setText(R.id.header, item.header)
    }

}
