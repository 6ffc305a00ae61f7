/*
 * Holds one payment order: prices, ids and item details as strings, a JSON channel payload and a
 * payment count. praseToChargeInfo fills a new instance from a server JSON response, setting
 * propId and currencyType from its arguments and the rest from the object. The remaining fields
 * are filled only through setters, and toString dumps the values for logging.
 */
package com.zenmelin.sdk.base.bean;

import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单数据
 */

public class LTChargeInfo implements Serializable {

    private String orderId;     //订单ID
    private String synAddr;     //异步通知地址
    private String chargeType;  //支付方式

    private String currencyType;   //币种
    private String currencyPrice;   //币种金额
    private String combinePrice;    //总计金额

    private String propId;          //商品ID
    private String propName;        //商品名
    private String propCount;       //商品数量
    private String propDes;         //商品描述

    private String virtualCoinUnit; //虚拟币单位
    private String virtualCoin;     //虚拟币数量

    /**
     * Channel-specific payload copied from the response's "data" object.
     */
    private JSONObject channelData; //接入数据

    /**
     * The other* fields are never filled by praseToChargeInfo; they are set only through their
     * setters.
     */
    private String otherOrderid; //多种订单

    private String otherPrice; //多种订单

    private String othercCurrencyType; //多种订单

    /**
     * -1 means no payment count is known; the parser also keeps -1 when the response lacks a
     * count.
     */
    private int paymentNum = -1 ; //支付次数

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSynAddr() {
        return synAddr;
    }

    public void setSynAddr(String synAddr) {
        this.synAddr = synAddr;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getCurrencyPrice() {
        return currencyPrice;
    }

    public void setCurrencyPrice(String currencyPrice) {
        this.currencyPrice = currencyPrice;
    }

    public String getCombinePrice() {
        return combinePrice;
    }

    public void setCombinePrice(String combinePrice) {
        this.combinePrice = combinePrice;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropCount() {
        return propCount;
    }

    public void setPropCount(String propCount) {
        this.propCount = propCount;
    }

    public String getPropDes() {
        return propDes;
    }

    public void setPropDes(String propDes) {
        this.propDes = propDes;
    }

    public String getVirtualCoinUnit() {
        return virtualCoinUnit;
    }

    public void setVirtualCoinUnit(String virtualCoinUnit) {
        this.virtualCoinUnit = virtualCoinUnit;
    }

    public String getVirtualCoin() {
        return virtualCoin;
    }

    public void setVirtualCoin(String virtualCoin) {
        this.virtualCoin = virtualCoin;
    }

    public JSONObject getChannelData() {
        return channelData;
    }

    public void setChannelData(JSONObject channelData) {
        this.channelData = channelData;
    }


    /**
     * 转化成数据
     * @param propId
     * @param currencyType
     * @param result
     * @return
     */
    public static LTChargeInfo praseToChargeInfo(String propId,String currencyType,JSONObject result){

        // Reads orderId, currencyPrice, chargeType, combinePrice and the "data" object, all
        // required; any JSONException returns null, so callers must check for null.
        LTChargeInfo chargeInfo = new LTChargeInfo();
        try {

            chargeInfo.propId = propId;
            chargeInfo.currencyType = currencyType;

            chargeInfo.orderId = result.getString("orderId");
            // synAddr is always blank on parsed orders, whatever the response holds.
            chargeInfo.synAddr = "";

            chargeInfo.currencyPrice = result.getString("currencyPrice");

            chargeInfo.chargeType = result.getString("chargeType");
            chargeInfo.combinePrice = result.getString("combinePrice");

            // hisBillTimes is optional; when the key is absent bill_times stays null.
            String bill_times = null;
            if (result.has("hisBillTimes")) {
                bill_times = result.getString("hisBillTimes");
            }

            // Null or empty gives -1; e.g. "3" becomes paymentNum 3.
            if (LTSDKUtils.isEmpty(bill_times)) {
                chargeInfo.paymentNum = -1;
            } else {
                // A non-integer string such as "3.5" throws NumberFormatException, which is not a
                // JSONException and so leaves this method uncaught.
                chargeInfo.paymentNum = Integer.valueOf(bill_times);
            }

            // getJSONObject throws JSONException when "data" is missing or not an object, making
            // the whole parse return null.
            chargeInfo.channelData = result.getJSONObject("data");


        } catch (JSONException e) {
            e.printStackTrace();
            Logs.i("LTBaseSDKLog","praseToChargeInfo is error , e == " + e);
            // Fields already set on chargeInfo are discarded along with it.
            return null;
        }


        return chargeInfo;
    }

    @Override
    public String toString() {

        // Lists every field except otherPrice and othercCurrencyType.
        String valueLtData =
                " LTChargeInfo = { " +
                        "orderId : " + orderId +
                        " synAddr : " + synAddr +
                        " chargeType : " + chargeType +
                        " currencyType : " + currencyType +
                        " currencyPrice : " + currencyPrice +
                        " combinePrice : " + combinePrice +
                        " propId : " + propId +
                        " propName : " + propName +
                        " propCount : " + propCount +
                        " propDes : " + propDes +
                        " virtualCoinUnit : " + virtualCoinUnit +
                        " virtualCoin : " + virtualCoin +
                        " channelData : " + channelData +
                        " otherOrderid : " + otherOrderid +
                        " paymentNum : " + paymentNum
                + "}";

        return valueLtData;
    }

    /**
     * -1 when no payment count was set or parsed.
     */
    public int getPaymentNum() {
        return paymentNum;
    }

    public void setPaymentNum(int paymentNum) {
        this.paymentNum = paymentNum;
    }

    public String getOtherOrderid() {
        return otherOrderid;
    }

    public void setOtherOrderid(String otherOrderid) {
        this.otherOrderid = otherOrderid;
    }

    public String getOtherPrice() {
        return otherPrice;
    }

    public void setOtherPrice(String otherPrice) {
        this.otherPrice = otherPrice;
    }

    public String getOthercCurrencyType() {
        return othercCurrencyType;
    }

    public void setOthercCurrencyType(String othercCurrencyType) {
        this.othercCurrencyType = othercCurrencyType;
    }

}
