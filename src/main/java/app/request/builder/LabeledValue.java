/*
 * Serializable pair of a String label and an arbitrary value, both replaceable after construction
 * through chaining with-methods or void setters; get- and current-prefixed readers return the same
 * field.
 */
package app.request.builder;

import java.io.Serializable;

public class LabeledValue implements Serializable {
    private static final long serialVersionUID = -2573889018261931162L;

    private String label;
    private Object value;

    /**
     * Neither argument is checked, so both label and value may be null.
     */
    public LabeledValue(String label, Object value) {
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public Object getValue() {
        return value;
    }

    public LabeledValue withLabel(String label) {
        this.label = label;
        return this;
    }

    public String currentLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public LabeledValue withValue(Object value) {
        this.value = value;
        return this;
    }

    public Object currentValue() {
        return value;
    }
}
