/*
 * Converts between Base64 text and byte streams with Android's Base64 DEFAULT flag: one method
 * decodes a string into an in-memory input stream, the other drains a stream into bytes and
 * encodes them.
 */
package com.telrera.manban.ext.utils.image;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64Streams
{
	// Base64转化成输入流
	public static InputStream base64ToStream(String base64)
	{
		// A decode failure is printed and swallowed, so the result is null rather than an
		// exception; callers must check for null.
		ByteArrayInputStream stream = null;
		try
		{
			byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
			stream = new ByteArrayInputStream(bitmapArray);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return stream;
	}


	//InputStream转化成base64
	public static String streamToBase64(InputStream is) throws Exception
	{
		ByteArrayOutputStream baos = null;
		// 读取失败时保持为null
		byte[] bytes = null;
		try
		{
			baos = new ByteArrayOutputStream();
			byte[] bt = new byte[100];
			int len = 0;
			// Reads in 100-byte chunks until read returns zero or less, and the finally block
			// closes the stream after the loop.
			while ((len = is.read(bt, 0, bt.length)) > 0)
			{
				baos.write(bt, 0, len);
			}
			bytes = baos.toByteArray();
		}
		catch (IOException e)
		{
			throw e;
		}
		finally
		{
			try
			{
				if (is != null)
					is.close();
			}
			catch (IOException e)
			{
				// A failure to close replaces any result with this generic Exception.
				throw new Exception("输入流关闭异常");
			}
		}
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}



}
