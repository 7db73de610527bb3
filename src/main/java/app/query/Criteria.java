/*
 * Carries a label, an integer priority and a Scope as a mutable, serializable bean. With-methods
 * route through the setters and return this for chaining, and LimitedCriteria extends it with a
 * tag and a Bound.
 */
package app.query;

import app.request.model.Scope;

import java.io.Serializable;

public class Criteria implements Serializable {

  private static final long serialVersionUID = -547421614869188616L;

  private String label;
  /**
   * Boxed, so null means no priority was set; comparing or unboxing it needs a null check first.
   */
  private Integer priority;
  private Scope scope;

  public Criteria() {}

  public Criteria withScope(Scope scope) {
    setScope(scope);
    return this;
  }

  public Criteria withLabel(String label) {
    setLabel(label);
    return this;
  }

  public String getLabel() {
    return this.label;
  }

  public Criteria withPriority(Integer priority) {
    setPriority(priority);
    return this;
  }

  public Integer getPriority() {
    return this.priority;
  }

  public String getLabelText() {
    return label;
  }

  public Integer getPriorityValue() {
    return priority;
  }

  public Scope getScope() {
    return scope;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setPriority(Integer priority) {
    this.priority = priority;
  }

  public void setScope(Scope scope) {
    this.scope = scope;
  }

  public Scope getScopeRef() {
    return scope;
  }
}
