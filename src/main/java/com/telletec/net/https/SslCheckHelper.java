/*
 * Builds TLS trust by pinning known public keys, with a subject-name whitelist that falls back to
 * the platform's default certificate checks. The constructor creates the pinning trust manager and
 * one SSLSocketFactory around it. Keys added later through addPk or addPks still take effect,
 * because the manager reads the shared pubKeyToCheck list on every handshake. While that list is
 * empty, the pinning manager defers to the platform trust manager, which is loaded on first use
 * and cached. A second manager from getAllTrustManager always defers to the platform and backs the
 * two extra factory methods.
 */
package com.telletec.net.https;

import android.text.TextUtils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 安全套节层TLS(Transport Layer Security)
 * 通过证书主题白名单和已知公钥校验服务器证书，提供对应的trustManager和SslSocketFactory。
 */

public class SslCheckHelper {
    /**
     * Built once in init around trustManager; stays null if SSLContext setup failed.
     */
    private SSLSocketFactory sslSocketFactory;

    private X509TrustManager trustManager;
    /**
     * Created on the first getAllTrustManager call and reused after that.
     */
    private X509TrustManager trustAllManager;
    /**
     * Default system trust manager, looked up lazily by getPlatformTrustManager and cached.
     */
    private X509TrustManager platformTrustManager;
    /**
     * Encoded public keys to pin, kept free of byte-equal duplicates by addPk; created in init, so
     * never null after construction.
     */
    private List<byte[]> pubKeyToCheck;
    /**
     * Substrings matched against each chain certificate's subject DN; null or empty disables the
     * whitelist.
     */
    private List<String> hostCerWhite;//白名单

    public SslCheckHelper() {
        init();
    }


    private void init() {
        pubKeyToCheck = new ArrayList<>();
        trustManager = new X509TrustManager() {
            //服务器证书链中有证书命中已知公钥、且其下的证书逐级由它签发则信任，命中白名单时需通过系统证书校验，否则抛出异常；未设置公钥时按系统证书校验
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                // isTrusted records a pin hit or a platform pass; whiteListed records that some
                // subject matched, which only matters when no pin hits.
                boolean isTrusted = false;
                boolean whiteListed = false;
                // With no pinned keys this is plain platform validation, and its
                // CertificateException propagates unchanged.
                if (null == pubKeyToCheck || 0 == pubKeyToCheck.size()) {
                    getPlatformTrustManager().checkServerTrusted(chain, authType);
                    isTrusted = true;
                } else {
                    // Any exception in the pin walk, including a failed validity or signature
                    // check below, is printed and leaves isTrusted false, so the whitelist or the
                    // final throw decides the outcome.
                    try {
                        if (chain != null && chain.length > 0) {
                            // Walks from the leaf at index 0 toward the root and stops at the
                            // first certificate whose key is pinned.
                            for (int index = 0; index < chain.length; index++) {
                                X509Certificate cer = chain[index];
                                String name = cer.getSubjectDN().getName();
                                // A subject matches when its DN contains any whitelist entry as a
                                // substring; once set, the flag stays true for the rest of the
                                // walk.
                                if (!TextUtils.isEmpty(name) && hostCerWhite != null
                                        && hostCerWhite.size() > 0) {
                                    boolean whiteResult = false;
                                    for (String white : hostCerWhite) {
                                        if (name.contains(white)) {
                                            whiteResult = true;
                                            break;
                                        }
                                    }
                                    if (whiteResult) {
                                        whiteListed = true;
                                    }
                                }
                                // Pins compare encoded key bytes, so a pin matches any certificate
                                // that carries the same key.
                                byte[] serverPk = cer.getPublicKey().getEncoded();
                                if (pubKeyToCheck != null) {
                                    for (byte[] clientPk : pubKeyToCheck) {
                                        if (Arrays.equals(clientPk, serverPk)) {
                                            //命中公钥的证书之下，每张证书须在有效期内且由上一级签发
                                            for (int i = 0; i < index; i++) {
                                                chain[i].checkValidity();
                                                chain[i].verify(chain[i + 1].getPublicKey());
                                            }
                                            isTrusted = true;
                                            break;
                                        }
                                    }
                                }
                                if (isTrusted) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A whitelisted chain without a pin hit must still pass platform validation,
                    // and a failure there propagates instead of reaching the generic exception
                    // below.
                    if (!isTrusted && whiteListed) {
                        getPlatformTrustManager().checkServerTrusted(chain, authType);
                        isTrusted = true;
                    }
                }
                // Reached when pins exist but none matched and no subject was whitelisted, or when
                // the pin walk threw.
                if (!isTrusted) {
                    throw new CertificateException("server certificate is invalid");
                }
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            }


            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        // A setup failure is printed and leaves sslSocketFactory null, so getSslSocketFactory can
        // then return null.
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the same manager the socket factory was built with.
     */
    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    /**
     * Takes the first X509TrustManager from the default factory initialised with the system key
     * store (null KeyStore); a lookup failure and a missing manager both surface as
     * CertificateException.
     */
    private X509TrustManager getPlatformTrustManager() throws CertificateException {
        if (platformTrustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        platformTrustManager = (X509TrustManager) tm;
                        break;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            if (platformTrustManager == null) {
                throw new CertificateException("no default X509TrustManager");
            }
        }
        return platformTrustManager;
    }


    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    /**
     * Stores the caller's list itself, so later changes to that list affect checks; passing null
     * turns the whitelist off.
     */
    public void setHostCerWhite(List<String> hostWhiteList) {
        this.hostCerWhite = hostWhiteList;
    }

    /**
     * Ignores null and any key already present with equal bytes, so adding the same key twice
     * keeps a single entry.
     */
    public void addPk(byte[] pk) {
        if (null == pk) {
            return;
        }
        boolean needAdd = true;
        for (byte[] oldPk : pubKeyToCheck) {
            if (Arrays.equals(oldPk, pk)) {
                needAdd = false;
                break;
            }
        }
        if (needAdd) {
            pubKeyToCheck.add(pk);
        }
    }

    /**
     * Each element goes through addPk, so null entries and duplicates are skipped; a null or empty
     * list does nothing.
     */
    public void addPks(List<byte[]> certificates) {
        if (certificates != null && certificates.size() > 0) {
            for (byte[] ce : certificates) {
                addPk(ce);
            }
        }
    }

    /**
     * 按系统证书校验服务器证书
     */
    @Deprecated
    public SSLSocketFactory getTrustAllCersFactory() {
        // Errors are printed and the method returns null, unlike getAllSSLSocketFactory, which
        // wraps them in a RuntimeException.
        SSLSocketFactory factory = null;
        try {
            TrustManager[] trustAllCerts = new TrustManager[]{getAllTrustManager()};
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            factory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return factory;
    }

    /**
     * Create an ssl socket factory with getAllTrustManager, which validates against the system certificates
     */
    public SSLSocketFactory getAllSSLSocketFactory() {
        // Builds a new SSLContext and factory on every call.
        try {
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    getAllTrustManager()
            };

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Server checks here go straight to the platform trust manager and ignore both the pinned keys
     * and the whitelist.
     */
    public X509TrustManager getAllTrustManager() {
        if (trustAllManager == null) {
            trustAllManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
                }

                @Override
                public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                    getPlatformTrustManager().checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
        }
        return trustAllManager;
    }
}
