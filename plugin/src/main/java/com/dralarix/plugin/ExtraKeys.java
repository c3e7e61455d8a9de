package com.dralarix.plugin;

public interface ExtraKeys {
    String EVENT_CODE = "event_code";
}
