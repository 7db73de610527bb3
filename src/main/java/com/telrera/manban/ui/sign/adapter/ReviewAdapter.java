/*
 * Binds review rows into a sectioned, multi-type list: header rows get their title in convertHead,
 * and every other row is sent by view type to a text or image layout using either the l or the r
 * view ids. Each content row fills its content view, loads the author's avatar through initHeader,
 * and registers its content view for long-clicks (and, for images, clicks) so the owning screen
 * can react through the adapter's child listeners.
 */
package com.telrera.manban.ui.sign.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.sign.sectionEntries.ReviewEntries;

import com.orhanobut.logger.Logger;

import java.util.List;

public class ReviewAdapter extends BaseSectionMultiItemQuickAdapter<ReviewEntries, BaseViewHolder> {

	/**
	 * layoutResId is handed to the base class; view types 3 to 7 are mapped to row layouts here,
	 * and convert switches on the same numbers.
	 */
	public ReviewAdapter(int layoutResId, List<ReviewEntries> data) {
		super(layoutResId, data);
		addItemType( 3 , R.layout.item_lv_review_headr );
		addItemType( 4 , R.layout.item_lv_l_review_text );
		addItemType( 5 , R.layout.item_lv_l_review_image );
		addItemType( 6 , R.layout.item_lv_r_review_text );
		addItemType( 7 , R.layout.item_lv_r_review_image );
	}

	@Override
	protected void convert( BaseViewHolder helper , ReviewEntries item ) {
		// Section entries carry their payload in t; rows without one are left unbound instead of
		// failing on t.content.
		if ( item == null || item.t == null ) {
			return;
		}
		switch ( helper.getItemViewType()  ) {
			case 4:
				// Null or empty content becomes an empty string, so each bind replaces whatever
				// text the view held.
				helper.setText( R.id.tv_l_review_text_content , TextUtils.isEmpty( item.t.content ) ? "" : item.t.content );
				initHeader(helper , item.t.user , R.id.iv_l_head_portrait);

				helper.addOnLongClickListener( R.id.tv_l_review_text_content );

				break;
			case 5:

				// Both image types load image_uri with the same fixed size arguments; types 4 and
				// 6 are their text counterparts.
				ImageLoader2.loadImageDp( helper.getView(R.id.iv_l_review_image_content), item.t.image_uri, 109, 164, 8 );

				initHeader( helper , item.t.user , R.id.iv_l_head_portrait );

				helper.addOnLongClickListener( R.id.iv_l_review_image_content )
						.addOnClickListener( R.id.iv_l_review_image_content );

				break;

			case 6:
				helper.setText( R.id.tv_r_review_text_content , item.t.content != null ? item.t.content : "" );

				initHeader( helper , item.t.user , R.id.iv_r_head_portrait );

				helper.addOnLongClickListener( R.id.tv_r_review_text_content );

				break;

			case 7:
				ImageLoader2.loadImageDp( helper.getView(R.id.iv_r_review_image_content), item.t.image_uri, 109, 164, 8 );

				initHeader( helper , item.t.user , R.id.iv_r_head_portrait );

				helper.addOnLongClickListener( R.id.iv_r_review_image_content )
						.addOnClickListener( R.id.iv_r_review_image_content );

				break;
			// Types not listed above only log an error and leave the row as inflated.
			default:
				Logger.e("意外请处理" );
		}
	}

	private void initHeader( BaseViewHolder helper, Teacher user , @IdRes int headIconId ) {
		// Falls back to a fixed placeholder drawable when there is no user or no avatar URI, so
		// each bind sets the head image one way or the other.
		if ( user == null || TextUtils.isEmpty(user.avatar_uri) ) {
			helper.setImageResource( headIconId  , R.drawable.circle_dae7fc_13dp );
		} else {
			ImageLoader2.loadPlainImage((ImageView) helper.getView(headIconId), user.avatar_uri, 40 );
		}
	}

	@Override
	protected void convertHead( BaseViewHolder helper , ReviewEntries item ) {
		helper.setText( R.id.tv_review_header , item.header );
	}
}
