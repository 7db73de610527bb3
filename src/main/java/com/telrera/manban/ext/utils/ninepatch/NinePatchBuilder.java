package com.telrera.manban.ext.utils.ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Builds a NinePatch chunk in memory from stretch ranges, so a plain Bitmap can stretch without a
 * .9.png border.
 */
public class NinePatchBuilder {
    /**
     * Values are pixel offsets kept in call order, in start/end pairs, with no sorting or merging.
     * Add ranges left to right (top to bottom for yDivs).
     */
    private ArrayList<Integer> xDivs = new ArrayList<Integer>();
    private ArrayList<Integer> yDivs = new ArrayList<Integer>();
    int width;
    int height;
    Bitmap bitmap;
    Resources res;

    /**
     *
     * Constructor for builder class
     * @param srcImage The source image to build a NinePatch from
     */
    public NinePatchBuilder(Resources res, Bitmap srcImage) {
        width = srcImage.getWidth();
        height = srcImage.getHeight();
        bitmap = srcImage;
        this.res = res;
    }

    /**
     * Divide the X axis so that the center piece (which stretches when viewed) is a fraction of the full width of the bitmap
     *
     * @param percentage Float value between 0.0 and 1.0 indicating the fraction of the bitmap width to set the central piece to
     */
    public NinePatchBuilder centerXByPercent(float percentage){
        // Example: width 101, percentage 0.5 gives centerWidth 50, mid 25 and divs 25 and 75. The
        // odd pixel goes to the right edge.
        int centerWidth = (int)(width*percentage);
        int mid = (width-centerWidth)/2;
        xDivs.add(mid);
        xDivs.add(mid+centerWidth);
        return this;
    }

    /**
     * Divide the X by creating a center piece of a certain width
     *
     * @param width Desired center piece's width in pixels
     */
    public NinePatchBuilder centerXByPixels(int width){
        int mid = (this.width-width)/2;
        xDivs.add(mid);
        xDivs.add(mid+width);
        return this;
    }

    /**
     * Shortcut method to quickly add a stretchable range defined by a percentage
     * @param start Float between 0.0 and 1.0, defines the start of the stretchable range
     * @param width Float between 0.0 and 1.0, defines the width of the stretchable range
     */
    public NinePatchBuilder addXRangeByPercent(float start, float width){
        // Start and width are truncated separately. For example, width 10 with (0.25, 0.25) gives
        // 2 and 4, while addXPercentBounds(0.25, 0.5) gives 2 and 5.
        xDivs.add((int)(start*this.width));
        xDivs.add((int)(start*this.width)+(int)(width*this.width));
        return this;
    }

    /**
     * Shortcut method to quickly add a stretchable range defined by number of pixels
     * @param start Integer that defines the start of the stretchable range in pixels
     * @param width Integer that defines the width of the stretchable range in pixels
     */
    public NinePatchBuilder addXRange(int start, int width){
        xDivs.add(start);
        xDivs.add(start+width);
        return this;
    }

    /**
     * Add a stretchable range defined by a percentage
     * @param start Float between 0.0 and 1.0, defines the start of the stretchable range
     * @param end Float between 0.0 and 1.0, defines the end of the stretchable range
     */
    public NinePatchBuilder addXPercentBounds(float start, float end){
        xDivs.add((int)(start*width));
        xDivs.add((int)(end*width));
        return this;
    }

    /**
     * Add a stretchable range defined by pixel coordinates
     * @param start Integer that defines the start of the stretchable range
     * @param end Integer that defines the end of the stretchable range
     */
    public NinePatchBuilder addXBounds(int start, int end){
        xDivs.add(start);
        xDivs.add(end);
        return this;
    }

    /**
     * Divide the Y axis so that the center piece (which stretches when viewed) is a fraction of the full height of the bitmap
     *
     * @param percentage Float value between 0.0 and 1.0 indicating the fraction of the bitmap length to set the central piece to
     */
    public NinePatchBuilder centerYByPercent(float percentage){
        int centerHeight = (int)(height*percentage);
        int mid = (height-centerHeight)/2;
        yDivs.add(mid);
        yDivs.add(mid+centerHeight);
        return this;
    }

    /**
     * Divide the Y axis by creating a center piece of a certain height
     *
     * @param height Desired center piece's height in pixels
     */
    public NinePatchBuilder centerYByPixels(int height){
        int mid = (this.height-height)/2;
        yDivs.add(mid);
        yDivs.add(mid+height);
        return this;
    }

    /**
     * Shortcut method to quickly add a stretchable range defined by a percentage
     * @param start Float between 0.0 and 1.0, defines the start of the stretchable range
     * @param height Float between 0.0 and 1.0, defines the height of the stretchable range
     */
    public NinePatchBuilder addYRangeByPercent(float start, float height){
        yDivs.add((int)(start*this.height));
        yDivs.add((int)(start*this.height)+(int)(height*this.height));
        return this;
    }

    /**
     * Shortcut method to quickly add a stretchable range defined by number of pixels
     * @param start Integer that defines the start of the stretchable range in pixels
     * @param height Integer that defines the height of the stretchable range in pixels
     */
    public NinePatchBuilder addYRange(int start, int height){
        yDivs.add(start);
        yDivs.add(start+height);
        return this;
    }

    /**
     * Add a stretchable range defined by a percentage
     * @param start Float between 0.0 and 1.0, defines the start of the stretchable range
     * @param end Float between 0.0 and 1.0, defines the end of the stretchable range
     */
    public NinePatchBuilder addYPercentBounds(float start, float end){
        yDivs.add((int)(start*height));
        yDivs.add((int)(end*height));
        return this;
    }

    /**
     * Add a stretchable range defined by pixel coordinates
     * @param start Integer that defines the start of the stretchable range
     * @param end Integer that defines the end of the stretchable range
     */
    public NinePatchBuilder addYBounds(int start, int end){
        yDivs.add(start);
        yDivs.add(end);
        return this;
    }

    /**
     * Method to turn the builder based bitmap into a stretchable NinePatchDrawable
     * @return NinePatchDrawable that can now be given to any ImageView to be displayed
     */
    public NinePatchDrawable toDrawable() {
        NinePatch patch = toNinePatch();
        if(patch != null)
            return new NinePatchDrawable(res, patch);
        return null;
    }

    /**
     * Method to turn the builder based bitmap into a byte array that can be attached to a regular NinePatchDrawable
     * @return byte array that represents the NinePatch layout
     */
    public byte[] toChunk() {
        // With no ranges added, the whole axis stretches. These defaults stay in the list, so
        // later ranges are appended after them.
        if(xDivs.size() == 0){
            xDivs.add(0);
            xDivs.add(width);
        }
        if(yDivs.size() == 0){
            yDivs.add(0);
            yDivs.add(height);
        }

        // The header is 4 count bytes plus 7 ints, which makes 8 ints. Example: 2 xDivs and 2
        // yDivs give (8+2+2+9)*4 = 84 bytes.
        ByteBuffer buffer = ByteBuffer.allocate((8+xDivs.size()+yDivs.size()+9)*4).order(ByteOrder.nativeOrder());
        buffer.put((byte)0x01); // was translated
        // Counts are written as single bytes, so each list must stay within one byte's range.
        buffer.put((byte)xDivs.size());
        buffer.put((byte)yDivs.size());
        // This is the fixed count of 9 colour entries written at the end.
        buffer.put((byte)9);

        buffer.putInt(0);    // skip
        buffer.putInt(0);

        buffer.putInt(0);    // pad
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);

        // This int is the colour-array offset field, left at zero.
        buffer.putInt(0);

        for(Integer i:xDivs){
            buffer.putInt(i);
        }
        for(Integer i:yDivs){
            buffer.putInt(i);
        }
        for (int i = 0; i < 9; i++){
            buffer.putInt(0x1); // technically determine color, but we already know its 1
        }

        return buffer.array();
    }

    /**
     * Method to turn the builder based bitmap into a NinePatch that can be sent back to the callee.
     *  Usually this isn't used, and instead toDrawable() is called.
     * @return NinePatch derived from the recieved image
     */
    public NinePatch toNinePatch(){
        byte[] chunk = toChunk();
        if(bitmap != null){
            return new NinePatch(bitmap, chunk, null);
        }
        return null;
    }
}
