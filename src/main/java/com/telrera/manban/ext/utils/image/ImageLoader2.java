/*
 * Sends images to Glide for ImageViews from URLs, resource ids, files and Base64 text, with
 * color-resource placeholders, pixel size overrides and rounded-corner or caller-supplied
 * transforms. Many URL loaders first rewrite the address: loadSizedImage, loadThumbnail and
 * loadImageOrHide append an "@...h_...w_" suffix, buildResizeUrl and buildVideoSnapshotUrl append
 * an x-oss-process query, and the rewritten string is loaded through loadImageWhite or
 * loadVideoThumb. Many methods convert dp arguments with DeviceUtils.dpToPx, while others such as
 * loadImageRadius, loadResRounded and loadSizedImage take pixels as given. getRoundedBitmap and
 * getBitmapSync block on a Glide future; the class keeps no state besides one constant.
 */
package com.telrera.manban.ext.utils.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.view.CustomCircleAvatarImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

/**
 * 用更统一的方式来使用glide, 集中更多的glide实现
 */
public class ImageLoader2
{
	/**
	 * Marker that loadAvatar looks for; the text after it in the decoded URL is shown as a user
	 * name instead of an image.
	 */
	public static final String LOCAL_IMAGE_PREFIX = "mlocal_image=";

	/**
	 * Uses the passed Context for Glide, shows base_bg while loading and on error, and
	 * dontTransform stops Glide from applying any fit or crop transform.
	 */
	public static void loadImage(Context context, ImageView targetImage, String imageUrl)
	{
		RequestOptions options = new RequestOptions()
				.placeholder(R.color.base_bg)
				.error(R.color.base_bg);

		Glide
				.with(context)
				.load(imageUrl)
				.apply(options)
				.dontTransform()
				.into(targetImage);
	}


	public static void loadResImage(ImageView targetImage, int resId)
	{
		RequestOptions options = new RequestOptions()
				.placeholder(R.color.base_bg)
				.error(R.color.base_bg);

		Glide
				.with(targetImage.getContext())
				.load(resId)
				.apply(options)
				.into(targetImage);
	}


	/**
	 * Forces the view visible first; the dp sizes become pixels and override makes Glide decode at
	 * that size rather than the view's measured size.
	 */
	public static void loadResImageSized(ImageView targetImage, int resId, int dpWidth, int dpHeight)
	{
		targetImage.setVisibility(View.VISIBLE);
		int widthDp = DeviceUtils.dpToPx(targetImage.getContext(), dpWidth);
		int heightDp = DeviceUtils.dpToPx(targetImage.getContext(), dpHeight);

		RequestOptions options = new RequestOptions()
				.placeholder(R.color.base_bg)
				.error(R.color.base_bg)
				.override(widthDp, heightDp);

		Glide
				.with(targetImage.getContext())
				.load(resId)
				.apply(options)
				.into(targetImage);
	}


	/**
	 * White placeholder and error color; this is where the rewritten URLs from loadSizedImage,
	 * loadThumbnail, loadImageOrHide and loadImageWithRgb end up.
	 */
	public static void loadImageWhite(ImageView targetImage, String imageUrl)
	{
		RequestOptions options = new RequestOptions()
				.placeholder(R.color.colorFFFFFF)
				.error(R.color.colorFFFFFF);

		Glide
				.with(targetImage.getContext())
				.load(imageUrl)
				.apply(options)
				.into(targetImage);
	}


	/**
	 * Same as loadImageWhite but with the dark color and no transform.
	 */
	public static void loadImageDark(ImageView targetImage, String imageUrl)
	{
		RequestOptions options = new RequestOptions()
				.placeholder(R.color.color222222)
				.error(R.color.color222222);

		Glide
				.with(targetImage.getContext())
				.load(imageUrl)
				.apply(options)
				.dontTransform()
				.into(targetImage);
	}


	/**
	 * 有可能不需要加载图片，就隐藏
	 *
	 * @param imageView
	 * @param url
	 * @param width
	 */
	public static void loadImageOrHide(ImageView imageView, String url, int width, int height)
	{
		// A null or empty url hides the view and returns before any Glide request, so whatever the
		// view showed before stays set on it.
		if (TextUtils.isEmpty(url))
		{
			imageView.setVisibility(View.GONE);
			return;
		}

		imageView.setVisibility(View.VISIBLE);

		int widthPx = DeviceUtils.dpToPx(imageView.getContext(), width);


		/* 图片宽高还要乘以屏幕密度 */
		int heightPx = DeviceUtils.dpToPx(imageView.getContext(), height);
		// Example: url "a.jpg" with width and height converting to 200 and 100 px gives
		// "a.jpg@100h_200w_1e_1c"; height comes before width.
		final String realUrl = url + "@" + heightPx + "h_" + widthPx + "w_1e_1c";
		ImageLoader2.loadImageWhite(imageView, realUrl);
	}


	/**
	 * All three dp values are converted and handed to loadLocalFile, so imageUrl is read as a
	 * local file path here.
	 */
	public static void loadImageSizedDp(ImageView targetImage, String imageUrl, int dpWidth, int dpHeight, int dpRound)
	{
		Context context = targetImage.getContext();
		int round = DeviceUtils.dpToPx(context, dpRound);
		int width = DeviceUtils.dpToPx(context, dpWidth);
		int height = DeviceUtils.dpToPx(context, dpHeight);
		loadLocalFile(targetImage, imageUrl, width, height, round);
	}


	/**
	 * Expects pixels and wraps imageUrl in a File; with round of zero or less only centerCrop is
	 * set before the size override.
	 */
	public static void loadLocalFile(ImageView targetImage, String imageUrl, int width, int height, int round)
	{
		RequestBuilder<Drawable> requestBuilder = Glide
				.with(targetImage.getContext())
				.load(new File(imageUrl))
				.centerCrop();

		if (round > 0)
		{
			requestBuilder = requestBuilder.transform(new RoundedCorners(round));
		}

		requestBuilder
				.override(width, height)
				.into(targetImage);
	}


	public static void loadResImageDefault(ImageView targetImage, int resId)
	{
		RequestOptions options = new RequestOptions()
				.placeholder(R.color.base_bg)
				.error(R.color.base_bg);

		// circleCropTransform crops the resource to a circle.
		Glide
				.with(targetImage.getContext())
				.load(resId)
				.apply(RequestOptions.circleCropTransform())
				.into(targetImage);
	}


	/**
	 * Same dp conversion as loadImageSizedDp, but imageUrl goes to loadImageRadius as a string
	 * model instead of a File.
	 */
	public static void loadImageDp(ImageView targetImage, String imageUrl, int dpWidth, int dpHeight, int dpRound)
	{
		Context context = targetImage.getContext();
		int round = DeviceUtils.dpToPx(context, dpRound);
		int width = DeviceUtils.dpToPx(context, dpWidth);
		int height = DeviceUtils.dpToPx(context, dpHeight);

		loadImageRadius(targetImage, imageUrl, width, height, round);
	}


	/**
	 * Converts the three dp values; roundMode is passed unchanged to RoundedCornersTransform.
	 */
	public static void loadRoundedImage(ImageView imageView, String imageUrl, int width, int height, int radiusDp, int roundMode)
	{
		Context context = imageView.getContext();
		int radius = DeviceUtils.dpToPx(context, radiusDp);
		int widthPx = DeviceUtils.dpToPx(context, width);
		int heightPx = DeviceUtils.dpToPx(context, height);

		Glide
				.with(context)
				.load(imageUrl)
				.centerCrop()
				.transform(new RoundedCornersTransform(radius, roundMode))
				.override(heightPx, widthPx)
				.into(imageView);
	}

	/**
	 * 加载并设置圆角+大小
	 *
	 * @param view
	 * @param resId
	 * @param width
	 * @param height
	 * @param round
	 */
	public static void loadResRounded(ImageView view, int resId, int width, int height, int round)
	{
		// Width, height and round are used as given, with no dp conversion; a round of zero or
		// less adds no rounded-corner transform.
		RequestBuilder<Drawable> req = Glide
				.with(view.getContext())
				.load(resId)
				.centerCrop();

		if (round > 0)
		{
			req = req.transform(new RoundedCorners(round));
		}

		req
				.override(height, width)
				.into(view);
	}


	/**
	 * 加载并设置圆角
	 *
	 * @param imageView
	 * @param imageUrl
	 * @param round
	 */
	public static void loadRounded(final ImageView imageView, String imageUrl, int round)
	{
		// Round is in pixels and there is no size override, so Glide sizes the image to the view.
		RequestBuilder<Drawable> req = Glide
				.with(imageView.getContext())
				.load(imageUrl)
				.centerCrop();

		if (round > 0)
		{
			req = req.transform(new RoundedCorners(round));
		}

		req.into(imageView);
	}


	/**
	 * Pixel counterpart of loadImageDp: every value is used as given, and round of zero or less
	 * keeps only centerCrop.
	 */
	public static void loadImageRadius(ImageView targetImage, String imageUrl, int width, int height, int round)
	{

		RequestBuilder<Drawable> requestBuilder = Glide
				.with(targetImage.getContext())
				.load(imageUrl)
				.centerCrop();

		if (round > 0)
		{
			requestBuilder = requestBuilder.transform(new RoundedCorners(round));
		}

		requestBuilder
				.override(width, height)
				.into(targetImage);
	}


	public static void loadImageWithColorRes(String imageUrl, int dpWidth, ImageView target, int radiusDp, int colorRes)
	{
		// Resolves the color resource to an ARGB int and splits out its 0 to 255 red, green and
		// blue parts; alpha is dropped.
		int color = ContextCompat.getColor(target.getContext(), colorRes);
		loadImageWithRgb(imageUrl, dpWidth, target, radiusDp, Color.red(color), Color.green(color), Color.blue(color));
	}

	public static void loadImageWithRgb(String imageUrl, int dpWidth, ImageView target, int radiusDp, int r, int g, int b)
	{
		// Builds the resize URL from the dp values, then shows it with white placeholder and error
		// colors.
		String url = buildResizeUrl(imageUrl, dpWidth, target.getContext(), radiusDp, r, g, b);
		loadImageWhite(target, url);
	}

	private static String buildResizeUrl(String imageUrl, int dpWidth, Context context, int radiusDp, int r, int g, int b)
	{
		StringBuilder urlBuilder = new StringBuilder();
		int width = DeviceUtils.dpToPx(context, dpWidth);
		int radius = DeviceUtils.dpToPx(context, radiusDp);
		// Example: imageUrl "a.jpg" with width converting to 120 px and radius to 16 px gives
		// "a.jpg?x-oss-process=image/resize,m_fixed,w_120,h_120/rounded-corners,r_16"; when
		// imageUrl already holds '?', '&' joins instead, and width fills both w and h.
		urlBuilder.append(imageUrl)
				.append(imageUrl.contains("?") ? "&" : "?")
				.append("x-oss-process=image/resize,m_fixed,w_")
				.append(width)
				.append(",h_")
				.append(width)
				.append("/rounded-corners,r_")
				.append(radius);

		return urlBuilder.toString();
	}


	public static void loadWhiteRoundedImage(String imageUrl, int dpWidth, ImageView target, int radiusDp)
	{
		// White as the RGB triple, 255 for each part.
		loadImageWithRgb(imageUrl, dpWidth, target, radiusDp, 255, 255, 255);
	}


	private static void loadColoredCornerImage(String imageUrl, int dpWidth, ImageView target, @org.jetbrains.annotations.NotNull String color, int radiusDp)
	{
		StringBuffer builder = new StringBuffer();
		int width = DeviceUtils.dpToPx(target.getContext(), dpWidth);
		int radius = DeviceUtils.dpToPx(target.getContext(), radiusDp);

		// Appends the query with a '?' separator, the pixel width for both numeric fields, the
		// color text as given and the pixel radius, then loads the result white.
		builder
				.append(imageUrl)
				.append("?x-oss-process=image/")
				.append("resize,")
				.append("m_lfit,")
				.append(String.format(Locale.US, "h_%d,2_%d,", width, width))
				.append("color_").append(color).append("")
				.append("/rounded-corners,")
				.append("r_").append(radius)
		;
		loadImageWhite(target, builder.toString());
	}


	public static void loadImageSized(ImageView targetImage, String imageUrl, int dpWidth, int dpHeight)
	{
		Context context = targetImage.getContext();
		int widthPx = DeviceUtils.dpToPx(context, dpWidth);
		int heightPx = DeviceUtils.dpToPx(context, dpHeight);

		// centerCrop with an override to the converted pixel size and no placeholder.
		Glide
				.with(context)
				.load(imageUrl)
				.centerCrop()
				.override(widthPx, heightPx)
				.into(targetImage);
	}


	/**
	 * 特殊处理mlocal_image=
	 *
	 * @param pmAvatar
	 * @param url
	 */
	public static void loadAvatar(CustomCircleAvatarImageView pmAvatar, String url, int icon_width)
	{
		// A URL holding the marker is URL-decoded and split on it; limit -1 keeps a trailing empty
		// part, so split[1] exists. Example: "x/mlocal_image=Tom" gives ["x/", "Tom"] and sets the
		// name "Tom", while "x/mlocal_image=" gives ["x/", ""] and falls back to an image load.
		if (!TextUtils.isEmpty(url) && url.contains(LOCAL_IMAGE_PREFIX))
		{
			String[] split = URLDecoder.decode(url).split(LOCAL_IMAGE_PREFIX, -1);
			String userName = split[1];
			if (!TextUtils.isEmpty(userName))
			{
				pmAvatar.setUserName(userName);
			}
			else
			{
				// The fallback loads the original, undecoded url.
				loadPlainImage(pmAvatar, url, icon_width);
			}
		}
		else
		{
			loadPlainImage(pmAvatar, url, icon_width);
		}
	}


	public static void loadImageFixedSize(ImageView imageView, String imageUrl, int width, int height)
	{
		int widthPx = DeviceUtils.dpToPx(imageView.getContext(), width);
		int heightPx = DeviceUtils.dpToPx(imageView.getContext(), height);

		// dp sizes are converted to pixels and passed as an override alongside the base_bg
		// placeholder and error color.
		Glide
				.with(imageView.getContext())
				.load(imageUrl)
				.apply(new RequestOptions().
						placeholder(R.color.base_bg)
						.error(R.color.base_bg)
						.override(widthPx, heightPx))
				.into(imageView);
	}


	public static void loadImageSimple(ImageView imageView, String imageUrl)
	{
		// Goes through loadVideoThumb, so imageUrl gets the video snapshot query with t_0, w_0 and
		// h_0 appended and no transform.
		loadVideoThumb(imageView, imageUrl, 0, 0, 0, null, 0);
	}

	/**
	 * 加载视频截帧
	 *
	 * @param targetImage
	 * @param imageUrl
	 * @param time
	 * @param width
	 * @param height
	 * @param transformation
	 * @param round
	 */
	public static void loadVideoThumb(ImageView targetImage, String imageUrl, long time, int width, int height,
									  BitmapTransformation transformation, int round)
	{
		// Example: "v.mp4" with time, width and height 0 becomes
		// "v.mp4?x-oss-process=video/snapshot,t_0,f_jpg,w_0,h_0,m_fast,ar_auto".
		String realImageUrl = buildVideoSnapshotUrl(imageUrl, time, width, height);

		RequestOptions baseOptions = new RequestOptions()
				.placeholder(R.color.base_bg)
				.error(R.color.base_bg);

		// Four cases, with round in pixels: round > 0 and a transformation gives the
		// transformation then RoundedCorners in one MultiTransformation; round > 0 alone gives
		// RoundedCorners; round of zero or less with a transformation gives that transformation
		// alone; neither gives dontTransform.
		RequestOptions options = round > 0
				? transformation == null
				? baseOptions.transform(new RoundedCorners(round))
				: baseOptions.transform(new MultiTransformation<>(transformation, new RoundedCorners(round)))
				: transformation == null
				? baseOptions.dontTransform()
				: baseOptions.transform(transformation);

		Glide
				.with(targetImage.getContext())
				.load(realImageUrl)
				.apply(options)
				.into(targetImage);
	}


	public static void loadVideoThumbWithTransform(ImageView targetImage, String imageUrl, BitmapTransformation transformation, int round)
	{
		// This wrapper converts round from dp; time and size are 0.
		loadVideoThumb(targetImage, imageUrl, 0, 0, 0, transformation, DeviceUtils.dpToPx(targetImage.getContext(), round));
	}


	/**
	 * 获取缩略图
	 *
	 * @param targetImage
	 * @param imageUrl
	 * @param dpWidth
	 * @param dpHeight
	 * @param round
	 */
	public static void loadThumbnail(ImageView targetImage, String imageUrl, int dpWidth, int dpHeight, int round)
	{
		// Only round is converted from dp; dpWidth and dpHeight go into the URL as given, which is
		// why loadThumbnailDp converts them beforehand.
		round = round > 0 ? DeviceUtils.dpToPx(targetImage.getContext(), round) : 0;

		StringBuilder sb = new StringBuilder();
		String mid = sb.append(imageUrl).append("@").append(dpHeight).append("h_").
				append(dpWidth).append("w_1e_1c|").toString();

		// Example: "a.jpg", width 80, height 60 and a round converting to 8 px gives
		// "a.jpg@60h_80w_1e_1c|8-2ci"; with round 0 the string ends at "1e_1c|".
		String url = round > 0 ? mid + (round + "-2ci") : mid;

		loadImageWhite(targetImage, url);
	}


	public static Bitmap decodeBase64Bitmap(String base64Data)
	{
		// A data-URI header is dropped by keeping the text after the first comma; without a comma
		// indexOf gives -1, so substring(0) keeps the whole string. Invalid Base64 makes decode
		// throw IllegalArgumentException, and bytes that are not an image make decodeByteArray
		// return null.
		String imageStr = base64Data.startsWith("data") ? base64Data .substring(base64Data.indexOf(",") + 1) : base64Data;
		byte[] data = Base64.decode(imageStr, Base64.DEFAULT);

		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}


	/**
	 * 获取缩略图
	 */
	public static void loadThumbnailDp(ImageView imageView, String imageUrl, int width, int height, int round)
	{
		// Width and height become pixels here; round stays in dp because loadThumbnail converts
		// it.
		width = DeviceUtils.dpToPx(imageView.getContext(), width);
		height = DeviceUtils.dpToPx(imageView.getContext(), height);
		loadThumbnail(imageView, imageUrl, width, height, round);
	}


	/**
	 * 图片保存成bitmap再转化成base64 字符串
	 *
	 * @param bitmap
	 * @return
	 */
	public static String bitmapToBase64(Bitmap bitmap)
	{
		// A null bitmap returns null. The JPEG at quality 100 drops any transparency, and
		// toByteArray still works after close because closing a ByteArrayOutputStream has no
		// effect.
		if (bitmap != null)
		{
			String result = null;
			ByteArrayOutputStream baos = null;
			try
			{
				baos = new ByteArrayOutputStream();
				// 压缩位图
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if (baos != null)
					{
						baos.flush();
						baos.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			return result;
		}
		return null;
	}

	public static void loadPlainImage(@org.jetbrains.annotations.NotNull ImageView pmAvatar, String url, int iconWidth)
	{
		// iconWidth is converted from dp, then used as the pixel size in loadSizedImage.
		iconWidth = DeviceUtils.dpToPx(pmAvatar.getContext(), iconWidth);
		loadSizedImage(pmAvatar, url, iconWidth);
	}

	/**
	 * 通过图片文件路径获取ContentProvider提供的路径
	 *
	 * @param context
	 * @param path
	 * @return
	 */
	public static Uri getMediaUriByPath(Context context, String path)
	{
		Uri uri = null;
		ContentResolver cr = context.getContentResolver();
		// First query finds the id of the media row whose _data equals path; a null cursor or no
		// match closes what exists and returns null.
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{path}, null);
		if (cursor == null || !cursor.moveToFirst())
		{
			if (cursor != null)
			{
				cursor.close();
			}
			return uri;
		}
		int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		cursor.close();
		// Second query reads that row's DATA column back by id, and the Uri is parsed from that
		// text; again no row gives null.
		Cursor dataCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.ImageColumns.DATA},
				MediaStore.Images.ImageColumns._ID + " = ?", new String[]{Integer.toString(id)}, null);
		if (dataCursor == null || !dataCursor.moveToFirst())
		{
			if (dataCursor != null)
			{
				dataCursor.close();
			}
			return uri;
		}
		String url = dataCursor.getString(dataCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
		dataCursor.close();
		uri = Uri.parse(url);
		return uri;
	}


	/**
	 * 自己判断长短边
	 *
	 * @param url
	 * @param size
	 * @return
	 */
	public static String appendLongSideResize(String url, int size)
	{

		// Example: "a.jpg" and 300 give "a.jpg?x-oss-process=image/resize,l_300", joined with a
		// literal '?'.
		return url + String.format(Locale.US, "?x-oss-process=image/resize,l_%d",
				size
		);
	}

	/**
	 * 自己判断长短边
	 *
	 * @param url
	 * @param size
	 * @return
	 */
	public static String appendShortSideResize(String url, int size)
	{

		// Example: "a.jpg" and 300 give "a.jpg?x-oss-process=image/resize,s_300".
		return url + String.format(Locale.US, "?x-oss-process=image/resize,s_%d",
				size
		);
	}


	/**
	 * 同步获取圆角位图
	 *
	 * @param context
	 * @param url
	 * @param width
	 * @param height
	 * @param round
	 * @return
	 */
	public static Bitmap getRoundedBitmap(Context context, String url, int width, int height, int round, int roundMode)
	{
		// All three dp values are converted; submit asks Glide for that pixel size and get blocks
		// the calling thread until the bitmap is ready.
		round = DeviceUtils.dpToPx(context, round);
		width = DeviceUtils.dpToPx(context, width);
		height = DeviceUtils.dpToPx(context, height);

		RequestBuilder<Bitmap> bitmapRequest = Glide
				.with(context)
				.asBitmap()
				.load(url)
				.centerCrop()
				.transform(new RoundedCornersTransform(round, roundMode))
		;

		FutureTarget<Bitmap> futureTarget = bitmapRequest
				.submit(width, height);

		// Execution errors and interruptions print a trace and the method returns null.
		try
		{
			return futureTarget.get();
		}
		catch (ExecutionException e)
		{
			e.printStackTrace();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		return null;
	}


	/**
	 * 同步获取位图
	 *
	 * @param src
	 * @return
	 */
	public static Bitmap getBitmapSync(String src, int dpWidth, Context context, int round)
	{
		buildResizeUrl(src, dpWidth, context, round, 255, 255, 255);

		RequestOptions options = new RequestOptions()
				.placeholder(R.color.base_bg)
				.error(R.color.base_bg);

		try
		{
			// Loads src as given and blocks the calling thread on get; errors and interruptions
			// print a trace and give null.
			return Glide
					.with(context)
					.asBitmap()
					.load(src)
					.apply(options)
					.submit()
					.get();
		}
		catch (ExecutionException e)
		{
			e.printStackTrace();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static String videoSnapshotUrl(String url)
	{
		// Zero time and zero width and height in the snapshot query.
		return buildVideoSnapshotUrl(url, 0, 0, 0);
	}


	/**
	 * 拼接视频指定时间截帧的url
	 */
	public static String buildVideoSnapshotUrl(String url, long timeMs, int width, int height)
	{
		// Values go in the order t, w, h, formatted with Locale.US so the digits stay ASCII; the
		// query is joined with a literal '?'.
		return url + String.format(
				Locale.US,
				"?x-oss-process=video/snapshot,t_%d,f_jpg,w_%d,h_%d,m_fast,ar_auto",
				timeMs,
				width,
				height
		);
	}


	/**
	 * 获取帧，方法
	 *
	 * @param videoUrl
	 * @return
	 */
	public static Bitmap getVideoFrame(String videoUrl)
	{
		// Extracts the frame locally with MediaMetadataRetriever; any Throwable, such as from
		// setDataSource on an unreadable source, returns null, and release runs in finally with
		// its own failures ignored.
		MediaMetadataRetriever retriever = null;
		try
		{
			retriever = new MediaMetadataRetriever();

			retriever.setDataSource(videoUrl);
			return retriever.getFrameAtTime();
		}
		catch (Throwable e)
		{
			return null;
		}
		finally
		{
			if (retriever != null)
			{
				try
				{
					retriever.release();
				}
				catch (Throwable ignored)
				{
				}
			}
		}
	}


	/**
	 * 3个常用尺寸
	 *
	 * @param targetImage
	 * @param imageUrl
	 */
	public static void loadAvatarSmall(ImageView targetImage, String imageUrl)
	{
		// 30, 44 and 50 dp are converted to pixels before loadSizedImage.
		loadSizedImage(targetImage, imageUrl, DeviceUtils.dpToPx(targetImage.getContext(), 30));
	}

	public static void loadAvatarMedium(ImageView targetImage, String imageUrl)
	{
		loadSizedImage(targetImage, imageUrl, DeviceUtils.dpToPx(targetImage.getContext(), 44));
	}

	public static void loadAvatarLarge(ImageView targetImage, String imageUrl)
	{
		loadSizedImage(targetImage, imageUrl, DeviceUtils.dpToPx(targetImage.getContext(), 50));
	}


	/**
	 * 加载本地路径的图片
	 */
	public static void loadLocalFileImage(ImageView imageView, String path)
	{
		// dontAnimate shows the file without Glide's fade-in.
		RequestOptions options = new RequestOptions()
				.placeholder(R.color.base_bg)
				.dontAnimate()
				.error(R.color.base_bg);

		Glide
				.with(imageView.getContext())
				.load(new File(path))
				.apply(options)
				.into(imageView);
	}


	/**
	 * @param path 以本地路径跟u#参数的url区分
	 */
	public static void loadSizedImage(ImageView imageView, String path, int size)
	{
		// A null path returns without loading anything or clearing the view.
		if (path == null)
			return;

		String id = null;
		// Example with size 90: "a.jpg#7" splits to "a.jpg", becomes
		// "a.jpg@90h_90w_1e|90-1ci.png", then gets "#7" back. Only the part after the first '#' is
		// kept as id. A path already holding '@' takes '|' before the size part instead.
		if (path.contains("#"))
		{
			String[] split = path.split("#");
			path = split[0];
			String pathWithSize = path.contains("@") ? path + "|" + size + "h_" + size + "w_1e" : path + "@" + size + "h_" + size + "w_1e";
			path = pathWithSize + "|" + size + "-1ci.png";
			id = split[1];
			path = path + "#" + id;
		}
		else
		{
			String pathWithSize = path.contains("@") ? path + "|" + size + "h_" + size + "w_1e" : path + "@" + size + "h_" + size + "w_1e";
			path = pathWithSize + "|" + size + "-1ci.png";
		}

		loadImageWhite(imageView, path);
	}


	public static void loadSizedImageDp(ImageView imageView, String path, int size)
	{
		// size is converted from dp before loadSizedImage.
		size = DeviceUtils.dpToPx(imageView.getContext(), size);
		loadSizedImage(imageView, path, size);
	}

	public static void loadImageOrHideSized(ImageView imageView, String url, int size)
	{

		// Empty url hides the view; otherwise size is used as pixels.
		if (TextUtils.isEmpty(url))
		{
			imageView.setVisibility(View.GONE);
		}
		else
		{
			imageView.setVisibility(View.VISIBLE);
			loadSizedImage(imageView, url, size);
		}
	}


	public static void loadImageIfNotEmpty(ImageView imageView, String url, int size)
	{

		// An empty url leaves the view's visibility and content unchanged.
		if (TextUtils.isEmpty(url))
		{
		}
		else
		{
			imageView.setVisibility(View.VISIBLE);
			loadSizedImage(imageView, url, size);
		}
	}


	public static void loadImageOrResId(ImageView imageView, String url, int resId)
	{
		// url为null时加载资源图片
		Object loadUrl = url == null ? resId : url;
		Glide
				.with(imageView.getContext())
				.load(loadUrl)
				.apply(RequestOptions.circleCropTransform())
				.into(imageView);
	}


	/**
	 * 从资源加载, 带变换
	 *
	 * @param imageView
	 * @param resId
	 * @param round
	 * @param transformation
	 */
	public static void loadResImageWithTransform(ImageView imageView, int resId, int round, BitmapTransformation transformation)
	{
		// round is converted from dp, then the same four-way choice as loadVideoThumb picks the
		// transform.
		round = DeviceUtils.dpToPx(imageView.getContext(), round);

		RequestOptions baseOptions = new RequestOptions()
				.placeholder(R.color.base_bg)
				.error(R.color.base_bg);

		RequestOptions options = round > 0
				? transformation == null
				? baseOptions.transform(new RoundedCorners(round))
				: baseOptions.transform(new MultiTransformation<>(transformation, new RoundedCorners(round)))
				: transformation == null
				? baseOptions.dontTransform()
				: baseOptions.transform(transformation);

		Glide
				.with(imageView.getContext())
				.load(resId)
				.apply(options)
				.into(imageView);
	}


	/**
	 * 从文件加载的, 带圆角
	 *
	 * @param targetImage
	 * @param imageUrl
	 * @param round
	 */
	public static void loadFileImageWithTransform(ImageView targetImage, String imageUrl, int round, BitmapTransformation transformation)
	{
		// round is converted from dp; imageUrl is treated as a file path and wrapped in a File.
		round = DeviceUtils.dpToPx(targetImage.getContext(), round);

		RequestOptions baseOptions = new RequestOptions()
				.placeholder(R.color.base_bg)
				.error(R.color.base_bg);

		RequestOptions options = round > 0
				? transformation == null
				? baseOptions.transform(new RoundedCorners(round))
				: baseOptions.transform(new MultiTransformation<>(transformation, new RoundedCorners(round)))
				: transformation == null
				? baseOptions.dontTransform()
				: baseOptions.transform(transformation);

		Glide
				.with(targetImage.getContext())
				.load(new File(imageUrl))
				.apply(options)
				.into(targetImage);
	}

	/**
	 * 加载并添加transformation
	 *
	 * @param targetImage
	 * @param imageUrl
	 * @param round
	 */
	public static void loadImageWithTransform(ImageView targetImage, String imageUrl, int round, BitmapTransformation transformation)
	{
		// round is converted from dp; imageUrl is loaded as a string model.
		round = DeviceUtils.dpToPx(targetImage.getContext(), round);

		RequestOptions baseOptions = new RequestOptions()
				.placeholder(R.color.base_bg)
				.error(R.color.base_bg);

		RequestOptions options = round > 0
				? transformation == null
				? baseOptions.transform(new RoundedCorners(round))
				: baseOptions.transform(new MultiTransformation<>(transformation, new RoundedCorners(round)))
				: transformation == null
				? baseOptions.dontTransform()
				: baseOptions.transform(transformation);


		Glide
				.with(targetImage.getContext())
				.load(imageUrl)
				.apply(options)
				.into(targetImage);
	}


	/**
	 * 加载正方形缩略图
	 *
	 * @param imageView
	 * @param thumbUrl
	 * @param width
	 * @param round
	 */
	public static void loadThumbnailSquare(ImageView imageView, String thumbUrl, int width, int round)
	{
		// width fills both sides, in the same units loadThumbnail takes.
		loadThumbnail(imageView, thumbUrl, width, width, round);
	}


	/**
	 * 从文件中加载图片
	 *
	 * @param imageView
	 * @param file
	 */
	public static void loadFileImage(ImageView imageView, File file)
	{
		// No placeholder, transform options or size override.
		Glide
				.with(imageView.getContext())
				.load(file)
				.into(imageView);
	}

	public static void loadFileImageSized(ImageView imageView, File file, int width, int height)
	{
		// Width and height are converted from dp before the override.
		width = DeviceUtils.dpToPx(imageView.getContext(), width);
		height = DeviceUtils.dpToPx(imageView.getContext(), height);

		RequestOptions options = new RequestOptions()
				.placeholder(R.color.base_bg)
				.error(R.color.base_bg)
				.override(width, height);

		Glide
				.with(imageView.getContext())
				.load(file)
				.apply(options)
				.into(imageView);
	}


	/**
	 * 加载本地文件图片 同时设置圆角
	 *
	 * @param imageView
	 * @param file
	 * @param width
	 * @param height
	 * @param round
	 */
	public static void loadFileImageRounded(ImageView imageView, File file, int width, int height, int round)
	{
		// Width and height are converted from dp, while round is used as pixels.
		width = DeviceUtils.dpToPx(imageView.getContext(), width);
		height = DeviceUtils.dpToPx(imageView.getContext(), height);

		RequestOptions options = new RequestOptions()
				.placeholder(R.color.base_bg)
				.error(R.color.base_bg)
				.override(width, height);

		RequestBuilder<Drawable> req = Glide
				.with(imageView.getContext())
				.load(file)
				.apply(options)
				.centerCrop();

		if (round > 0)
		{
			req = req.transform(new RoundedCorners(round));
		}
		req.into(imageView);
	}

	/**
	 * A frame of the video at videoUrl: the server's snapshot of it, loaded like any image.
	 */
	public static void loadVideoFrame(ImageView targetImage, String videoUrl)
	{
		// Passes through loadImageSimple to loadVideoThumb with zero time, size and round.
		loadImageSimple(targetImage, videoUrl);
	}
}
