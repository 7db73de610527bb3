/*
 * Lists paired Bluetooth devices under one header row and tests a connection to the tapped one.
 * getDataFromNet fills the list from the adapter's bonded devices, sorting the recent printer's
 * address first. connect opens an RFCOMM socket on a background thread; on success it marks that
 * row alone as connected and saves the address to preferences. The connect states are plain ints
 * kept on each entry and redrawn through notifyDataSetChanged.
 */
package com.telrera.manban.ui.me.activity.print_bill

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.AppConstants
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.adapter.BluetoothDeviceEntry
import com.telrera.manban.ui.me.adapter.BluetoothManageAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID

/**
 * 连接打印机: the phone's paired Bluetooth devices, the recent printer first. Tapping one connects to it
 * over the serial-port profile; once it answers, its address is kept as the recent printer
 * (BLUETOOTH_RECENT_PRINTER). Rows show the connect state as BluetoothManageAdapter draws it.
 */
@SuppressLint("AutoDispose", "MissingPermission")
class BluetoothListActivity : BaseRecyclerRefreshFragActivity<BluetoothDeviceEntry>() {

    /**
     * Address of the printer to sort first; it is replaced after each successful connection.
     */
    private var recentPrinter: String? = null

    /**
     * Null when the system has no BluetoothManager or it gives no adapter; getDataFromNet then
     * only shows a toast.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        (getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    }

    override fun layoutId(): Int = R.layout.activity_bluetooth_list

    override fun adapter(): BaseQuickAdapter<*, *> = BluetoothManageAdapter(list).apply {
        setOnItemClickListener { _, _, position ->
            val entry = list.getOrNull(position) ?: return@setOnItemClickListener
            // Header rows and a row that is already connecting ignore taps, so a second tap does
            // not start a second connection to the same device.
            if (!entry.isHeader && entry.connectState != CONNECTING) connect(entry)
        }
    }

    override fun getDataFromLastContext() {
        recentPrinter = intent.getStringExtra(AppConstants.BLUETOOTH_RECENT_PRINTER)
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "连接打印机"
    }

    override fun initData() {
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /** The paired devices; none when the phone has no Bluetooth or it is off. */
    override fun getDataFromNet() {
        // Nothing is loaded from the network, so the refresh spinner is stopped at once.
        refreshLayout?.isRefreshing = false
        val bluetooth = bluetoothAdapter
        // This early return and the one for Bluetooth being off leave the current list as it is.
        if (bluetooth == null) {
            ToastUtils3.showToast("此设备不支持蓝牙")
            return
        }
        if (!bluetooth.isEnabled) {
            ToastUtils3.showToast("请先打开蓝牙")
            return
        }
        // sortedBy is stable, with key 0 for the recent address and 1 for the rest. Only that
        // device moves to the front, and the others keep the set's order.
        val devices = bluetooth.bondedDevices.sortedBy { if (it.address == recentPrinter) 0 else 1 }
        list.clear()
        // The header is added even when there are no devices, and then it reads that none are
        // paired.
        list.add(BluetoothDeviceEntry(true, if (devices.isEmpty()) "没有已配对的设备" else "已配对的设备"))
        devices.forEach { list.add(BluetoothDeviceEntry(it).apply { connectState = IDLE }) }
        adapter.notifyDataSetChanged()
    }

    private fun connect(entry: BluetoothDeviceEntry) {
        val device = entry.t ?: return
        // The row shows as connecting before the blocking work starts.
        entry.connectState = CONNECTING
        adapter.notifyDataSetChanged()
        addDisposable(Observable.fromCallable {
            // Discovery is cancelled first, because a running discovery slows a Bluetooth
            // connection.
            bluetoothAdapter?.cancelDiscovery()
            // use closes the socket as soon as connect returns or throws, so this only checks that
            // the device answers; a thrown error reaches the failure handler.
            device.createRfcommSocketToServiceRecord(SPP).use { it.connect() }
            device.address
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ address ->
                list.forEach { if (it.connectState == CONNECTED) it.connectState = IDLE }
                // Any other row still marked connected was reset to idle just above, so at most
                // one row shows connected.
                entry.connectState = CONNECTED
                recentPrinter = address
                // Kept in preferences under BLUETOOTH_RECENT_PRINTER, the same key the incoming
                // extra is read with.
                mSession.spUtils.put(AppConstants.BLUETOOTH_RECENT_PRINTER, address)
                adapter.notifyDataSetChanged()
            }, {
                // Only this row turns failed, and it can be tapped again, since only connecting
                // rows ignore taps.
                entry.connectState = FAILED
                adapter.notifyDataSetChanged()
                ToastUtils3.showToast("连接打印机失败")
            }))
    }

    companion object {
        /** the serial-port profile receipt printers speak */
        private val SPP: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        /**
         * Distinct values for the four connect states; this file only compares them for equality.
         */
        private const val IDLE = 144
        private const val CONNECTING = 288
        private const val FAILED = 576
        private const val CONNECTED = 1152

        fun start(activity: Activity, recentPrinter: String?) {
            activity.startActivity(Intent(activity, BluetoothListActivity::class.java)
                .putExtra(AppConstants.BLUETOOTH_RECENT_PRINTER, recentPrinter))
        }
    }
}
