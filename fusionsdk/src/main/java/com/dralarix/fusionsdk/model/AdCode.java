/*
 * Immutable wrapper for an ad slot id, passed to every AdCore load method.
 */
package com.dralarix.fusionsdk.model;

public class AdCode {
    private final String codeId;

    public AdCode(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }
}
