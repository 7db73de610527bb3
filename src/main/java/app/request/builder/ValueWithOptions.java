/*
 * Serializable wrapper that pairs an arbitrary value with optional Headers and Settings2. The
 * constructors cover the value alone, with settings, with headers, or with both; whichever is not
 * passed starts null. getOrCreateHeaders and getOrCreateSettings each create their object on first
 * call and store it, so a caller can fill headers or settings in place without checking for null.
 * getHeaders and getSettings may still return null.
 */
package app.request.builder;

import app.query.Headers;
import app.request.Settings2;

import java.io.Serializable;

public class ValueWithOptions implements Serializable {
    private static final long serialVersionUID = -3295595963653443202L;

    private Object value;
    private Headers headers;
    private Settings2 settings;

    public ValueWithOptions(Object value) {
        this.value = value;
    }

    public Headers getHeaders() {
        return headers;
    }

    public Settings2 getSettings() {
        return settings;
    }

    public Object getValue() {
        return value;
    }

    public ValueWithOptions withHeaders(Headers headers) {
        this.headers = headers;
        return this;
    }

    public Headers getOrCreateHeaders() {
        if (this.headers == null) {
            this.headers = new Headers();
        }
        return this.headers;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setSettings(Settings2 settings) {
        this.settings = settings;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Settings2 getOrCreateSettings() {
        if (this.settings == null) {
            this.settings = new Settings2();
        }
        return this.settings;
    }

    public ValueWithOptions withSettings(Settings2 settings) {
        this.settings = settings;
        return this;
    }

    public ValueWithOptions withValue(Object value) {
        this.value = value;
        return this;
    }

    public Object currentValue() {
        return value;
    }

    /**
     * A call such as new ValueWithOptions(v, null) does not compile, because null fits both this
     * overload and the Headers one; cast the null to Settings2 or Headers to pick one.
     */
    public ValueWithOptions(Object value, Settings2 settings) {
        this.value = value;
        this.settings = settings;
    }

    /**
     * Argument order is settings before headers; both are stored by reference.
     */
    public ValueWithOptions(Object value, Settings2 settings, Headers headers) {
        this.value = value;
        this.settings = settings;
        this.headers = headers;
    }

    public ValueWithOptions(Object value, Headers headers) {
        this.value = value;
        this.headers = headers;
    }
}
