package com.telrera.manban.ui.reactnative.modules

/**
 * @description : 刷新企业微信联系人详情
 */

class RefreshWechatWorkContactDetail
