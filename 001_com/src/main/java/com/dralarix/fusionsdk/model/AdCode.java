package com.dralarix.fusionsdk.model;

/**
 * 广告位
 */
public class AdCode {
    private final String codeId;

    public AdCode(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }
}
