/*
 * A mutable bean for one sundry item, as held in a SundryItems list. Every field is public and
 * also has a plain getter and setter that store or return it unchanged, with no checks and nothing
 * derived. It nests SundryAttribute and SundryInstance objects and carries money as
 * FormatBigDecimal. Numbers and flags are boxed, so any of them may be null. The two maps start
 * empty; every other object field starts null until set.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.sundry.SundryAttribute;
import com.telrera.manban.api.bean.sundry.SundryInstance;
import java.util.ArrayList;
import java.util.HashMap;
import org.parceler.Parcel;

@Parcel
public class Sundry {
    /**
     * The four select* fields (this one, selectSundryInstanceMap, selectSundryInstanceId and
     * selectSundryInstanceSpecValueMap) are camelCase, unlike the rest; nothing in this class
     * fills or reads them.
     */
    public String selectSundryInstanceDesc;
    public String note;
    public Integer sundry_id;
    public Integer sundry_instance_id;
    /**
     * Null until set; the getter and setter pass the list reference itself, so edits made through
     * either are shared.
     */
    public ArrayList<SundryAttribute> sundry_attributes;
    public String title;
    /**
     * Starts as an empty map, so a new Sundry never returns null here unless
     * setSelectSundryInstanceMap(null) is called.
     */
    public HashMap<Integer, Integer> selectSundryInstanceMap = new HashMap<>();
    public Integer selectSundryInstanceId;
    public Integer id;
    /**
     * A boxed Boolean with three states; unboxing it while null, as in if (s.getStock()), throws
     * NullPointerException.
     */
    public Boolean stock;
    public SundryInstance sundry_instance;
    /**
     * The count fields here and below are boxed Integers; none is checked against another, so
     * received_count may, for example, exceed count without any error.
     */
    public Integer pre_refund_count;
    /**
     * No line here derives amount from unit_amount and count; each is stored exactly as given.
     */
    public FormatBigDecimal amount;
    public String sundry_specs;
    /**
     * A Long that is null when absent; the class attaches no unit to it.
     */
    public Long create_time;
    public Integer stock_count;
    /**
     * default_sundry_instance and sundry_instance are separate references; nothing here checks
     * that either one appears in this list.
     */
    public ArrayList<SundryInstance> sundry_instances;
    public SundryInstance default_sundry_instance;
    public Integer received_count;
    public Integer count;
    public FormatBigDecimal unit_amount;
    public String specs_desc;
    public String unit;
    /**
     * Starts empty, like selectSundryInstanceMap, but maps Integer keys to String values.
     */
    public HashMap<Integer, String> selectSundryInstanceSpecValueMap = new HashMap<>();
    public Integer pre_wait_received_count;
    public Integer wait_received_count;

    public String getSelectSundryInstanceDesc() {
        return selectSundryInstanceDesc;
    }

    public void setSelectSundryInstanceDesc(String selectSundryInstanceDesc) {
        this.selectSundryInstanceDesc = selectSundryInstanceDesc;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getSundry_id() {
        return sundry_id;
    }

    public void setSundry_id(Integer sundry_id) {
        this.sundry_id = sundry_id;
    }

    public Integer getSundry_instance_id() {
        return sundry_instance_id;
    }

    public void setSundry_instance_id(Integer sundry_instance_id) {
        this.sundry_instance_id = sundry_instance_id;
    }

    public ArrayList<SundryAttribute> getSundry_attributes() {
        return sundry_attributes;
    }

    public void setSundry_attributes(ArrayList<SundryAttribute> sundry_attributes) {
        this.sundry_attributes = sundry_attributes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the live map, not a copy, so a caller's put changes this Sundry.
     */
    public HashMap<Integer, Integer> getSelectSundryInstanceMap() {
        return selectSundryInstanceMap;
    }

    /**
     * Stores the given reference in place of the initial empty map; passing null leaves the field
     * null.
     */
    public void setSelectSundryInstanceMap(HashMap<Integer, Integer> selectSundryInstanceMap) {
        this.selectSundryInstanceMap = selectSundryInstanceMap;
    }

    public Integer getSelectSundryInstanceId() {
        return selectSundryInstanceId;
    }

    public void setSelectSundryInstanceId(Integer selectSundryInstanceId) {
        this.selectSundryInstanceId = selectSundryInstanceId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * May return null; see the stock field.
     */
    public Boolean getStock() {
        return stock;
    }

    public void setStock(Boolean stock) {
        this.stock = stock;
    }

    public SundryInstance getSundry_instance() {
        return sundry_instance;
    }

    public void setSundry_instance(SundryInstance sundry_instance) {
        this.sundry_instance = sundry_instance;
    }

    public Integer getPre_refund_count() {
        return pre_refund_count;
    }

    public void setPre_refund_count(Integer pre_refund_count) {
        this.pre_refund_count = pre_refund_count;
    }

    public FormatBigDecimal getAmount() {
        return amount;
    }

    public void setAmount(FormatBigDecimal amount) {
        this.amount = amount;
    }

    public String getSundry_specs() {
        return sundry_specs;
    }

    public void setSundry_specs(String sundry_specs) {
        this.sundry_specs = sundry_specs;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public Integer getStock_count() {
        return stock_count;
    }

    public void setStock_count(Integer stock_count) {
        this.stock_count = stock_count;
    }

    /**
     * Returns the list itself, so a caller that adds to it changes this object.
     */
    public ArrayList<SundryInstance> getSundry_instances() {
        return sundry_instances;
    }

    public void setSundry_instances(ArrayList<SundryInstance> sundry_instances) {
        this.sundry_instances = sundry_instances;
    }

    public SundryInstance getDefault_sundry_instance() {
        return default_sundry_instance;
    }

    public void setDefault_sundry_instance(SundryInstance default_sundry_instance) {
        this.default_sundry_instance = default_sundry_instance;
    }

    public Integer getReceived_count() {
        return received_count;
    }

    public void setReceived_count(Integer received_count) {
        this.received_count = received_count;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public FormatBigDecimal getUnit_amount() {
        return unit_amount;
    }

    public void setUnit_amount(FormatBigDecimal unit_amount) {
        this.unit_amount = unit_amount;
    }

    public String getSpecs_desc() {
        return specs_desc;
    }

    public void setSpecs_desc(String specs_desc) {
        this.specs_desc = specs_desc;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public HashMap<Integer, String> getSelectSundryInstanceSpecValueMap() {
        return selectSundryInstanceSpecValueMap;
    }

    public void setSelectSundryInstanceSpecValueMap(HashMap<Integer, String> selectSundryInstanceSpecValueMap) {
        this.selectSundryInstanceSpecValueMap = selectSundryInstanceSpecValueMap;
    }

    public Integer getPre_wait_received_count() {
        return pre_wait_received_count;
    }

    public void setPre_wait_received_count(Integer pre_wait_received_count) {
        this.pre_wait_received_count = pre_wait_received_count;
    }

    /**
     * Returns the stored Integer as is, or null if it was never set.
     */
    public Integer getWait_received_count() {
        return wait_received_count;
    }

    public void setWait_received_count(Integer wait_received_count) {
        this.wait_received_count = wait_received_count;
    }
}
