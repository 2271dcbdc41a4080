// Stand-in for Sand's cashier SDK (a billing service no registry serves): the order that the cashier
// hands back in its result under "orderInfo".
package com.pay.paytypelibrary;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private final String productCode;
    private final String tradeNo;
    // 微信小程序的原始id和页面路径
    private final String ghOriId;
    private final String pathUrl;

    public OrderInfo(String productCode, String tradeNo, String ghOriId, String pathUrl) {
        this.productCode = productCode;
        this.tradeNo = tradeNo;
        this.ghOriId = ghOriId;
        this.pathUrl = pathUrl;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getGhOriId() {
        return ghOriId;
    }

    public String getPathUrl() {
        return pathUrl;
    }
}
