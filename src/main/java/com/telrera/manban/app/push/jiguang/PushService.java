/*
 * Subclasses JCommonService with an empty body, so it behaves exactly like its parent.
 */
package com.telrera.manban.app.push.jiguang;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
