/*
 * Serializable wrapper that attaches a Session of attributes to an arbitrary value. The
 * one-argument constructor leaves attributes null; getOrCreateAttributes then creates and keeps a
 * Session, so later calls return the same one. readValue and getValue return the same field.
 */
package app.request.builder;

import app.query.Session;

import java.io.Serializable;

public class TaggedValue implements Serializable {
    private static final long serialVersionUID = -6515942952591477027L;

    private Object value;
    private Session attributes;

    public TaggedValue(Object value) {
        this.value = value;
    }

    public Session getAttributes() {
        return attributes;
    }

    public Object getValue() {
        return value;
    }

    public void setAttributes(Session attributes) {
        this.attributes = attributes;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public TaggedValue withAttributes(Session attributes) {
        this.attributes = attributes;
        return this;
    }

    public Session getOrCreateAttributes() {
        if (this.attributes == null) {
            this.attributes = new Session();
        }
        return this.attributes;
    }

    public TaggedValue withValue(Object value) {
        this.value = value;
        return this;
    }

    public Object readValue() {
        return value;
    }

    /**
     * Stores the given Session by reference, so changes made to it after construction show through
     * getAttributes.
     */
    public TaggedValue(Object value, Session attributes) {
        this.value = value;
        this.attributes = attributes;
    }
}
