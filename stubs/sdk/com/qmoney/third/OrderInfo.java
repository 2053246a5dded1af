package com.qmoney.third;

/** Stand-in for the 99bill (qmoney) SDK's OrderInfo (billing): the order the pay request is for. */
public class OrderInfo {
    private String orderId;
    private String amt;
    private String merchantName;
    private String productName;
    private String unitPrice;
    private String total;
    private String merchantOrderTime;
    private String orderSign;
    private String querySign;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setMerchantOrderTime(String merchantOrderTime) {
        this.merchantOrderTime = merchantOrderTime;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public void setQuerySign(String querySign) {
        this.querySign = querySign;
    }
}
