/*
 * Serializable holder of a Double array that the constructor fills with its four arguments in
 * order, nulls included. withSamples and setSamples replace the array by reference with one of any
 * length, so code reading samples cannot assume four entries afterward.
 */
package app.request.builder;

import java.io.Serializable;

public class QuadValues implements Serializable {
    private static final long serialVersionUID = 3593085721806381731L;

    private Double[] samples;

    public QuadValues(Double first, Double second, Double third, Double fourth) {
        this.samples = new Double[4];
        this.samples[0] = first;
        this.samples[1] = second;
        this.samples[2] = third;
        this.samples[3] = fourth;
    }

    public Double[] getSamples() {
        return samples;
    }

    public void setSamples(Double[] samples) {
        this.samples = samples;
    }

    public QuadValues withSamples(Double[] samples) {
        this.samples = samples;
        return this;
    }

    public Double[] currentSamples() {
        return samples;
    }
}
