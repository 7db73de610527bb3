/*
 * Serializable holder of a name, a low and a high Integer and arbitrary data, each with chaining
 * with-methods, void setters and get- and current-prefixed readers. Neither constructor nor setter
 * relates low to high or rejects null, so new RangeHolder(5, 2) stores low 5 and high 2 unchanged.
 */
package app.request.builder;

import java.io.Serializable;

public class RangeHolder implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private Integer low;
    private Integer high;
    private Object data;

    /**
     * Leaves name, low, high and data all null.
     */
    public RangeHolder() {

    }

    public RangeHolder withData(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }

    public RangeHolder withHigh(Integer high) {
        this.high = high;
        return this;
    }

    public Integer getHigh() {
        return high;
    }

    public Object currentData() {
        return data;
    }

    public Integer currentHigh() {
        return high;
    }

    public String getName() {
        return name;
    }

    public Integer getLow() {
        return low;
    }

    public RangeHolder withName(String name) {
        this.name = name;
        return this;
    }

    public String currentName() {
        return name;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setHigh(Integer high) {
        this.high = high;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLow(Integer low) {
        this.low = low;
    }

    public RangeHolder withLow(Integer low) {
        this.low = low;
        return this;
    }

    public Integer currentLow() {
        return low;
    }

    public RangeHolder(Integer low, Integer high) {
        this.low = low;
        this.high = high;
    }
}
