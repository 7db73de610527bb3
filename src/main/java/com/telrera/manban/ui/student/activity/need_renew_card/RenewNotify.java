/*
 * Holds renewal reminder settings as nullable boxed fields, marked for Parceler, with a static
 * factory that fills all five fields in one call.
 */
package com.telrera.manban.ui.student.activity.need_renew_card;

import org.parceler.Parcel;

/**
 * 续费提醒设置
 */
@Parcel
public class RenewNotify {

	public Integer remain_threshold;//Int: 续费阈值-次数
	public Integer expire_threshold;//Int: 续费阈值-期限
	public Integer remain_yuan_threshold;
	public Boolean renew_notify_open;
	public Integer renew_notify_repeat_count;

	/**
	 * Each argument is assigned as given, null included, so an unset setting stays null and
	 * travels in a Parcel behind the -1 marker.
	 */
	public static RenewNotify renewNotifySettings(Integer remain_threshold,
												  Integer expire_threshold,
												  Integer remain_yuan_threshold,
												  Boolean renew_notify_open, Integer renew_notify_repeat_count) {
		RenewNotify renewNotify = new RenewNotify();
		renewNotify.remain_threshold = remain_threshold;
		renewNotify.expire_threshold = expire_threshold;
		renewNotify.remain_yuan_threshold = remain_yuan_threshold;
		renewNotify.renew_notify_open = renew_notify_open;
		renewNotify.renew_notify_repeat_count = renew_notify_repeat_count;
		return renewNotify;
	}
}
