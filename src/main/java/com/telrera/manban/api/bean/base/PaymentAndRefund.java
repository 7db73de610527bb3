package com.telrera.manban.api.bean.base;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class PaymentAndRefund {
    public Payment payment;
    public List<String> refund_method_box;
}
