package com.zenmelin.sdk.base.statistics;

import android.content.Context;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKSPUtil;
import com.zenmelin.sdk.base.utils.LTSDKUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报数据: the statistics URL and the server's log rules (static), and one send's logs, packed
 * into request packets of PAGE_SIZE logs each.
 * <p/>
 * Packet: {"logs":[{"id","key","val"}],"specAttr","pagesize","period","type","time","version"}.
 * Reply: {"logConfigs":{"period":seconds,"type":n,"logs":{"logId":mode}},"validLogs":[ids taken]};
 * a mode is -1 drop, 0 store and send, 1 store, 2 store and send while the type is 0.
 */
public class LTStatisticsData {
    private static final String SP_KEY_LOGCONFIGS = "lt_statistics_logconfigs";
    private static final int PAGE_SIZE = 20;

    private static String statisticsUrl;
    private static String specialAttr = "";
    private static int logPeriod = 300;
    private static int logType = 0;
    private static JSONObject logModes = new JSONObject();

    /** {id, key, val} of each log of this send. */
    private List<String[]> mLogs = new ArrayList<String[]>();
    private int mPacked = 0;

    public static String getStatisticsUrl() {
        return statisticsUrl;
    }

    public static void setStatisticsUrl(String url) {
        statisticsUrl = url;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static int getLogPeriod() {
        return logPeriod;
    }

    public static int getLogType() {
        return logType;
    }

    public static void setSpecialAttr(String json) {
        specialAttr = json;
    }

    public static void cleanSpecialAttr() {
        specialAttr = "";
    }

    /** Loads the log rules the server gave last time. */
    public void initValidLogsInfo() {
        try {
            readLogConfigs(new JSONObject((String) LTSDKSPUtil.get(
                    LTBaseDataCollector.getInstance().getmActivity(), SP_KEY_LOGCONFIGS, "{}")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void readLogConfigs(JSONObject configs) {
        logPeriod = configs.optInt("period", 300);
        logType = configs.optInt("type", 0);
        JSONObject modes = configs.optJSONObject("logs");
        logModes = modes == null ? new JSONObject() : modes;
    }

    public boolean DetermineLegalLog(String logId) {
        return logModes.optInt(logId, 0) != -1;
    }

    public int DetermineSpecialLogs(String logId) {
        return logModes.optInt(logId, 0);
    }

    /**
     * Takes every stored log in the given state, plus the current log unless it is stored or only
     * starts a send (a null key, or an empty value as the launch log has; the heartbeat, id 1, is
     * never stored). Returns the row ids of the stored logs, or null.
     */
    public String[] getStatisticsLogsInfo(int id, String key, String val, String state, Context context) {
        List<String[]> rows = LTStatisticsDBOption.getStatisticsInfo(context, state);
        String logId = String.valueOf(id);
        boolean addCurrent = key != null && (id == 1 || !LTSDKUtils.isEmpty(val));
        String[] rowFlags = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            String[] row = rows.get(i);
            rowFlags[i] = row[0];
            mLogs.add(new String[]{row[1], row[2], row[3]});
            if (addCurrent && logId.equals(row[1]) && key.equals(row[2]) && val.equals(row[3])) {
                addCurrent = false;
            }
        }
        if (addCurrent) {
            mLogs.add(new String[]{logId, key, val});
        }
        return rowFlags.length > 0 ? rowFlags : null;
    }

    public int getSendingLogNumber() {
        return mLogs.size() - mPacked;
    }

    public String createStatisticsRequestPacket(int index, Context context) {
        int from = index * PAGE_SIZE;
        mPacked = Math.min(from + PAGE_SIZE, mLogs.size());
        JSONObject packet = new JSONObject();
        try {
            JSONArray logs = new JSONArray();
            for (int i = from; i < mPacked; i++) {
                JSONObject log = new JSONObject();
                log.put("id", mLogs.get(i)[0]);
                log.put("key", mLogs.get(i)[1]);
                log.put("val", jsonValue(mLogs.get(i)[2]));
                logs.put(log);
            }
            packet.put("logs", logs);
            packet.put("specAttr", jsonValue(specialAttr));
            packet.put("pagesize", PAGE_SIZE);
            packet.put("period", String.valueOf(logPeriod));
            packet.put("type", String.valueOf(logType));
            packet.put("time", LTSDKUtils.getTimeDate());
            packet.put("version", "1.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return packet.toString();
    }

    private static Object jsonValue(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return text == null ? "" : text;
        }
    }

    /** Keeps the server's log rules; false when the reply is not an acceptance. */
    public boolean saveServerLogInfo(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            JSONObject configs = reply.getJSONObject("logConfigs");
            reply.getJSONArray("validLogs");
            readLogConfigs(configs);
            LTSDKSPUtil.put(LTBaseDataCollector.getInstance().getmActivity(), SP_KEY_LOGCONFIGS, configs.toString());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
