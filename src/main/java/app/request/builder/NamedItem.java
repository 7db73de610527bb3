/*
 * Serializable item identified by a name, with an optional description and a Session of
 * attributes. The constructors set the name and, optionally, the attributes and description;
 * anything not passed starts null. getOrCreateAttributes creates a Session on first call and
 * stores it, so callers can add to the returned object and see the change on later calls, whereas
 * getAttributes may return null.
 */
package app.request.builder;

import app.query.Session;

import java.io.Serializable;

public class NamedItem implements Serializable {
    private static final long serialVersionUID = 7218201600361155091L;

    private String name;
    private String description;
    private Session attributes;

    public NamedItem(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public Session getAttributes() {
        return attributes;
    }

    public NamedItem withDescription(String description) {
        this.description = description;
        return this;
    }

    public String currentDescription() {
        return description;
    }

    public NamedItem withName(String name) {
        this.name = name;
        return this;
    }

    public String currentName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAttributes(Session attributes) {
        this.attributes = attributes;
    }

    public NamedItem withAttributes(Session attributes) {
        this.attributes = attributes;
        return this;
    }

    /**
     * If setAttributes(null) runs after this, the next call makes a fresh Session and the one
     * handed out earlier is no longer attached.
     */
    public Session getOrCreateAttributes() {
        if (this.attributes == null) {
            this.attributes = new Session();
        }
        return this.attributes;
    }

    public NamedItem(String name, Session attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    /**
     * Argument order is name, attributes, description, which differs from the field order above.
     */
    public NamedItem(String name, Session attributes, String description) {
        this.name = name;
        this.attributes = attributes;
        this.description = description;
    }
}
