/*
 * Sends one order's number and vivo trans number as a key-sorted GET query to the check URL, with
 * a five-second timeout. The Response callbacks decide the outcome: only a 2xx answer reaches
 * onSuccess and VivoUnionSDK, while an error status or no answer goes to onFailure. The
 * constructor just keeps the two values, and each excute call sends a new request.
 */
package com.privevia.vivo;

import android.util.Log;

import com.shjuhe.sdk.net.HttpClient;
import com.shjuhe.sdk.net.RequestBase;
import com.shjuhe.sdk.net.RequestManager;
import com.shjuhe.sdk.net.Response;
import com.shjuhe.sdk.utils.CharUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks one vivo order with the order server; a confirmed order is reported complete to vivo so
 * it stops coming back as a missed order, a refused one is only logged.
 */
public class BillInspect {
    private static final String CHECK_URL = System.getProperty("vivo.check_url", "https://order.example/vivo/check");
    private final String cpOrderNumber;
    private final OrderResultInfo orderResultInfo;

    public BillInspect(String cpOrderNumber, OrderResultInfo orderResultInfo) {
        this.cpOrderNumber = cpOrderNumber;
        this.orderResultInfo = orderResultInfo;
    }

    public void excute() {
        Map<String,Object> info = new HashMap<>();
        info.put("cpOrderNumber", cpOrderNumber);
        info.put("transNo", orderResultInfo.getTransNo());
        RequestBase<String> requestBase = new RequestBase<>();
        requestBase.setReportFailed(false);
        requestBase.setUrlString(CHECK_URL);
        requestBase.setTimeOut(5000);
        requestBase.setMethod("GET");
        // With the CharUtils shown, sorting gives cpOrderNumber first, e.g.
        // "cpOrderNumber=P1&transNo=…".
        requestBase.setParams(CharUtils.getSortString(info));
        RequestManager.getInstance().excute(new HttpClient(), requestBase, new Response() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                Log.d("sdkiiiii","order confirmed " + cpOrderNumber);
                // The list holds only this order's trans number, so one confirmation completes
                // exactly one order.
                VivoUnionSDK.reportOrderComplete(Collections.singletonList(orderResultInfo.getTransNo()), true);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("sdkiiiii","order check failed code = "+code+" ,msg = "+msg);
            }
        });
    }
}
