package com.garlavo.iap.core;

/**
 * Outcome passed to setup, purchase, consume and query listeners.
 */
public interface Result {

    enum Code {

        /**
         * 成功
         */
        SUCCESS,

        /**
         * 失败
         */
        FAILED,

        /**
         * 当前支付方式不可用
         */
        FAILED_NOT_ENABLED,

        /**
         * 当前支付方式不支持
         */
        FAILED_NOT_SUPPORTED,

        /**
         * 当前支付方式不可用
         */
        FAILED_NOT_AVAILABLE,

        /**
         * 用户取消了
         */
        FAILED_USER_CANCELED,

        /**
         * 不存在的 sku
         */
        FAILED_INVALID_SKU,

        /**
         * 已经拥有的 sku
         */
        FAILED_ALREADY_OWNED_SKU,

        /**
         * 当前 action 已经有 IPurchase 正在处理
         */
        FAILED_INPROGRESS,
    }

    /**
     * In ResultImpl this is true only for Code.SUCCESS. Every FAILED code counts as failure.
     */
    boolean isSuccess();

    Code getCode();

    /**
     * Extra data attached to the code. It may be null.
     */
    Object getOriginal();
}
