/*
 * Counts shown by the export-all screen; each count is a boxed Integer, so any of them can be null
 * rather than zero.
 */
package com.telrera.manban.api.bean;

public class ExportAllUIData {

    public Integer all_student_count;         // 学员总数:×××人》

    public Integer export_remain_count;     // 包含在班级中的学员，包含此班学员数总和，直接对应学员数量筛选器中的学员；若学员同时在多班，重复计算；因此此总数非学员去重总数
    public Integer leads_count;             // 包含在意向学员中的，r.student列表count   直接对应意向学员筛选器中的数量，对应学员筛选器中的“意向线索”
    public Integer class_count;             // 班级数量（不含已解散和已删除的班）
    public Integer order_count;             // 包含在收退款中的，r.receipt列表count   直接对应收退款筛选器中的订单数
}
