// Stand-in for the fork of Android Week View (com.github.alamkanak:android-week-view) that this app was built with,
// which no registry here serves (the served 1.2.6 lacks the fork's members): only the members this app calls.
package com.alamkanak.weekview;

import android.graphics.Shader;

import java.util.Calendar;

/** One event drawn on the week view: its time span, name, colour and the fork's styling (fill, stroke, tiled drawable, text colour). */
public class WeekViewEvent {
    private final long id;
    private final String name;
    private final String location;
    private final Calendar startTime;
    private final Calendar endTime;
    private final boolean allDay;
    private final int color;
    private Integer fillColor;
    private boolean drawStroke;
    private int backgroundResource;
    private Shader.TileMode tileModeX = Shader.TileMode.CLAMP;
    private Shader.TileMode tileModeY = Shader.TileMode.CLAMP;
    private int textColor = 0xFFFFFFFF;

    public WeekViewEvent(long id, String name, String location, Calendar startTime, Calendar endTime, boolean allDay, int color) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.startTime = startTime;
        this.endTime = endTime;
        this.allDay = allDay;
        this.color = color;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public boolean isAllDay() {
        return allDay;
    }

    /** The event's colour: the fill unless a fill colour or a drawable is set, else the stroke. */
    public int getColor() {
        return color;
    }

    /** A fill that replaces the colour (null: the colour, or the drawable when one is set). */
    public void setFillColor(Integer fillColor) {
        this.fillColor = fillColor;
    }

    public Integer getFillColor() {
        return fillColor;
    }

    /** Draws the event's outline in its colour. */
    public void setDrawStroke(boolean drawStroke) {
        this.drawStroke = drawStroke;
    }

    public boolean isDrawStroke() {
        return drawStroke;
    }

    /** A drawable resource painted over the colour with the tile modes below (0: none). */
    public void setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }

    public void setTileModeX(Shader.TileMode tileModeX) {
        this.tileModeX = tileModeX;
    }

    public Shader.TileMode getTileModeX() {
        return tileModeX;
    }

    public void setTileModeY(Shader.TileMode tileModeY) {
        this.tileModeY = tileModeY;
    }

    public Shader.TileMode getTileModeY() {
        return tileModeY;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
