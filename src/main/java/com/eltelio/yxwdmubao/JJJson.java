package com.eltelio.yxwdmubao;

import android.util.Log;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.json.JSONTokener;

// Json相关封装
public class JJJson
{
	private JSONObject json  = null;

	public JJJson(String JsonStr)
	{
		try
		{
			// Input is URL-decoded before parsing. A parse error, or a top-level value that is not
			// an object, is only logged and leaves json null.
			JSONTokener jsonParser = new JSONTokener(URLDecoder.decode(JsonStr, "UTF-8"));
			json = (JSONObject)jsonParser.nextValue();
		}
		catch (Exception e)
		{
			Log.e( "JsonError", e.toString() );
		}
	}

	public JJJson(String JsonStr , String[][] keyArray )
	{
	}
	/**
	 * Getters never throw. A missing key, wrong type or null json returns the default: "" here,
	 * null for Boolean, 0 for numbers.
	 */
	public String JsonString(String key)
	{
		String value = "";
		try
		{
			value = json.getString(key);
		}
		catch (Exception e) { }
		return value;
	}

	public Boolean JsonBoolean(String key)
	{
		Boolean value = null;
		try
		{
			value = json.getBoolean(key);
		}
		catch (Exception e) { }
		return value;
	}

	public int JsonInt(String key)
	{
		int value = 0;
		try
		{
			value = json.getInt(key);
		}
		catch (Exception e) {}
		return value;
	}

	public long JsonLong(String key)
	{
		long value = 0;
		try
		{
			value = json.getLong(key);
		}
		catch (Exception e) {}
		return value;
	}

	public double JsonDouble(String key)
	{
		double value = 0;
		try
		{
			value = json.getDouble(key);
		}
		catch (Exception e) {}
		return value;
	}
}
