/*
 * Encodes outgoing request strings and decodes responses according to a numeric mode. Mode 4 uses
 * CryptAES with the current key from KeyHandler, mode 0 uses android.util.Base64 over UTF-8 bytes,
 * and any other value passes the string through unchanged. After decoding, decrypt also parses the
 * result as a ResponseModel and installs any new_key it carries in KeyHandler, so later mode 4
 * calls use that key.
 */
package com.caltetra.qfq.utils.common;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.KeyHandler;

public class RequestDataUtil {

    /**
     * 请求参数加密方法
     * @param data  原始数据
     * @param biz   加密模式
     * @return  加密后的字符串
     */
    public static String encrypt(String data, int biz){
        switch (biz){
            case 4:
                try {
                    data = CryptAES.AES_Encrypt_Without_Urlencode(
                            KeyHandler.getInstance().getKey(), data);
                    break;
                }catch (Throwable e){
                    LogUtil.i("RequestDataUtil", "encrypt() catch Throwable e-->" + e);
                    data = "";
                    break;
                }
            case 0:
                try {
                    // Flag 0 is Base64.DEFAULT, which wraps the output into lines of at most 76
                    // characters.
                    data = new String(android.util.Base64.encode(data.getBytes("UTF-8"), 0), "UTF-8");
                    break;
                }catch (Throwable e){
                    LogUtil.i("RequestDataUtil", "encrypt() catch Throwable e-->" + e);
                    break;
                }
            default:
                break;
        }
        return data;
    }

    /**
     * 响应数据解密方法
     * @param data   密文数据
     * @param biz   加密模式
     * @return  解密后的字符串
     */
    public static String decrypt(String data, int biz){
        switch (biz){
            case 4:
                try {
                    data = CryptAES.AES_Decrypt(KeyHandler.getInstance().getKey(), data);
                    break;
                } catch (Throwable e) {
                    LogUtil.i("RequestDataUtil", "decrypt() catch Throwable e-->" + e);
                    data = "";
                    break;
                }
            case 0:
                try {
                    data = new String(android.util.Base64.decode(data.getBytes("UTF-8"), 0), "UTF-8");
                    break;
                } catch (Throwable e) {
                    LogUtil.i("RequestDataUtil", "decrypt() catch Throwable e-->" + e);
                    break;
                }
            default:
                break;
        }

        // Runs for every mode, so a plain or Base64 response can also rotate the key. A new_key of
        // anything other than the empty string replaces the key and clears the default-key flag. A
        // parse failure leaves the key unchanged.
        try{
            ResponseModel responseModel = (ResponseModel) JsonUtil.fromJson(data, ResponseModel.class);
            String newKey = responseModel.getNew_key();
            if(!"".equals(newKey)){
                KeyHandler.getInstance().setKey(newKey);
                KeyHandler.getInstance().setDefaultKey(false);
            }
        }catch (Exception e){
            // 响应无法解析时不更新密钥
        }

        return data;
    }

}
