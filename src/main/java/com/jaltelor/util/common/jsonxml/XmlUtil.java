/*
 * Converts objects to XML and back with XStream over a DOM driver, and can first load XStream
 * annotations from the given class. Each call builds its own XStream, so annotation setup never
 * carries over between calls.
 */
package com.jaltelor.util.common.jsonxml;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

/**
 * Xml 工具类.
 */
public class XmlUtil {

    public static <T> String toXml(T object, Class<T> classOfT,
            boolean useAnnotations) {
        XStream xs = new XStream(new DomDriver());
        if (useAnnotations) {
            xs.processAnnotations(classOfT);
        }
        // 添加xml中第一行 version 及 encoding，方便某些解析工具
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
            + xs.toXML(object);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromXml(String xml, Class<T> classOfT,
            boolean useAnnotations) {
        XStream xs = new XStream(new DomDriver());
        // Parsing starts from XStream's default security setup. Beyond those defaults, only
        // classOfT and its subtypes are added as allowed, so XML that names some other class is
        // refused instead of built.
        XStream.setupDefaultSecurity(xs);
        xs.allowTypeHierarchy(classOfT);
        if (useAnnotations) {
            xs.processAnnotations(classOfT);
        }
        return (T) xs.fromXML(xml);
    }
}
