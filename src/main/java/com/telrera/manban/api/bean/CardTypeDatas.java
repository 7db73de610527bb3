/*
 * Wraps a list of per-organization card type groups in data.
 */
package com.telrera.manban.api.bean;

import java.util.ArrayList;

public class CardTypeDatas {

    public ArrayList<CardTypeData> data;

}
