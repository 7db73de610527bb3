package com.melmeno.jserror.reporter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import f.d.b.d.c_2;
import f.d.b.d.h.a;
import f.d.b.d.h.b;

import org.json.JSONException;
import org.json.JSONObject;

@ReactModule(name = EmasJsErrorReporterModule.NAME)
public class EmasJsErrorReporterModule extends ReactContextBaseJavaModule {
    public static final String NAME = "EmasJsErrorReporter";
    private final Context mContext;

    public EmasJsErrorReporterModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The application context outlives the React context this module is created with.
        mContext = reactContext.getApplicationContext();
    }

    @ReactMethod
    public void sendJsError(String code, String exceptionId, String jsErrorJson) {
        // All three arguments must be non-empty. Null counts as empty, and the call then only logs
        // and returns.
        if (TextUtils.isEmpty(code)) {
            ErrorLogger.info(EmasJsErrorReporterModule.NAME, "code is empty, do not send");
            return;
        }
        if (TextUtils.isEmpty(exceptionId)) {
            ErrorLogger.info(EmasJsErrorReporterModule.NAME, "exceptionId is empty, do not send");
            return;
        }
        if (TextUtils.isEmpty(jsErrorJson)) {
            ErrorLogger.info(EmasJsErrorReporterModule.NAME, "errorMessage is empty, do not send");
            return;
        }
        try {
            b report = new b();
            report.a = "REACT_NATIVE_ERROR";
            report.b = a.CONTENT;
            report.f = jsErrorJson;
            // Caps the code at 1024 chars, so a 1500-char code keeps only its first 1024.
            report.d = code.length() > 1024 ? code.substring(0, 1024) : code;
            try {
                // The report still goes out when the JSON is invalid or lacks "message", because
                // getString throws a JSONException that is ignored here.
                JSONObject jsonObject = new JSONObject(jsErrorJson);
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    report.j = message;
                }
            } catch (JSONException ignore) {
            }
            if (!TextUtils.isEmpty(exceptionId)) {
                report.c = exceptionId;
            }
            report.e = "0.0.5";
            report.l = Thread.currentThread();
            ErrorLogger.info(EmasJsErrorReporterModule.NAME, "send js error: " + jsErrorJson);
            c_2.d().g(mContext, report);
        } catch (Exception e) {
            ErrorLogger.error(EmasJsErrorReporterModule.NAME, e.getMessage(), e);
        }
    }

    @m0
    @Override
    public String getName() {
        return NAME;
    }
}
