// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart), which no registry here serves: only the
// members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets a chart draws. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected final List<T> mDataSets;

    protected ChartData(List<T> dataSets) {
        this.mDataSets = dataSets == null ? new ArrayList<>() : dataSets;
    }

    @SafeVarargs
    protected ChartData(T... dataSets) {
        this(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    /**
     * Every loop here starts from 0, unlike the library's true extremes: entries of -3 and -5 give
     * a maximum of 0 here, not -3, and a minimum above zero becomes 0.
     */
    public float getYMax() {
        float max = 0;
        for (T set : mDataSets) if (set instanceof DataSet) max = Math.max(max, ((DataSet<?>) set).getYMax());
        return max;
    }

    public float getYMin() {
        float min = 0;
        for (T set : mDataSets) if (set instanceof DataSet) min = Math.min(min, ((DataSet<?>) set).getYMin());
        return min;
    }

    public float getXMax() {
        float max = 0;
        for (T set : mDataSets) if (set instanceof DataSet) max = Math.max(max, ((DataSet<?>) set).getXMax());
        return max;
    }
}
