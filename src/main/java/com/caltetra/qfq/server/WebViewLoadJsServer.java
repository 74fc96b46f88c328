/*
 * Builds an HTML fragment whose script posts the map's entries to a URL with jQuery from the app's
 * assets and routes the reply to a page object named mJsInterface. Values pass through escapeJs
 * before being placed in single-quoted JavaScript strings.
 */
package com.caltetra.qfq.server;

import com.caltetra.qfq.utils.common.LogUtil;

import java.util.Iterator;
import java.util.Map;

public class WebViewLoadJsServer {
	public static String requestStr(String url, Map<String, String> map) {
		Iterator iterator = map.entrySet().iterator();
		StringBuffer sb = new StringBuffer();
		sb.append("<script type='text/javascript' src='file:///android_asset/jquery-1.11.1.min.js'/></script>");
		sb.append("<script type='text/javascript'>");
		sb.append("    var reqData = {");
		// Each entry becomes a property line like key: 'value', in the map's iteration order.
		while (iterator.hasNext()) {
			Map.Entry next = (Map.Entry) iterator.next();
			sb.append("        " + (String) next.getKey() + ": '"
					+ escapeJs((String) next.getValue()) + "',");
			LogUtil.e("VV", (String) next.getKey() + ":"
					+ (String) next.getValue() + "\n");
		}
		sb.append("    };");
		sb.append("    $.ajax({");
		sb.append("        url\t: '" + url + "',");
		sb.append("        datatype: 'text',");
		// async false makes the post synchronous, so the success or error handler runs before the
		// script continues.
		sb.append("        async\t: false,");
		sb.append("        data\t: reqData,");
		sb.append("        type\t: 'post',");
		sb.append("        beforesend: function(jqxhr, settings){");
		sb.append("            /*请求前处理*/ ");
		sb.append("        },");
		sb.append("        success: function(data, textstatus, jqxhr){");
		sb.append("            /*请求成功时处理*/");
		sb.append("            /*alert(data);*/");
		sb.append("            var objData = (typeof data === 'string') ? JSON.parse(data) : data;");
		// response_code 1 sends objData.data to mJsInterface.loadUrl; any other code passes the
		// whole reply as JSON, with its show_err, to failDialog.
		sb.append("            if(objData.response_code == 1){");
		sb.append("                /*alert(objData.url);*/");
		sb.append("                /*location.href=objData.url;*//*window.open(objData.url,'_self');*/");
		sb.append("                mJsInterface.loadUrl(objData.data); ");
		sb.append("            }else{");
		sb.append("                mJsInterface.failDialog(JSON.stringify(objData), objData.show_err);");
		sb.append("            }");
		sb.append("        },");
		sb.append("        complete: function(jqxhr, textstatus){");
		sb.append("            /*请求完成的处理*/ ");
		sb.append("       },");
		sb.append("        error: function(jqxhr, textstatus, errorthrown){");
		sb.append("            /*请求出错处理*/");
		sb.append("            mJsInterface.requestError(textstatus);");
		sb.append("        }");
		sb.append("    });");
		sb.append("</script>");
		return sb.toString();
	}

	// 转义后放入单引号包围的JS字符串中
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so the ones added later aren't doubled again: it's becomes
		// it\'s. Breaking "</" keeps a value from ending the script element, and a null value
		// becomes the text null in the output.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r").replace("</", "<\\/");
	}
}
