/*
 * Result holding a code and an optional original object, both set once at construction; success
 * means exactly the SUCCESS code.
 */
package com.garlavo.iap.core;

public class ResultImpl implements Result {

    private final Code code;
    private final Object original;

    /**
     * The one-argument form leaves original null.
     */
    ResultImpl(Code code) {
        this.code = code;
        this.original = null;
    }

    ResultImpl(Code code, Object original) {
        this.code = code;
        this.original = original;
    }

    @Override
    public boolean isSuccess() {
        return Code.SUCCESS == code;
    }

    @Override
    public Code getCode() {
        return code;
    }

    @Override
    public Object getOriginal() {
        return original;
    }

    @Override
    public String toString() {
        return "ResultImpl{" +
                "success=" + isSuccess() +
                ", code=" + code +
                ", original=" + original +
                '}';
    }
}
