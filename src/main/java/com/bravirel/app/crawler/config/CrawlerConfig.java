package com.bravirel.app.crawler.config;

import com.bravirel.app.crawler.CrawlerStatus;

import java.util.Map;

/**
 * 同 common.CrawlerConfig
 */
public class CrawlerConfig {

    public static Map<String, String> getConfigValue(CrawlerStatus status) {
        return com.bravirel.app.crawler.common.CrawlerConfig.getLogParams(status);
    }
}
