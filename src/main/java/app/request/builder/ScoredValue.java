/*
 * Pairs a Double score with an arbitrary payload, both replaceable through chaining with-methods
 * or void setters. It does not implement Serializable, unlike Header or RangeHolder. Its only
 * constructor takes both values, though either may be null.
 */
package app.request.builder;

public class ScoredValue {
    private Double score;
    private Object payload;

    public ScoredValue withPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    public Object getPayload() {
        return payload;
    }

    public Object currentPayload() {
        return payload;
    }

    public Double getScore() {
        return score;
    }

    public ScoredValue withScore(Double score) {
        this.score = score;
        return this;
    }

    public Double currentScore() {
        return score;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public ScoredValue(Double score, Object payload) {
        this.score = score;
        this.payload = payload;
    }
}
