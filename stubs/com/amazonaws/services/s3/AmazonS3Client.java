// Stand-in for the AWS SDK's AmazonS3Client (com.amazonaws.services.s3): holds the credentials,
// region and client configuration that TransferUtility's uploads use.
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.regions.Region;

/**
 * Offers none of the SDK client's S3 calls; it only holds values TransferUtility reads.
 */
public class AmazonS3Client {

    private final BasicSessionCredentials credentials;
    private final Region region;
    private final ClientConfiguration clientConfiguration;

    public AmazonS3Client(BasicSessionCredentials credentials, Region region, ClientConfiguration clientConfiguration) {
        this.credentials = credentials;
        this.region = region;
        this.clientConfiguration = clientConfiguration == null ? new ClientConfiguration() : clientConfiguration;
    }

    public BasicSessionCredentials getCredentials() {
        return credentials;
    }

    public Region getRegion() {
        return region;
    }

    public ClientConfiguration getClientConfiguration() {
        return clientConfiguration;
    }
}
