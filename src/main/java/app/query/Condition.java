/*
 * Bundles a name, description, weight, Settings2 context and Operator into one mutable,
 * serializable bean, settable through plain setters or through with-methods that return this for
 * chaining. Each field has two getters that return the same stored reference, so either can be
 * used interchangeably.
 */
package app.query;

import app.request.model.Operator;
import app.request.model.Settings2;

import java.io.Serializable;

public class Condition implements Serializable {

  private static final long serialVersionUID = 1L;

  private String name;
  private Settings2 context;
  private Operator operator;
  private String description;
  /**
   * Boxed Double, so an unset weight is null, and unboxing it into a double throws
   * NullPointerException.
   */
  private Double weight;

  public Condition() {}

  public Condition withName(String name) {
    setName(name);
    return this;
  }

  public String getName() {
    return this.name;
  }

  public Condition withDescription(String description) {
    setDescription(description);
    return this;
  }

  public String getDescription() {
    return this.description;
  }

  public Condition withWeight(Double weight) {
    setWeight(weight);
    return this;
  }

  public Double getWeight() {
    return this.weight;
  }

  public Settings2 getContext() {
    return this.context;
  }

  /**
   * Assigns the field directly instead of calling setContext, so a subclass overriding setContext
   * is not consulted here; withOperator does the same with the operator field.
   */
  public Condition withContext(Settings2 context) {
    this.context = context;
    return this;
  }

  public Operator getOperator() {
    return this.operator;
  }

  public Condition withOperator(Operator operator) {
    this.operator = operator;
    return this;
  }

  public String getNameText() {
    return name;
  }

  public String getDescriptionText() {
    return description;
  }

  public Double getWeightValue() {
    return weight;
  }

  public Settings2 getContextValue() {
    return context;
  }

  public Operator getOperatorValue() {
    return operator;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setWeight(Double weight) {
    this.weight = weight;
  }

  public void setContext(Settings2 context) {
    this.context = context;
  }

  public void setOperator(Operator operator) {
    this.operator = operator;
  }
}
