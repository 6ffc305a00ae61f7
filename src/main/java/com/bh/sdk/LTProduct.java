/*
 * Holds one product the game wants to buy: id, name, description, price, quantity, currency,
 * currency type, extension, delivery URL and two role levels, all as strings. Every field but the
 * two role levels has a getter and a setter. toString joins every field into one line, so a field
 * that was never set shows as the text null.
 */
package com.bh.sdk;

/**
 * 道具信息: the product the game hands to LTBaseSDKPay.
 */
public class LTProduct {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Price and buyNum are kept as text; nothing here parses or checks them, so any reader that
     * needs numbers must convert them and handle empty or malformed values itself.
     */
    private String price;
    private String buyNum;
    private String currency;
    private String currencyType;
    private String extension;
    private String gamedDeliverUrl;
    private String roleLv;
    private String roleVipLv;

    public String getProductId() {
        return productId;
    }
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuyNum() {
        return buyNum;
    }
    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getCurrency() {
        return currency;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyType() {
        return currencyType;
    }
    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getExtension() {
        return extension;
    }
    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getGamedDeliverUrl() {
        return gamedDeliverUrl;
    }
    public void setGamedDeliverUrl(String gamedDeliverUrl) {
        this.gamedDeliverUrl = gamedDeliverUrl;
    }

    /** No caller sets the role levels, so they stay null. */
    public String getRoleLv() {
        return roleLv;
    }

    public String getRoleVipLv() {
        return roleVipLv;
    }

    /**
     * Plain concatenation turns a null field into the text null instead of throwing; a new field
     * shows up in this log line only if it is added here as well.
     */
    @Override
    public String toString() {
        return "LTProduct {  productId : " + productId + " productName : " + productName
                + " productDesc : " + productDesc + " price : " + price + " buyNum : " + buyNum
                + " currency : " + currency + " currencyType : " + currencyType
                + " extension : " + extension + " gamedDeliverUrl : " + gamedDeliverUrl
                + " roleLv : " + roleLv + " roleVipLv : " + roleVipLv + "}";
    }
}
