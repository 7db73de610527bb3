/*
 * Holds one key, group and value as a mutable, serializable bean. Each with-method calls the
 * matching setter and returns this so calls chain, and each field has two getters that return the
 * same stored reference.
 */
package app.query;

import java.io.Serializable;

public class Attribute implements Serializable {

  private static final long serialVersionUID = -1996366699438984171L;

  private String key;
  private String group;
  private Object value;

  public Attribute() {}

  public Attribute withKey(String key) {
    setKey(key);
    return this;
  }

  public String getKey() {
    return this.key;
  }

  public String getKeyText() {
    return key;
  }

  public String getGroup() {
    return group;
  }

  public Object getValue() {
    return value;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setGroup(String group) {
    this.group = group;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public Attribute withGroup(String group) {
    setGroup(group);
    return this;
  }

  public String getGroupName() {
    return group;
  }

  /**
   * Writes the literal "default" over any group set earlier; a later withGroup or setGroup call
   * replaces it again.
   */
  public Attribute withDefaultGroup() {
    setGroup("default");
    return this;
  }

  public Attribute withValue(Object value) {
    setValue(value);
    return this;
  }

  public Object getValueRef() {
    return value;
  }
}
