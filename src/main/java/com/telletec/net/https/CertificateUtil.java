/*
 * Static helpers that load an X.509 certificate from a stream or an app asset, take its encoded
 * public key, and reduce its subject DN to a host-like string. getCerPk returns the same form of
 * bytes that SslCheckHelper compares against server chains with Arrays.equals.
 */
package com.telletec.net.https;

import android.content.Context;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * https证书验证工具类
 */

public class CertificateUtil {

    /**
     * A null certificate gives null rather than an exception; otherwise the key's encoded bytes,
     * which stay the same across certificates that reuse one key.
     */
    public static byte[] getCerPk(Certificate cer) {
        if (null != cer) {
            return cer.getPublicKey().getEncoded();
        }
        return null;
    }

    /**
     * Any factory or parse failure is printed and yields null, so callers must check the result;
     * the stream is left open for the caller.
     */
    public static X509Certificate getCer(InputStream cerStream) {
        X509Certificate cer = null;
        try {
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            cer = (X509Certificate) cerFactory.generateCertificate(cerStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cer;
    }


    /**
     * Same parsing as the stream overload, but reads the named file from the app's assets; a
     * missing asset also yields null.
     */
    public static X509Certificate getCer(Context context, String pemFileName) {
        X509Certificate cer = null;
        try {
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            InputStream inputStream = context.getAssets().open(pemFileName);
            cer = (X509Certificate) cerFactory.generateCertificate(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cer;
    }

    public static void logCer(X509Certificate cer) {
        String mineVersion = String.valueOf(cer.getVersion());
        // Serial number as lowercase hexadecimal, e.g. serial 255 becomes "ff".
        String mineSerialNumber = cer.getSerialNumber().toString(16);
        Date notBeforeDate = cer.getNotBefore();
        Date notAfterDate = cer.getNotAfter();
        // Validity dates are formatted as year/month/day in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        String notBefore = df.format(notBeforeDate);
        String notAfter = df.format(notAfterDate);
        //证书上人的信息
        String subjectDN = cer.getSubjectDN().getName();
        //证书颁发者的信息
        String issuerDN = cer.getIssuerDN().getName();
        //证书签名算法(虽然证书使用非对称加密，但是为了防止篡改，会对数据来一次HASH运算，然后的摘要私钥签名)
        String sigAlgName = cer.getSigAlgName();
        //公钥(非对称加密里面，不是数据拥有者的一方会持有数据拥有者的公钥，加密数据给持有私钥的数据拥有者，所以这里把数据拥有者的公钥包含在证书中)
        String publicKey = cer.getPublicKey().toString();
        byte[] publicKeyByte = cer.getPublicKey().getEncoded();
    }


    /**
     * 返回颁发给哪个主机的证书
     */
    public static String getHost(X509Certificate cer) {
        // Keeps the text before the first comma, e.g. "CN=*.a.b, O=x" becomes "CN=*.a.b"; a DN
        // without a comma is used whole.
        String subjectDN = cer.getSubjectDN().getName();
        String host = subjectDN;
        int index = subjectDN.indexOf(",");
        if (index >= 0) {
            host = subjectDN.substring(0, index);
        }
        // Cutting after "*." also drops the "CN=" in front, so "CN=*.a.b" gives "a.b", while a DN
        // without a wildcard, such as "CN=a.b", is returned with its prefix.
        int wildIndex = host.indexOf("*.");
        if (wildIndex >= 0) {
            host = host.substring(wildIndex + 2);
        }
        return host;
    }

}
