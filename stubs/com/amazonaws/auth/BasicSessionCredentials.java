// Stand-in for the AWS SDK's BasicSessionCredentials (com.amazonaws.auth): temporary credentials.
package com.amazonaws.auth;

/**
 * Implements no interface here, unlike the SDK's, which implements AWSSessionCredentials.
 */
public class BasicSessionCredentials {

    private final String awsAccessKey;
    private final String awsSecretKey;
    private final String sessionToken;

    public BasicSessionCredentials(String awsAccessKey, String awsSecretKey, String sessionToken) {
        this.awsAccessKey = awsAccessKey;
        this.awsSecretKey = awsSecretKey;
        this.sessionToken = sessionToken;
    }

    public String getAWSAccessKeyId() {
        return awsAccessKey;
    }

    public String getAWSSecretKey() {
        return awsSecretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
