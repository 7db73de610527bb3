/*
 * Turns WeChat's pay result into an app event by reflection. A paying screen first stores an event
 * class in the shared static field. onResp then builds an instance from the enum constant
 * WXPayEvent and the response, and posts it on EventBus. Other response types, or a missing class,
 * post nothing, and the screen finishes after every response.
 */
package com.telrera.manban.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Constructor;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's pay callback screen (its name is fixed by the WeChat SDK). The screen that starts a
 * payment first names its event class (a class with an (enum FLAG, BaseResp) constructor whose
 * FLAG has WXPayEvent); the pay result is posted on EventBus as an instance of it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Volatile because the paying screen writes it and this screen reads it; both setters write
     * this one field, and nothing here clears it, so it stays set for later payments.
     */
    private static volatile Class<?> eventClass;

    private IWXAPI api;

    public static void setEventClass(Class<?> eventClass) {
        WXPayEntryActivity.eventClass = eventClass;
    }

    public static void setResultEventClass(Class<?> eventClass) {
        WXPayEntryActivity.eventClass = eventClass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent comes first so that getIntent matches the intent now being handled when the
        // screen is reused.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && eventClass != null) {
            Object event = payEvent(eventClass, resp);
            if (event != null) {
                EventBus.getDefault().post(event);
            }
        }
        finish();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object payEvent(Class<?> type, BaseResp resp) {
        // Only the first constructor of the right shape is tried. If its enum has no WXPayEvent
        // constant, valueOf throws IllegalArgumentException and the result is null, without trying
        // later constructors.
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length == 2 && params[0].isEnum() && params[1].isAssignableFrom(resp.getClass())) {
                try {
                    constructor.setAccessible(true);
                    return constructor.newInstance(Enum.valueOf((Class<Enum>) params[0], "WXPayEvent"), resp);
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
