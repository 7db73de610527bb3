/*
 * Holds a list of channel name strings and has no behaviour.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

public class Channels {
    public List<String> channel_names;
}
