package com.telrera.manban.ui.student.activity.sundry

import com.telrera.manban.api.bean.Sundry
import com.telrera.manban.ui.student.activity.sundry.popup.SelectSundryAttributeFullScreenPopup

/**
 * Popup callback: copies the chosen instance onto matching rows of list, then rebuilds the
 * shopping cart.
 */
class ListAdapterSundrySelectHandler(private val activity: SundrySelectActivity) : Function2<SelectSundryAttributeFullScreenPopup, Sundry, Unit> {
    override fun invoke(popup: SelectSundryAttributeFullScreenPopup, selSundry: Sundry) {
        //刷新ui
        for (sunday in activity.listAdapter.data) {
            if (sunday.id == selSundry.id) {
                sunday.selectSundryInstanceId = selSundry.selectSundryInstanceId
                sunday.selectSundryInstanceDesc = selSundry.selectSundryInstanceDesc
                sunday.selectSundryInstanceMap = selSundry.selectSundryInstanceMap
                sunday.selectSundryInstanceSpecValueMap = selSundry.selectSundryInstanceSpecValueMap
                activity.listAdapter.refreshNotifyItemChanged(activity.listAdapter.data.indexOf(sunday))
            }
        }

        //保存选中的数据
        activity.shoppingCartSundryList.clear()
        // The cart is rebuilt from selSundries first, so instances already recorded are not added
        // twice below.
        for (sundry in activity.selSundries.values) {
            activity.shoppingCartSundryList.add(sundry)
        }



        for (key in selSundry.selectSundryInstanceMap.keys) {
            val instanceId = key.toInt()

            // Only new instance ids are added, each as its own copy of selSundry (sharing its count
            // maps), with its id and desc set to that key.
            if (!activity.selSundries.keys.contains(instanceId)) {
                val instanceSundry = copyForInstance(selSundry, instanceId)
                activity.selSundries[instanceId] = instanceSundry
                activity.shoppingCartSundryList.add(instanceSundry)
            }


            //值为0的条目从购物车列表中删除
            if (selSundry.selectSundryInstanceMap[instanceId] == 0) {
                activity.selSundries.remove(instanceId)
                // Drops the cart entry of instanceId only; the other specs of the sundry share its count map.
                activity.shoppingCartSundryList.removeAll { sundry ->
                    sundry.selectSundryInstanceId == instanceId
                }
            }
        }

        activity.shoppingCartAdapter.notifyDataSetChanged()

        activity.refreshPriceUi()
    }
}

/**
 * A copy of the popup's sundry for one of its spec instances, sharing its count maps, with that
 * instance's id and desc; both select handlers store one per new instance id.
 */
internal fun copyForInstance(selSundry: Sundry, instanceId: Int): Sundry {
    val instanceSundry = Sundry()
    instanceSundry.id = selSundry.id
    instanceSundry.unit = selSundry.unit
    instanceSundry.unit_amount = selSundry.unit_amount
    instanceSundry.title = selSundry.title
    instanceSundry.count = selSundry.count
    instanceSundry.sundry_attributes = selSundry.sundry_attributes
    instanceSundry.selectSundryInstanceMap = selSundry.selectSundryInstanceMap
    instanceSundry.selectSundryInstanceSpecValueMap = selSundry.selectSundryInstanceSpecValueMap
    instanceSundry.default_sundry_instance = selSundry.default_sundry_instance
    instanceSundry.selectSundryInstanceDesc = selSundry.selectSundryInstanceSpecValueMap[instanceId]
    instanceSundry.selectSundryInstanceId = instanceId
    return instanceSundry
}
