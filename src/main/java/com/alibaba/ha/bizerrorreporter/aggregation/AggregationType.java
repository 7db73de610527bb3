/*
 * Names two ways to group reported errors: by a throwable's stack, or by content when no stack
 * exists.
 */
package com.alibaba.ha.bizerrorreporter.aggregation;

/**
 * 聚合方法
 */
public enum AggregationType {

    STACK("按堆栈聚合，传入堆栈对象throwable"),
    CONTENT("根据内容聚合，无堆栈的错误就根据内容聚合");

    private String description;

    AggregationType(String description) {
        this.description = description;
    }
}
