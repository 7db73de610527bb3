/*
 * Forwards JavaScript errors from React Native to the Alibaba HA business error reporter. A JS
 * caller invokes sendJsError with an error code, an exception id and a JSON description of the
 * error. After checking that all three are non-empty, the method builds one BizErrorModule record
 * tagged as a React Native error and sends it with the application context captured in the
 * constructor. Failures during building or sending are logged and never thrown back to JS.
 */
package com.melmeno.jserror.reporter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.aggregation.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

import org.json.JSONException;
import org.json.JSONObject;

@ReactModule(name = EmasJsErrorReporterModule.NAME)
public class EmasJsErrorReporterModule extends ReactContextBaseJavaModule {
    public static final String NAME = "EmasJsErrorReporter";
    /**
     * Application context, not the React context, is what gets handed to BizErrorReporter on every
     * send.
     */
    private final Context mContext;

    public EmasJsErrorReporterModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext.getApplicationContext();
    }

    /**
     * Any of the three arguments being null or empty stops the report before anything is built;
     * each case logs its own reason.
     */
    @ReactMethod
    public void sendJsError(String code, String exceptionId, String jsErrorJson) {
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
        // The outer catch keeps any exception from record building or sending inside this method,
        // so it is logged and the JS call still returns normally.
        try {
            BizErrorModule report = new BizErrorModule();
            report.businessType = "REACT_NATIVE_ERROR";
            report.aggregationType = AggregationType.CONTENT;
            // The whole raw JSON string is kept as the argument, even when it cannot be parsed
            // below.
            report.exceptionArg1 = jsErrorJson;
            // Codes over 1024 characters are cut, so a 1500-character code is sent as its first
            // 1024 characters.
            report.exceptionCode = code.length() > 1024 ? code.substring(0, 1024) : code;
            // If the JSON is malformed or has no "message" key, getString throws JSONException,
            // which is ignored, and exceptionDetail is simply left unset.
            try {
                JSONObject jsonObject = new JSONObject(jsErrorJson);
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    report.exceptionDetail = message;
                }
            } catch (JSONException ignore) {
            }
            if (!TextUtils.isEmpty(exceptionId)) {
                report.exceptionId = exceptionId;
            }
            report.exceptionVersion = "0.0.5";
            report.thread = Thread.currentThread();
            ErrorLogger.info(EmasJsErrorReporterModule.NAME, "send js error: " + jsErrorJson);
            BizErrorReporter.getInstance().send(mContext, report);
        } catch (Exception e) {
            ErrorLogger.error(EmasJsErrorReporterModule.NAME, e.getMessage(), e);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
