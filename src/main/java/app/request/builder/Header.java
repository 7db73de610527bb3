/*
 * Serializable key-value pair with an optional Boolean flag. The two-argument constructor leaves
 * flag null, so getFlag returns null rather than false until withFlag or setFlag runs. value
 * accepts any Object and is stored by reference; get- and current-prefixed readers return the same
 * field.
 */
package app.request.builder;

import java.io.Serializable;

public class Header implements Serializable {
    private static final long serialVersionUID = 7814199168511760158L;

    private String key;
    private Object value;
    /**
     * Null until set; unboxing it directly in a condition throws NullPointerException.
     */
    private Boolean flag;

    public Header(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Boolean getFlag() {
        return flag;
    }

    public Object getValue() {
        return value;
    }

    public Header withKey(String key) {
        this.key = key;
        return this;
    }

    public String currentKey() {
        return key;
    }

    public Header withFlag(Boolean flag) {
        this.flag = flag;
        return this;
    }

    public Boolean currentFlag() {
        return flag;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Header withValue(Object value) {
        this.value = value;
        return this;
    }

    public Object currentValue() {
        return value;
    }

    public Header(String key, Object value, Boolean flag) {
        this.key = key;
        this.value = value;
        this.flag = flag;
    }
}
