/*
 * Keeps a 3x3 float matrix for 2D coordinate transforms, with copy, multiply and an inverse for
 * scale and translation. getValues and copy hand out fresh arrays, so callers cannot change data
 * through them.
 */
package com.telrera.manban.ui.frame.utils;

/**
 * 仿照Android的Matrix类,用于对二维坐标转换，主要用于随意角度旋转裁切。根据需要，逐步加入其他函数
 */

public class Matrix3 {

    /**
     * Row-major: entries 0 and 4 are the scales, 2 and 5 the translations, 6 to 8 the last row.
     */
    private float[] data = new float[9];

    public Matrix3() {
        super();
    }

    public Matrix3(float[] values) {
        this();
        setValues(values);
    }

    public Matrix3 copy() {
        return new Matrix3(getValues());
    }

    public float[] getValues() {
        float[] values = new float[9];
        System.arraycopy(this.data, 0, values, 0, 9);
        return values;
    }

    /**
     * Reads only the scales and translations, so the result is the inverse only when entries 1, 3,
     * 6 and 7 are 0 and entry 8 is 1. Scale 2 with translation 10 gives scale 0.5 and translation
     * -5; a zero scale gives infinity.
     */
    public Matrix3 inverseMatrix() {
        float[] mValues = this.copy().getValues();
        float mScaleX = mValues[0];
        float mScaleY = mValues[4];
        mValues[0] = 1 / mScaleX;
        mValues[1] = 0;
        mValues[2] = this.data[2] / mScaleX * -1;
        mValues[3] = 0;
        mValues[4] = 1 / mScaleY;
        mValues[5] = this.data[5] / mScaleY * -1;
        mValues[6] = 0;
        mValues[7] = 0;
        mValues[8] = 1.0f;
        return new Matrix3(mValues);
    }

    /**
     * Replaces this with this times m; both sides are copied first, so m may be this itself.
     */
    public void multiply(Matrix3 m) {
        float[] mv = this.copy().getValues();
        float[] nv = m.copy().getValues();
        data[0] = mv[0] * nv[0] + mv[1] * nv[3] + mv[2] * nv[6];
        data[1] = mv[0] * nv[1] + mv[1] * nv[4] + mv[2] * nv[7];
        data[2] = mv[0] * nv[2] + mv[1] * nv[5] + mv[2] * nv[8];
        data[3] = mv[3] * nv[0] + mv[4] * nv[3] + mv[5] * nv[6];
        data[4] = mv[3] * nv[1] + mv[4] * nv[4] + mv[5] * nv[7];
        data[5] = mv[3] * nv[2] + mv[4] * nv[5] + mv[5] * nv[8];
        data[6] = mv[6] * nv[0] + mv[7] * nv[3] + mv[8] * nv[6];
        data[7] = mv[6] * nv[1] + mv[7] * nv[4] + mv[8] * nv[7];
        data[8] = mv[6] * nv[2] + mv[7] * nv[5] + mv[8] * nv[8];
    }

    public void println() {
        System.out.println("data--->" + data[0] + "  " + data[1] + "  " + data[2]);
        System.out.println("              " + data[3] + "  " + data[4] + "  " + data[5]);
        System.out.println("              " + data[6] + "  " + data[7] + "  " + data[8]);
    }

    /**
     * Copies as many entries as given: fewer than 9 leave the rest unchanged, more than 9 throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setValues(float[] values) {
        for (int i = 0, l = values.length; i < l; i++) {
            data[i] = values[i];
        }
    }
}
