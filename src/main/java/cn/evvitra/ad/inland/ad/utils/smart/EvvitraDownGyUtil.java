/*
 * Turns five report strings into an encrypted one-field JSON body. JSON, cipher and padding errors
 * propagate as the declared checked Exception.
 */
package cn.evvitra.ad.inland.ad.utils.smart;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the deeplink result report: the values as JSON, AES-CBC encrypted with the key as IV,
 * Base64 in the "data" field.
 */
public class EvvitraDownGyUtil {
    public static final String KEY = "EvvitraDpReport1";

    public static String getAESParameterUpDpJson(String item, String ts, String token, String state, String type) throws Exception {
        // org.json drops a key whose value is null, so a null argument leaves that field out of
        // the report.
        JSONObject report = new JSONObject()
                .put("item", item)
                .put("ts", ts)
                .put("token", token)
                .put("state", state)
                .put("type", type);
        // The same bytes serve as key and IV, so KEY must stay exactly 16 UTF-8 bytes: CBC needs a
        // 16-byte IV, and init throws on any other length.
        byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        // PKCS5 padding rounds up to the next 16-byte block, so a 70-byte JSON encrypts to 80
        // bytes. NO_WRAP then keeps the Base64 on one line.
        byte[] encrypted = cipher.doFinal(report.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("data", Base64.encodeToString(encrypted, Base64.NO_WRAP)).toString();
    }
}
