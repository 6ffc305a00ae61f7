/*
 * Turns a service id into an snid code. A service id is read as an 8-character game id followed by
 * a channel id. The channel id is looked up in a table filled by the private constructor, two game
 * and channel pairs are forced to "2001", and "2001" is also returned when nothing matches. One
 * lazily created instance holds the table, and callers can replace it whole or add entries one at
 * a time.
 */
package com.zenmelin.sdk.base;

import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;

public class LTBaseSnidMapping {

	private static LTBaseSnidMapping instance;
	private HashMap<String, String> snidMapping = new HashMap<String, String>();

	public static LTBaseSnidMapping getInstance() {
		if (instance == null) {
			instance = new LTBaseSnidMapping();
		}
		return instance;
	}

	/**
	 * Keys are channel ids only, without the game part. Different channels can share an snid:
	 * 31001300001 and 31001305000 both map to 2236.
	 */
	private LTBaseSnidMapping() {
		snidMapping.put("31021000000", "2071");
		snidMapping.put("31001300000", "2078");
		snidMapping.put("31099300000", "2232");
		snidMapping.put("31023000000", "2057");
		snidMapping.put("31013900000", "2083");
		snidMapping.put("31112800000", "2170");
		snidMapping.put("31014335000", "2184");
		snidMapping.put("31019700000", "2080");
		snidMapping.put("31013800000", "2007");
		snidMapping.put("31017800000", "2081");
		snidMapping.put("31014300000", "2001");
		snidMapping.put("31076900000", "2011");
		snidMapping.put("31012300000", "2061");

		snidMapping.put("31033300000", "2112");
		snidMapping.put("31112000000", "2233");
		snidMapping.put("31002500000", "2010");
		snidMapping.put("31091100000", "2198");
		snidMapping.put("31135200000", "2234");
		snidMapping.put("31016601000", "2070");
		snidMapping.put("31033305000", "2235");
		snidMapping.put("31001300001", "2236");
		snidMapping.put("31013900001", "2237");

		snidMapping.put("31001305000", "2236");
		snidMapping.put("31013902000", "2237");

		snidMapping.put("31004800000", "2085");
		snidMapping.put("31014300002", "2244");
		snidMapping.put("31135500000", "2220");
		snidMapping.put("31135600000", "2231");
		snidMapping.put("31030400000", "2065");

		snidMapping.put("31012500000", "2044");

		snidMapping.put("31020500000", "2114");
        snidMapping.put("31011500000", "2008");
        snidMapping.put("31003100000", "2077");
        snidMapping.put("31135700000", "2197");
        snidMapping.put("31135800000", "2221");
		snidMapping.put("31135900000", "2195");
        snidMapping.put("31009600000", "2100");
        snidMapping.put("31082347000", "2255");
        snidMapping.put("31130700000", "2238");
        snidMapping.put("31130700002", "2243");
        snidMapping.put("31117900001", "2260");
        snidMapping.put("31095800000", "2222");

		snidMapping.put("31074800000", "2119");


        snidMapping.put("31000500000", "2076");
        snidMapping.put("31020200000", "2075");
		snidMapping.put("31027700000", "2103");

        snidMapping.put("31014300004", "2256");
        snidMapping.put("31124900000", "2257");
        snidMapping.put("31033350000", "2263");
	}

	/**
	 * Returns the live map rather than a copy, so changes made through it affect later lookups.
	 */
	public HashMap<String, String> getSnidMapping() {
		return snidMapping;
	}

	/**
	 * A null map makes getSnidForServiceId return "2001" for every id, while the single-entry
	 * setter would throw NullPointerException.
	 */
	public void setSnidMapping(HashMap<String, String> snidMapping) {
		this.snidMapping = snidMapping;
	}

	public void setSnidMapping(String serviceId, String snid) {
		// The service id needs at least 8 characters; a shorter one throws
		// StringIndexOutOfBoundsException.
		String channelId = serviceId.substring(8);
		if (!LTSDKUtils.isEmpty(channelId)) {
			this.snidMapping.put(channelId, snid);
		}
	}
	
	public  String getSnidForServiceId(String serviceId) {
		String snid = "2001";
		if (LTSDKUtils.isEmpty(serviceId) || this.snidMapping == null) {
			return snid;
		}
		// A non-empty service id shorter than 8 characters throws here. For example,
		// "2000004131014335000" splits into game 20000041 and channel 31014335000. The table gives
		// 2184 for that channel, but the override below replaces it with 2001.
		String gamId = serviceId.substring(0, 8);
		String channelId = serviceId.substring(8);	//serviceId结构：gameId+channelId
		String mappingSnid = this.snidMapping.get(channelId);
		Logs.fi(LTBaseConstant.LTLogTag, "getSnidForServiceId gameID:" + gamId + "channelID:" + channelId + "snid:" + mappingSnid);


		//特殊处理 start
		if (gamId.equals("20000041"))
		{
			if (channelId.equals("31014335000"))
			{
				mappingSnid = "2001";
			}
		}else if( gamId.equals("20000040"))
		{
			if (channelId.equals("31033350000"))
			{
				mappingSnid = "2001";
			}
		}
		//特殊处理 end

		if (mappingSnid != null) {
			snid = mappingSnid;
		}
		return snid;
	}

}
