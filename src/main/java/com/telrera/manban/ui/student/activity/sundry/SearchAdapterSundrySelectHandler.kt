/*
 * Applies a spec choice from the attribute popup while search results are shown. It copies the
 * chosen instance fields onto matching items in the search and main lists, then refills the cart
 * from activity.selSundries. It adds a copy per new instance id and drops zero-count ones, with
 * the price refresh last.
 */
package com.telrera.manban.ui.student.activity.sundry

import com.telrera.manban.api.bean.Sundry
import com.telrera.manban.ui.student.activity.sundry.popup.SelectSundryAttributeFullScreenPopup

class SearchAdapterSundrySelectHandler(private val activity: SundrySelectActivity) : Function2<SelectSundryAttributeFullScreenPopup, Sundry, Unit> {
    override fun invoke(popup: SelectSundryAttributeFullScreenPopup, selSundry: Sundry) {

        //刷新ui
        for (sunday in activity.searchList) {
            if (sunday.id == selSundry.id) {
                sunday.selectSundryInstanceId = selSundry.selectSundryInstanceId
                sunday.selectSundryInstanceDesc = selSundry.selectSundryInstanceDesc
                // The map reference itself is shared, so later count edits through selSundry show
                // in these items too.
                sunday.selectSundryInstanceMap = selSundry.selectSundryInstanceMap
                sunday.selectSundryInstanceSpecValueMap = selSundry.selectSundryInstanceSpecValueMap
                activity.searchAdapter.refreshNotifyItemChanged(activity.searchList.indexOf(sunday))
            }
        }

        //刷新list的ui
        for (sunday in activity.listAdapter.data) {
            // The same update is repeated on the main list so it stays in step with the search
            // results.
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
        // The cart is rebuilt from selSundries first, so entries removed earlier stay out and new
        // copies are appended after.
        for (sundry in activity.selSundries.values) {
            activity.shoppingCartSundryList.add(sundry)
        }



        // Example: counts {3: 2, 5: 0} with only 3 stored keeps 3 as is, while 5 is copied in and
        // then removed again.
        for (key in selSundry.selectSundryInstanceMap.keys) {
            val instanceId = key.toInt()

            // A copy of selSundry (sharing its count maps) is stored for each new id, so each keeps
            // its own id and desc.
            if (!activity.selSundries.keys.contains(instanceId)) {
                val instanceSundry = copyForInstance(selSundry, instanceId)
                activity.selSundries[instanceId] = instanceSundry
                activity.shoppingCartSundryList.add(instanceSundry)
            }


            //值为0的条目从购物车列表中删除
            if (selSundry.selectSundryInstanceMap[instanceId] == 0) {
                // Removes the cart entry of instanceId only; the other specs of the sundry share its
                // count map.
                activity.shoppingCartSundryList.removeAll { sundry ->
                    sundry.selectSundryInstanceId == instanceId
                }
                activity.selSundries.remove(instanceId)
            }
        }

        activity.shoppingCartAdapter.notifyDataSetChanged()

        activity.refreshPriceUi()
    }
}
