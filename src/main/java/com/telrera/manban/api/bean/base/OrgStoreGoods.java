/*
 * A Parceler-marked record for a goods item whose fields are all public, nullable and set
 * directly, with no logic.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class OrgStoreGoods {
    public List<Attachment> head_attachment;
    public CardType card_type;
    public String name;
    public Boolean saleable;
    public List<Spec> specs;
    public List<Attachment> attachments;
    public Integer id;
    public String note;
}
