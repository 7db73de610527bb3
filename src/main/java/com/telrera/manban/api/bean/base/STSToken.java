/*
 * Holds six strings: an access key id and secret, a security token, an expiration and two bucket
 * names, each with a getter. The @Parcel mark lets Parceler carry it in Android parcels.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class STSToken {
    public String accessKeyId;
    public String accessKeySecret;
    public String bucketName;
    /**
     * Kept as raw text; nothing here parses or compares it.
     */
    public String expiration;
    public String faceBucketName;
    public String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getFaceBucketName() {
        return faceBucketName;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
