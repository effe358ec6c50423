/*
 * Collects Alipay order fields through chained setters and turns them into a JSON string in
 * create(). subject, out_trade_no and total_amount are checked by Preconditions first, and the
 * rest are optional. product_code is fixed and enable_pay_channels starts with a default list, so
 * both appear in the output even when no setter touched them.
 */
package com.lorvavik.jx.core.pay.ali;

import com.lorvavik.jx.core.pay.utils.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

public class AliOrderInfo {
    /**
     * 支付类型
     * QUICK_MSECURITY_PAY
     */
    private final String product_code = "QUICK_MSECURITY_PAY";
    /**
     * 订单标题
     */
    private String subject;
    /**
     * 商户订单号
     */
    private String out_trade_no;

    /**
     * 总金额
     */
    private String total_amount;
    /**
     * 商品描述
     */
    private String body;
    /**
     * 收款支付宝账号
     */
    private String seller_id;
    /**
     * 商品类型
     */
    private String goods_type;
    /**
     * 公用回传参数
     */
    private String passback_params;
    /**
     * 优惠参数
     */
    private String promo_params;
    /**
     * 业务扩展参数
     */
    private String extend_params;
    /**
     * 订单超时时间
     */
    private String timeout_express;

    /**
     * 可用渠道，用户只能在指定渠道范围内支付
     * 当有多个渠道时用“,”分隔
     * 和disable_pay_channels互斥
     */
    private String enable_pay_channels = "balance,moneyFund,debitCardExpress";
    /**
     * 禁用渠道，用户不可用指定渠道支付
     * 当有多个渠道时用“,”分隔
     * 和enable_pay_channels互斥
     */
    private String disable_pay_channels;
    /**
     * 商户门店编号
     */
    private String store_id;

    public AliOrderInfo() {

    }

    /**
     * Each setter stores the value as given, with no validation, and returns this so calls chain,
     * as in new AliOrderInfo().setSubject(s).setOut_trade_no(n).setTotal_amount(a).create().
     */
    public AliOrderInfo setBody(String body) {
        this.body = body;
        return this;
    }

    public AliOrderInfo setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public AliOrderInfo setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
        return this;
    }

    public AliOrderInfo setTimeout_express(String timeout_express) {
        this.timeout_express = timeout_express;
        return this;
    }

    /**
     * The amount is kept as text and copied into the JSON unchanged, so its formatting is up to
     * the caller.
     */
    public AliOrderInfo setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
        return this;
    }

    public AliOrderInfo setSeller_id(String seller_id) {
        this.seller_id = seller_id;
        return this;
    }


    public AliOrderInfo setGoods_type(String goods_type) {
        this.goods_type = goods_type;
        return this;
    }

    public AliOrderInfo setPassback_params(String passback_params) {
        this.passback_params = passback_params;
        return this;
    }


    public AliOrderInfo setPromo_params(String promo_params) {
        this.promo_params = promo_params;
        return this;
    }

    public AliOrderInfo setExtend_params(String extend_params) {
        this.extend_params = extend_params;
        return this;
    }

    /**
     * Passing null removes the default list, so the field is left out of the JSON.
     */
    public AliOrderInfo setEnable_pay_channels(String enable_pay_channels) {
        this.enable_pay_channels = enable_pay_channels;
        return this;
    }

    public AliOrderInfo setDisable_pay_channels(String disable_pay_channels) {
        this.disable_pay_channels = disable_pay_channels;
        return this;
    }

    public AliOrderInfo setStore_id(String store_id) {
        this.store_id = store_id;
        return this;
    }

    public String create() {
        // The three required fields go through Preconditions.checkNotNull before any JSON is
        // built.
        Preconditions.checkNotNull(subject, "你必须要有商品的标题");
        Preconditions.checkNotNull(out_trade_no, "商户网站唯一订单号");
        Preconditions.checkNotNull(total_amount, "你必须要有订单总金额");
        JSONObject json = new JSONObject();
        try {
            // Android's JSONObject.put drops a key whose value is null, so optional fields that
            // were never set are left out. For example, with only subject, out_trade_no and
            // total_amount set, the output holds those three plus product_code and
            // enable_pay_channels.
            json.put("body", body);
            json.put("subject", subject);
            json.put("out_trade_no", out_trade_no);
            json.put("timeout_express", timeout_express);
            json.put("total_amount", total_amount);
            json.put("seller_id", seller_id);
            json.put("product_code", product_code);
            json.put("goods_type", goods_type);
            json.put("passback_params", passback_params);
            json.put("promo_params", promo_params);
            json.put("extend_params", extend_params);
            json.put("enable_pay_channels", enable_pay_channels);
            json.put("disable_pay_channels", disable_pay_channels);
            json.put("store_id", store_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static class ExtendInfo {
        /**
         * 系统商编号
         */
        private String sys_service_provider_id;
        /**
         * 业务扩展参数
         * {"needBuyerRealnamed":"T"}
         */
        private String needBuyerRealnamed;
        /**
         * 花呗分期卖家承担的手续费比例
         */
        private String hb_fq_seller_percent;
        /**
         * 用户选择的花呗分期期数
         */
        private String hb_fq_num;
        /**
         * 特殊场景下的业务来源标识
         */
        private String TRANS_MEMO;
    }



}
