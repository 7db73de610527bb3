/*
 * Builds a two-level expandable filter list: LevelZeroItem rows are headers whose children are
 * LevelOneItem rows with a checkbox. Each item's getItemType picks a layout registered in the
 * constructor, and convert casts the item back to its class by that type, so each item class must
 * report the type that matches it. Checkbox rows take text and check state from a teacher when one
 * is set, otherwise from label and firstCheck.
 */
package com.telrera.manban.ui.sign.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.user_old.Teacher;

import java.util.List;

public class FilterAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
  public static final int TYPE_LEVEL_0 = 0;
  public static final int TYPE_LEVEL_1 = 1;

  public FilterAdapter(List<MultiItemEntity> data) {
    super(data);
    addItemType(TYPE_LEVEL_0, R.layout.item_lv_filter_by);
    addItemType(TYPE_LEVEL_1, R.layout.item_lv_filter_by_checkbox);
  }

  @Override
  protected void convert(BaseViewHolder helper, MultiItemEntity item) {
    switch (helper.getItemViewType()) {
      case TYPE_LEVEL_0:
        LevelZeroItem levelZero = (LevelZeroItem) item;
        helper.setText(R.id.tv_level_zero, levelZero.label);
        break;
      case TYPE_LEVEL_1:
        final LevelOneItem levelOne = (LevelOneItem) item;
        // A teacher takes precedence over label. Rows built only from classRoom get empty text and
        // their initial check state.
        if (levelOne.teacher != null) {
          helper.setText(R.id.tv_level_one_str, levelOne.teacher.name);
          // The box reflects the teacher's own isChecked flag, not firstCheck.
          helper.setChecked(R.id.cb_check, levelOne.teacher.isChecked);
        } else if (levelOne.label != null) {
          helper.setText(R.id.tv_level_one_str, levelOne.label);
          helper.setChecked(R.id.cb_check, levelOne.firstCheck);
        } else {
          helper.setText(R.id.tv_level_one_str, "");
          helper.setChecked(R.id.cb_check, levelOne.firstCheck);
        }
        break;
    }
  }

  /**
   * Header row whose item type and expandable level are both 0, placing it at the top of the tree.
   */
  public static class LevelZeroItem extends AbstractExpandableItem<LevelOneItem> implements MultiItemEntity {
    String label;

    public LevelZeroItem(String label) {
      this.label = label;
    }

    @Override
    public int getItemType() {
      return TYPE_LEVEL_0;
    }

    @Override
    public int getLevel() {
      return TYPE_LEVEL_0;
    }
  }

  /**
   * Checkbox row at type and level 1. The three constructors fill separate fields: label with
   * strTag and firstCheck, or a teacher, or a classRoom; firstCheck stays false for the last two.
   */
  public static class LevelOneItem extends AbstractExpandableItem implements MultiItemEntity {

    public String strTag;
    public boolean firstCheck;
    public Teacher teacher;
    public Object classRoom;
    String label;

    public LevelOneItem(String label, String strTag, boolean firstCheck) {
      this.label = label;
      this.strTag = strTag;
      this.firstCheck = firstCheck;
    }

    public LevelOneItem(Teacher teacher) {
      this.teacher = teacher;
    }

    public LevelOneItem(Object classRoom) {
      this.classRoom = classRoom;
    }

    @Override
    public int getItemType() {
      return TYPE_LEVEL_1;
    }

    @Override
    public int getLevel() {
      return TYPE_LEVEL_1;
    }
  }
}
