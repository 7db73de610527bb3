/*
 * Adds a tag and a Bound to the inherited label, priority and scope. Its own with-methods return
 * LimitedCriteria, but inherited ones such as withScope return Criteria, so a chain should set tag
 * and bound first.
 */
package app.query;

import app.request.model.Bound;

public class LimitedCriteria extends Criteria {

  private String tag;
  private Bound bound;

  public LimitedCriteria() {}

  public Bound getBound() {
    return this.bound;
  }

  public LimitedCriteria withBound(Bound bound) {
    this.bound = bound;
    return this;
  }

  public LimitedCriteria withTag(String tag) {
    this.tag = tag;
    return this;
  }

  public String getTag() {
    return this.tag;
  }

  public Bound getBoundRef() {
    return bound;
  }

  public String getTagText() {
    return tag;
  }

  public void setBound(Bound bound) {
    this.bound = bound;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }
}
