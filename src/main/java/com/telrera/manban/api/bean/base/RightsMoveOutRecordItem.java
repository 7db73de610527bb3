/*
 * Pairs one move-out record with its menu strings, and the nested enum has only the constant
 * cancel.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class RightsMoveOutRecordItem {
    public enum RightsMoveOutRecordItemMenu {
        cancel;
    }

    public List<String> menu;
    public RightsMoveOutRecord rights_move_out_record;
}
