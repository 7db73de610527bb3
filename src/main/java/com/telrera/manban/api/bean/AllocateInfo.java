/*
 * Parceler-annotated grouping of one contract, one student card and a list of bind streams.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.BindStream;
import com.telrera.manban.api.bean.contract.Contract;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class AllocateInfo {
    public List<BindStream> bind_streams;
    public StudentCard card;
    public Contract contract;
}
